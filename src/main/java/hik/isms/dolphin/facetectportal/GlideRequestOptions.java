package hik.isms.dolphin.facetectportal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j_2;
import com.bumptech.glide.s.f_2;

/**
 * The request options factory convenience class for the Glide's generated API extensions.
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {
    /**
     * Each override calls super and narrows the result, so chained calls keep the
     * GlideRequestOptions type.
     */
    @Override
    public /* this must be public */ GlideRequestOptions Q() {
        // Unlike the other overrides, the value super.Q() returns is not used, and callers always
        // get this instance.
        super.Q();
        return this;
    }

    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public /* this must be public */ GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public /* this must be public */ GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public /* this must be public */ GlideRequestOptions W(int width, int height) {
        return (GlideRequestOptions) super.W(width, height);
    }

    @Override
    public /* this must be public */ GlideRequestOptions X(int resId) {
        return (GlideRequestOptions) super.X(resId);
    }

    @Override
    public /* this must be public */ GlideRequestOptions Y(Drawable drawable) {
        return (GlideRequestOptions) super.Y(drawable);
    }

    @Override
    public /* this must be public */ GlideRequestOptions Z(i_2 priority) {
        return (GlideRequestOptions) super.Z(priority);
    }

    @Override
    public <Y> GlideRequestOptions e0(h_2<Y> option, Y y) {
        return (GlideRequestOptions) super.e0(option, y);
    }

    @Override
    public GlideRequestOptions f0(g_2 key) {
        return (GlideRequestOptions) super.f0(key);
    }

    @Override
    public GlideRequestOptions g0(float sizeMultiplier) {
        return (GlideRequestOptions) super.g0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions h0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.h0(skipMemoryCache);
    }

    @Override
    public /* this must be public */ GlideRequestOptions i0(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @Override
    public GlideRequestOptions m0(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.m0(isTransformationRequired);
    }

    @Override
    public /* this must be public */ GlideRequestOptions a(com.bumptech.glide.s.a<?> o) {
        return (GlideRequestOptions) super.a(o);
    }

    @Override
    public /* this must be public */ GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public /* this must be public */ GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * The cast holds only if super.clone keeps the runtime class.
     */
    @Override
    public /* this must be public */ GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public /* this must be public */ GlideRequestOptions f(Class<?> clazz) {
        return (GlideRequestOptions) super.f(clazz);
    }

    @Override
    public /* this must be public */ GlideRequestOptions g(j_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public /* this must be public */ GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public /* this must be public */ GlideRequestOptions j(com.bumptech.glide.load.p.c.j_2 downsampleStrategy) {
        return (GlideRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public /* this must be public */ GlideRequestOptions k(int errorId) {
        return (GlideRequestOptions) super.k(errorId);
    }

    @Override
    public /* this must be public */ GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }
}
