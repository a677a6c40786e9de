package hik.common.isms.corewrapper.glide;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.m.d_2;
import com.bumptech.glide.load.o.g_2;
import com.bumptech.glide.load.o.j_2;

import g.a0;
import g.c0;
import g.d0;
import g.e_2;
import g.f_2;
import g.x;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements d_2<InputStream> {
    private final x client;
    private final g_2 glideUrl;
    private InputStream stream;
    private d0 response;
    private volatile e_2 call;
    private d_2.a<? super InputStream> callback;

    public OkHttpStreamFetcher(x client, g_2 url) {
        this.client = client;
        this.glideUrl = url;
    }

    private void loadWithRedirects(final g_2 glideUrl,
                                   final int redirect, g_2 lastUrl,
                                   final d_2.a<? super InputStream> callback) throws IOException {
        this.callback = callback;
        if (redirect >= 5) {
            callback.c(new IOException("Too many (> 5) redirects!"));
            return;
        } else if (lastUrl != null && glideUrl.h().equals(lastUrl.h())) {
            callback.c(new IOException("In re-direct loop"));
            return;
        }

        a0.a requestBuilder = new a0.a();
        requestBuilder.g(glideUrl.h());

        // the headers are kept as well for a possible redirect request
        j_2.a requestHeadersBuilder = new j_2.a();
        for (Map.Entry<String, String> headerEntry : glideUrl.e().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.a(key, headerEntry.getValue());
            requestHeadersBuilder.b(key, headerEntry.getValue());
        }

        a0 request = requestBuilder.b();
        call = client.a(request);
        call.m(new f_2() {
            @Override
            public void a(e_2 call, c0 response) throws IOException {
                OkHttpStreamFetcher.this.response = response.d();

                int statusCode = response.m();
                if (response.K()) {
                    d0 body = OkHttpStreamFetcher.this.response;
                    com.bumptech.glide.u.j_2.d(body);
                    long contentLength = body.z();
                    stream = com.bumptech.glide.u.c_2.h(OkHttpStreamFetcher.this.response.d(), contentLength);
                    OkHttpStreamFetcher.this.callback.d(stream);
                } else if (response.J()) {
                    String redirectUrlString = response.G("Location");
                    if (TextUtils.isEmpty(redirectUrlString)) {
                        OkHttpStreamFetcher.this.callback.c(new IOException("Received empty or null redirect url"));
                        return;
                    }
                    g_2 redirectUrl = new g_2(redirectUrlString, requestHeadersBuilder.c());
                    OkHttpUrlLoader.addHost(redirectUrl.i().getHost());
                    loadWithRedirects(redirectUrl, redirect + 1, glideUrl, callback);
                } else {
                    response.close();
                    if (statusCode == -1) {
                        OkHttpStreamFetcher.this.callback.c(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                        return;
                    }
                    OkHttpStreamFetcher.this.callback.c(new IOException("Request failed " + statusCode + ": " + response.L()));
                }
            }

            @Override
            public void b(e_2 call, IOException e) {
                Log.isLoggable("OkHttpFetcher", Log.DEBUG);
                OkHttpStreamFetcher.this.callback.c(e);
            }
        });
    }

    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    public void b() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        e_2 local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public com.bumptech.glide.load.a e() {
        return com.bumptech.glide.load.a.REMOTE;
    }

    @Override
    public void f(i_2 priority, d_2.a<? super InputStream> callback) {
        try {
            loadWithRedirects(glideUrl, 0 , null, callback);
        } catch (IOException e) {
            e.printStackTrace();
            callback.c(e);
        }
    }
}
