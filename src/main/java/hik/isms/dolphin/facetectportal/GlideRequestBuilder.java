package hik.isms.dolphin.facetectportal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.n.j_2;

/**
 * The request builder subclass for the Glide's generated API extensions.
 *
 * @param <TranscodeType> The type of the resource that will be loaded as a result of the request.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
    /** @see com.bumptech.glide.k#k(e_2, l, Class, Context) */
    GlideRequestBuilder(
            e_2 glide,
            l requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        // The constructor is package-private, so only code in this package, such as
        // GlideRequestManager.l, creates builders.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * See {@link k#n0(com.bumptech.glide.s.e_2)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> n0(
            com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        // The value super.n0 returns is ignored, and this instance is returned. B0 and C0 follow
        // the same rule.
        super.n0(requestListener);
        return this;
    }

    /**
     * See {@link k#a(com.bumptech.glide.s.a)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> a(
            com.bumptech.glide.s.a<?> requestOptions) {
        // Every override narrows super's result, so chained calls stay GlideRequestBuilder without
        // casts at call sites.
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * See {@link k#c()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    /**
     * See {@link k#clone()} for expected behavior.
     */
    @Override
    public /* this must be public */
    GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * See {@link k#f(Class)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType>
    f(
            Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.f(clazz);
    }

    /**
     * See {@link k#g(j_2)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> g(
            j_2 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    /**
     * See {@link k#i()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> i() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    /**
     * See {@link k#j(com.bumptech.glide.load.p.c.j_2)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> j(
            com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(downsampleStrategy);
    }

    /**
     * See {@link k#k(int)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> k(int id) {
        return (GlideRequestBuilder<TranscodeType>) super.k(id);
    }

    /**
     * See {@link k#l()} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    /**
     * See {@link k#A0(com.bumptech.glide.s.e_2)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> A0(
            com.bumptech.glide.s.e_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(requestListener);
    }

    /**
     * See {@link k#B0(Object)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> B0(Object resourceId) {
        super.B0(resourceId);
        return (GlideRequestBuilder<TranscodeType>) this;
    }

    /**
     * See {@link k#C0(String)} for expected behavior.
     */
    @Override
    public /* this must be public */ GlideRequestBuilder<TranscodeType> C0(
            String string) {
        super.C0(string);
        return (GlideRequestBuilder<TranscodeType>) this;
    }

    /**
     * See {@link k#R()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    /**
     * See {@link k#S()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    /**
     * See {@link k#T()} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>) super.T();
    }

    /**
     * See {@link k#W(int, int)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> W(
            int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.W(width, height);
    }

    /**
     * See {@link k#X(int)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> X(
            int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.X(resId);
    }

    /**
     * See {@link k#Y(Drawable)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Y(
            Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(drawable);
    }

    /**
     * See {@link k#Z(i_2)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> Z(
            i_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(priority);
    }

    /**
     * See {@link k#e0(h_2, Object)}
     * for expected behavior.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> e0(
            h_2<Y> option, Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(option, y);
    }

    /**
     * See {@link k#f0(g_2)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> f0(
            g_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(key);
    }

    /**
     * See {@link k#g0(float)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> g0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    /**
     * See {@link k#h0(boolean)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> h0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(skipMemoryCache);
    }

    /**
     * See {@link k#i0(com.bumptech.glide.load.l)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> i0(
            com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    /**
     * See {@link k#m0(boolean)} for expected behavior.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> m0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(isTransformationRequired);
    }
}
