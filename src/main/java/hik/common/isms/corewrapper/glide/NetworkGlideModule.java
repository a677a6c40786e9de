/*
 * Glide library module that points Glide's URL loading at the OkHttp-based loader in this package.
 */
package hik.common.isms.corewrapper.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

/**
 * Lets Glide load URLs through the OkHttp based loader.
 */
public final class NetworkGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replace, unlike append, removes the existing GlideUrl-to-InputStream loaders, so these
        // requests go only through OkHttpUrlLoader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
