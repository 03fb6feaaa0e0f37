package cn.galnorex.finance.framework.base.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequest(Glide glide,RequestManager requestManager,Class<TranscodeType> transcodeClass){
        super(glide,requestManager,transcodeClass);
    }

    // Option setters reuse the current GlideOptions or wrap the plain options first.
    public GlideRequest<TranscodeType> applyInside(){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).applyInside();
        }
        else{
            b = new GlideOptions().apply(b).applyInside();
        }

        return this;
    }

    public GlideRequest<TranscodeType> apply(int value){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).apply(value);
        }
        else{
            b = new GlideOptions().apply(b).apply(value);
        }

        return this;
    }

    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options){
        return (GlideRequest<TranscodeType>)super.b(options);
    }

    public GlideRequest<TranscodeType> apply(DiskCacheStrategy strategy){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).apply(strategy);
        }
        else{
            b = new GlideOptions().apply(b).apply(strategy);
        }

        return this;
    }

    public GlideRequest<TranscodeType> apply(RequestOptions options){
        return (GlideRequest<TranscodeType>)super.b(options);
    }

    public GlideRequest<TranscodeType> load(Object model){
        return (GlideRequest<TranscodeType>)super.b(model);
    }

    public GlideRequest<TranscodeType> applyOptionalCrop(){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).applyOptionalCrop();
        }
        else{
            b = new GlideOptions().apply(b).applyOptionalCrop();
        }

        return this;
    }

    public GlideRequest<TranscodeType> applyInt(int value){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).applyInt(value);
        }
        else{
            b = new GlideOptions().apply(b).applyInt(value);
        }

        return this;
    }

    @Override
    public RequestBuilder b(TransitionOptions options){
        return this.transition(options);
    }

    @Override
    public RequestBuilder b(RequestOptions options){
        return this.apply(options);
    }

    @Override
    public RequestBuilder b(Object model){
        return this.load(model);
    }

    public GlideRequest<TranscodeType> applyOptionalInside(){
        if(this.f() instanceof GlideOptions){
            b = ((GlideOptions)this.f()).applyOptionalInside();
        }
        else{
            b = new GlideOptions().apply(b).applyOptionalInside();
        }

        return this;
    }

    @Override
    public Object clone() throws java.lang.CloneNotSupportedException{
        return this.copy();
    }

    public GlideRequest<TranscodeType> copy(){
        return (GlideRequest<TranscodeType>)super.e();
    }

    @Override
    public RequestBuilder e(){
        return this.copy();
    }

}
