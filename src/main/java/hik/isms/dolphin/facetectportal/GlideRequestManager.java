package hik.isms.dolphin.facetectportal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.l;
import com.bumptech.glide.p.h_2;
import com.bumptech.glide.p.m;
import com.bumptech.glide.s.f_2;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and wraps
 * request options into {@link GlideRequestOptions}.
 */
public class GlideRequestManager extends l {
    public GlideRequestManager(e_2 glide, h_2 lifecycle,
                               m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> l(
            Class<ResourceType> resourceClass) {
        // Every builder the manager hands out is a GlideRequestBuilder, passing on fields a and b.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequestBuilder<Bitmap> m() {
        // These casts hold only if super creates its builders through l, which here always returns
        // a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.m();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    @Override
    public GlideRequestBuilder<Drawable> t(Object model) {
        return (GlideRequestBuilder<Drawable>) super.t(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> u(String string) {
        return (GlideRequestBuilder<Drawable>) super.u(string);
    }

    /**
     * Stored options are always GlideRequestOptions. Other option objects are copied into a new
     * instance through a.
     */
    @Override
    protected void x(f_2 toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.x(toSet);
        } else {
            super.x(new GlideRequestOptions().a(toSet));
        }
    }
}
