/*
 * RequestOptions subclass whose overrides each call the inherited setter and cast the result back
 * to GlideOptions, so a chain such as new GlideOptions().centerCrop().placeholder(id) keeps the
 * GlideOptions type. Each cast assumes the inherited method returns an object of this runtime
 * class, either this instance or a copy of it. GlideRequest and GlideRequests wrap plain options
 * into this type before using these setters.
 */
package cn.galnorex.finance.framework.base.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {
        public GlideOptions clone(){
        return (GlideOptions)super.clone();
    }

    public GlideOptions sizeMultiplier(float value){
        return (GlideOptions)super.sizeMultiplier(value);
    }

    public GlideOptions placeholder(int value){
        return (GlideOptions)super.placeholder(value);
    }

    /**
     * Target size in pixels: first is the width and second is the height.
     */
    public GlideOptions override(int first,int second){
        return (GlideOptions)super.override(first,second);
    }

    public GlideOptions priority(Priority priority){
        return (GlideOptions)super.priority(priority);
    }

    public GlideOptions signature(Key value){
        return (GlideOptions)super.signature(value);
    }

    /**
     * Stores a typed option value; T ties the value to the option's type at compile time.
     */
    public <T>GlideOptions set(Option<T> option,T value){
        return (GlideOptions)super.set(option,value);
    }

    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy){
        return (GlideOptions)super.diskCacheStrategy(strategy);
    }

    /**
     * Transforms decoded bitmaps; the two-argument transform below targets any given resource
     * class.
     */
    public GlideOptions transform(Transformation<Bitmap> transformation){
        return (GlideOptions)super.transform(transformation);
    }

    public GlideOptions downsample(DownsampleStrategy strategy){
        return (GlideOptions)super.downsample(strategy);
    }

    /**
     * Merges another options object into this one; the wrappers use new
     * GlideOptions().apply(options) to copy plain options into this type.
     */
    public GlideOptions apply(RequestOptions options){
        return (GlideOptions)super.apply(options);
    }

    public GlideOptions decode(Class<?> resourceClass){
        return (GlideOptions)super.decode(resourceClass);
    }

    public <T>GlideOptions transform(Class<T> resourceClass,Transformation<T> transformation){
        return (GlideOptions)super.transform(resourceClass,transformation);
    }

    public GlideOptions skipMemoryCache(boolean value){
        return (GlideOptions)super.skipMemoryCache(value);
    }

    public GlideOptions centerCrop(){
        return (GlideOptions)super.centerCrop();
    }

    /**
     * Takes a resource id for the image shown when a load fails.
     */
    public GlideOptions error(int value){
        return (GlideOptions)super.error(value);
    }

    /**
     * Optional variants are skipped for resource types that have no matching transformation,
     * whereas the plain variants mark the transformation as required.
     */
    public GlideOptions optionalTransform(Transformation<Bitmap> transformation){
        return (GlideOptions)super.optionalTransform(transformation);
    }

    public GlideOptions centerInside(){
        return (GlideOptions)super.centerInside();
    }

    public GlideOptions fitCenter(){
        return (GlideOptions)super.fitCenter();
    }

    public GlideOptions circleCrop(){
        return (GlideOptions)super.circleCrop();
    }

    public GlideOptions optionalCenterCrop(){
        return (GlideOptions)super.optionalCenterCrop();
    }

    public GlideOptions optionalCenterInside(){
        return (GlideOptions)super.optionalCenterInside();
    }

    public GlideOptions optionalFitCenter(){
        return (GlideOptions)super.optionalFitCenter();
    }

    public GlideOptions optionalCircleCrop(){
        return (GlideOptions)super.optionalCircleCrop();
    }

}
