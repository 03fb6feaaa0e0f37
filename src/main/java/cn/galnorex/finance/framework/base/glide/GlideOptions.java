package cn.galnorex.finance.framework.base.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {
        public GlideOptions copy(){
        return (GlideOptions)super.r();
    }

    public GlideOptions apply(float value){
        return (GlideOptions)super.b(value);
    }

    public GlideOptions apply(int value){
        return (GlideOptions)super.d(value);
    }

    public GlideOptions apply(int first,int second){
        return (GlideOptions)super.b(first,second);
    }

    public GlideOptions apply(Priority priority){
        return (GlideOptions)super.b(priority);
    }

    public GlideOptions apply(com.bumptech.glide.load.c value){
        return (GlideOptions)super.b(value);
    }

    public <T>GlideOptions apply(Option<T> option,T value){
        return (GlideOptions)super.b(option,value);
    }

    public GlideOptions apply(DiskCacheStrategy strategy){
        return (GlideOptions)super.b(strategy);
    }

    public GlideOptions apply(Transformation<Bitmap> transformation){
        return (GlideOptions)super.d(transformation);
    }

    public GlideOptions apply(DownsampleStrategy strategy){
        return (GlideOptions)super.b(strategy);
    }

    public GlideOptions apply(RequestOptions options){
        return (GlideOptions)super.b(options);
    }

    public GlideOptions apply(Class<?> resourceClass){
        return (GlideOptions)super.b(resourceClass);
    }

    public <T>GlideOptions apply(Class<T> resourceClass,Transformation<T> transformation){
        return (GlideOptions)super.b(resourceClass,transformation);
    }

    public GlideOptions apply(boolean value){
        return (GlideOptions)super.b(value);
    }

    public GlideOptions applyCrop(){
        return (GlideOptions)super.q();
    }

    public GlideOptions applyInt(int value){
        return (GlideOptions)super.c(value);
    }

    public GlideOptions applyTransform(Transformation<Bitmap> transformation){
        return (GlideOptions)super.c(transformation);
    }

    // The overrides below delegate to the variants that return GlideOptions.
    @Override
    public RequestOptions b(float value){
        return this.apply(value);
    }

    @Override
    public RequestOptions b(int first,int second){
        return this.apply(first,second);
    }

    @Override
    public RequestOptions b(Priority priority){
        return this.apply(priority);
    }

    @Override
    public RequestOptions b(com.bumptech.glide.load.c value){
        return this.apply(value);
    }

    @Override
    public RequestOptions b(Option option,Object value){
        return this.apply(option,value);
    }

    @Override
    public RequestOptions b(DiskCacheStrategy strategy){
        return this.apply(strategy);
    }

    @Override
    public RequestOptions b(DownsampleStrategy strategy){
        return this.apply(strategy);
    }

    @Override
    public RequestOptions b(RequestOptions options){
        return this.apply(options);
    }

    @Override
    public RequestOptions b(Class resourceClass){
        return this.apply(resourceClass);
    }

    @Override
    public RequestOptions b(Class resourceClass,Transformation transformation){
        return this.apply(resourceClass,transformation);
    }

    @Override
    public RequestOptions b(boolean value){
        return this.apply(value);
    }

    public GlideOptions applyInside(){
        return (GlideOptions)super.p();
    }

    @Override
    public RequestOptions c(int value){
        return this.applyInt(value);
    }

    @Override
    public RequestOptions c(Transformation transformation){
        return this.applyTransform(transformation);
    }

    @Override
    public Object clone() throws java.lang.CloneNotSupportedException{
        return this.copy();
    }

    public GlideOptions applyFit(){
        return (GlideOptions)super.o();
    }

    @Override
    public RequestOptions d(int value){
        return this.apply(value);
    }

    @Override
    public RequestOptions d(Transformation transformation){
        return this.apply(transformation);
    }

    public GlideOptions applyCircle(){
        return (GlideOptions)super.n();
    }

    public GlideOptions applyOptionalCrop(){
        return (GlideOptions)super.m();
    }

    public GlideOptions applyOptionalInside(){
        return (GlideOptions)super.l();
    }

    public GlideOptions applyOptionalFit(){
        return (GlideOptions)super.k();
    }

    public GlideOptions applyOptionalCircle(){
        return (GlideOptions)super.j();
    }

    @Override
    public RequestOptions j(){
        return this.applyOptionalCircle();
    }

    @Override
    public RequestOptions k(){
        return this.applyOptionalFit();
    }

    @Override
    public RequestOptions l(){
        return this.applyOptionalInside();
    }

    @Override
    public RequestOptions m(){
        return this.applyOptionalCrop();
    }

    @Override
    public RequestOptions n(){
        return this.applyCircle();
    }

    @Override
    public RequestOptions o(){
        return this.applyFit();
    }

    @Override
    public RequestOptions p(){
        return this.applyInside();
    }

    @Override
    public RequestOptions q(){
        return this.applyCrop();
    }

    @Override
    public RequestOptions r(){
        return this.copy();
    }

}
