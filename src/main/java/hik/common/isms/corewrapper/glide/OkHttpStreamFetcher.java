/*
 * Glide data fetcher that loads a GlideUrl asynchronously through OkHttp and follows HTTP
 * redirects itself, since the client from OkHttpUrlLoader.Factory has redirect following turned
 * off. loadData starts loadWithRedirects at depth zero. Each redirect response re-enters
 * loadWithRedirects from the OkHttp callback with the next URL, the same headers and the depth
 * plus one. The latest Call, response body and stream are kept in fields so that cancel and
 * cleanup, which Glide calls later, can stop the request and release them.
 */
package hik.common.isms.corewrapper.glide;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody response;
    /**
     * Volatile because cancel may run on a different thread from the one that assigns each new
     * call, including the calls made for redirects.
     */
    private volatile Call call;
    private DataFetcher.DataCallback<? super InputStream> callback;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.glideUrl = url;
    }

    private void loadWithRedirects(final GlideUrl glideUrl,
                                   final int redirect, GlideUrl lastUrl,
                                   final DataFetcher.DataCallback<? super InputStream> callback) throws IOException {
        this.callback = callback;
        // Depth 0 is the original request, so requests run at depths 0 to 4 and the fifth redirect
        // in a row fails before any request is sent.
        if (redirect >= 5) {
            callback.onLoadFailed(new IOException("Too many (> 5) redirects!"));
            return;
        } else if (lastUrl != null && glideUrl.toStringUrl().equals(lastUrl.toStringUrl())) {
            callback.onLoadFailed(new IOException("In re-direct loop"));
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(glideUrl.toStringUrl());

        // the headers are kept as well for a possible redirect request
        LazyHeaders.Builder requestHeadersBuilder = new LazyHeaders.Builder();
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
            requestHeadersBuilder.addHeader(key, headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Saved before the status check so cleanup can close the body whichever branch
                // runs.
                OkHttpStreamFetcher.this.response = response.body();

                int statusCode = response.code();
                if (response.isSuccessful()) {
                    ResponseBody body = OkHttpStreamFetcher.this.response;
                    Preconditions.checkNotNull(body);
                    long contentLength = body.contentLength();
                    // OkHttp reports -1 for an unknown content length; the wrapped stream is what
                    // Glide receives and what cleanup closes.
                    stream = ContentLengthInputStream.obtain(OkHttpStreamFetcher.this.response.byteStream(), contentLength);
                    OkHttpStreamFetcher.this.callback.onDataReady(stream);
                } else if (response.isRedirect()) {
                    String redirectUrlString = response.header("Location");
                    // The redirect body is not needed, so the response is closed before the next
                    // request starts.
                    response.close();
                    if (TextUtils.isEmpty(redirectUrlString)) {
                        OkHttpStreamFetcher.this.callback.onLoadFailed(new IOException("Received empty or null redirect url"));
                        return;
                    }
                    GlideUrl redirectUrl = new GlideUrl(redirectUrlString, requestHeadersBuilder.build());
                    OkHttpUrlLoader.addHost(redirectUrl.toURL().getHost());
                    // The current URL becomes lastUrl for the loop check; this recursion runs on
                    // OkHttp's callback thread rather than the caller's.
                    loadWithRedirects(redirectUrl, redirect + 1, glideUrl, callback);
                } else {
                    response.close();
                    if (statusCode == -1) {
                        OkHttpStreamFetcher.this.callback.onLoadFailed(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                        return;
                    }
                    OkHttpStreamFetcher.this.callback.onLoadFailed(new IOException("Request failed " + statusCode + ": " + response.message()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.isLoggable("OkHttpFetcher", Log.DEBUG);
                OkHttpStreamFetcher.this.callback.onLoadFailed(e);
            }
        });
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        // A close error on the stream is swallowed so the response body is still closed and the
        // callback released.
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
        // Reading the volatile field once keeps the null check and the cancel on the same Call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            // Exceptions thrown while setting up the first request are reported here, while
            // failures during the asynchronous call reach the callback from inside the OkHttp
            // callback.
            loadWithRedirects(glideUrl, 0 , null, callback);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
        }
    }
}
