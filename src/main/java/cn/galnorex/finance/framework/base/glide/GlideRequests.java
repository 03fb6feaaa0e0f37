/*
 * Request manager that hands out GlideRequest builders. as() builds a GlideRequest directly, and
 * asBitmap, asDrawable and load cast what RequestManager returns, which holds as long as those
 * inherited methods create builders through the overridden as(). setRequestOptions wraps plain
 * options, so options stored through it are always GlideOptions.
 */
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
        return (GlideRequest<Bitmap>)super.asBitmap();
    }

    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass){
        // glide is RequestManager's inherited field, passed so the builder shares this manager's
        // Glide instance.
        return new GlideRequest<>(glide,this,resourceClass);
    }

    public GlideRequest<Drawable> load(Object model){
        return (GlideRequest<Drawable>)super.load(model);
    }

    // Plain options are wrapped so that GlideRequest can always work with GlideOptions.
    @Override
    protected  void setRequestOptions(@NonNull RequestOptions options){
        if(options instanceof GlideOptions){
            super.setRequestOptions(options);
        }
        else{
            // Example: plain options with diskCacheStrategy ALL are copied into a new GlideOptions
            // that carries ALL.
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }

    public GlideRequest<Drawable> asDrawable(){
        return (GlideRequest<Drawable>)super.asDrawable();
    }

}
