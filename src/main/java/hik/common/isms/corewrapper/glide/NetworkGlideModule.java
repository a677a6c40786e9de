package hik.common.isms.corewrapper.glide;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.o.g_2;

import java.io.InputStream;

/**
 * Lets Glide load URLs through the OkHttp based loader.
 */
public final class NetworkGlideModule extends com.bumptech.glide.q.c_2 {

    @Override
    public void a(Context context, e_2 glide, j_2 registry) {
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
