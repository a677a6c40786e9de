package hik.isms.dolphin.facetectportal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The request builder subclass for the Glide's generated API extensions.
 *
 * @param <TranscodeType> The type of the resource that will be loaded as a result of the request.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /** @see RequestBuilder#RequestBuilder(Glide, RequestManager, Class, Context) */
    GlideRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        // The constructor is package-private, so only code in this package, such as
        // GlideRequestManager.as, creates builders.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * See {@link RequestBuilder#addListener(RequestListener)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(
            RequestListener<TranscodeType> requestListener) {
        // The value super.addListener returns is ignored, and this instance is returned. Both load
        // overrides follow the same rule.
        super.addListener(requestListener);
        return this;
    }

    /**
     * See {@link RequestBuilder#apply(BaseRequestOptions)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(
            BaseRequestOptions<?> requestOptions) {
        // Every override narrows super's result, so chained calls stay GlideRequestBuilder without
        // casts at call sites.
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * See {@link RequestBuilder#centerCrop()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * See {@link RequestBuilder#clone()} for expected behavior.
     */
    @Override
    public /* this must be public */
    GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * See {@link RequestBuilder#decode(Class)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType>
    decode(
            Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    /**
     * See {@link RequestBuilder#diskCacheStrategy(DiskCacheStrategy)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> diskCacheStrategy(
            DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * See {@link RequestBuilder#dontTransform()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> dontTransform() {
        return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
    }

    /**
     * See {@link RequestBuilder#downsample(DownsampleStrategy)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> downsample(
            DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * See {@link RequestBuilder#error(int)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> error(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.error(id);
    }

    /**
     * See {@link RequestBuilder#fitCenter()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * See {@link RequestBuilder#listener(RequestListener)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> listener(
            RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * See {@link RequestBuilder#load(Object)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> load(Object resourceId) {
        super.load(resourceId);
        return this;
    }

    /**
     * See {@link RequestBuilder#load(String)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> load(
            String string) {
        super.load(string);
        return this;
    }

    /**
     * See {@link RequestBuilder#optionalCenterCrop()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * See {@link RequestBuilder#optionalCenterInside()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * See {@link RequestBuilder#optionalCircleCrop()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * See {@link RequestBuilder#override(int, int)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(
            int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * See {@link RequestBuilder#placeholder(int)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(
            int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    /**
     * See {@link RequestBuilder#placeholder(Drawable)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(
            Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * See {@link RequestBuilder#priority(Priority)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> priority(
            Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * See {@link RequestBuilder#set(Option, Object)}
     * for expected behavior.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(
            Option<Y> option, Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, y);
    }

    /**
     * See {@link RequestBuilder#signature(Key)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> signature(
            Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * See {@link RequestBuilder#sizeMultiplier(float)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * See {@link RequestBuilder#skipMemoryCache(boolean)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * See {@link RequestBuilder#transform(Transformation)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * See {@link RequestBuilder#useUnlimitedSourceGeneratorsPool(boolean)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(isTransformationRequired);
    }
}
