/*
 * Image request builder whose option setters keep the builder's requestOptions as a GlideOptions.
 * Each setter checks the current mutable options. If they are already GlideOptions, the setter is
 * applied to them; otherwise a fresh GlideOptions first copies the present requestOptions through
 * apply and then takes the setting. The result is stored back in requestOptions, and the builder
 * returns itself for chaining, while the other methods delegate to RequestBuilder and only cast
 * its result.
 */
package cn.galnorex.finance.framework.base.glide;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so instances are built by GlideRequests.as within this package.
     */
    GlideRequest(Glide glide,RequestManager requestManager,Class<TranscodeType> transcodeClass){
        super(glide,requestManager,transcodeClass);
    }

    // Option setters reuse the current GlideOptions or wrap the plain options first.
    public GlideRequest<TranscodeType> centerInside(){
        // getMutableOptions is read twice: once for the type test and once for the object the
        // setter runs on.
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).centerInside();
        }
        else{
            // Example: plain options holding a placeholder p become a new GlideOptions carrying p
            // plus centerInside, and a later placeholder or error call then takes the first
            // branch.
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }

        return this;
    }

    public GlideRequest<TranscodeType> placeholder(int value){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).placeholder(value);
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(value);
        }

        return this;
    }

    /**
     * Transitions are not request options, so nothing needs wrapping here.
     */
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> options){
        return (GlideRequest<TranscodeType>)super.transition(options);
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).diskCacheStrategy(strategy);
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }

        return this;
    }

    public GlideRequest<TranscodeType> apply(RequestOptions options){
        // The setters above accept either options type afterwards, so no wrapping is done here.
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    public GlideRequest<TranscodeType> load(Object model){
        // Sets the model to load; the cast assumes RequestBuilder returns this builder.
        return (GlideRequest<TranscodeType>)super.load(model);
    }

    /**
     * Unlike centerCrop below, the optional form is skipped where the decoded type has no matching
     * transformation.
     */
    public GlideRequest<TranscodeType> optionalCenterCrop(){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).optionalCenterCrop();
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }

        return this;
    }

    public GlideRequest<TranscodeType> error(int value){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).error(value);
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).error(value);
        }

        return this;
    }

    public GlideRequest<TranscodeType> optionalCenterInside(){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).optionalCenterInside();
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }

        return this;
    }

    public GlideRequest<TranscodeType> centerCrop(){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).centerCrop();
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }

        return this;
    }

    public GlideRequest<TranscodeType> circleCrop(){
        if(this.getMutableOptions() instanceof GlideOptions){
            requestOptions = ((GlideOptions)this.getMutableOptions()).circleCrop();
        }
        else{
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }

        return this;
    }

    public GlideRequest<TranscodeType> clone(){
        // Copies the builder; the cast assumes the copy keeps this runtime class.
        return (GlideRequest<TranscodeType>)super.clone();
    }

}
