package cn.galnorex.finance.framework.base.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide,Lifecycle lifecycle,RequestManagerTreeNode treeNode){
        super(glide,lifecycle,treeNode);
    }

    public GlideRequest<Bitmap> asBitmap(){
        return (GlideRequest<Bitmap>)super.d();
    }

    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass){
        return new GlideRequest<>(a,this,resourceClass);
    }

    public GlideRequest<Drawable> load(Object model){
        return (GlideRequest<Drawable>)super.b(model);
    }

    // Plain options are wrapped so that GlideRequest can always work with GlideOptions.
    @Override
    protected  void a(@NonNull RequestOptions options){
        if(options instanceof GlideOptions){
            super.a(options);
        }
        else{
            super.a(new GlideOptions().apply(options));
        }
    }

    public GlideRequest<Drawable> asDrawable(){
        return (GlideRequest<Drawable>)super.c();
    }

    @Override
    public RequestBuilder b(Class resourceClass){
        return this.as(resourceClass);
    }

    @Override
    public RequestBuilder b(Object model){
        return this.load(model);
    }

    @Override
    public RequestBuilder c(){
        return this.asDrawable();
    }

    @Override
    public RequestBuilder d(){
        return this.asBitmap();
    }

}
