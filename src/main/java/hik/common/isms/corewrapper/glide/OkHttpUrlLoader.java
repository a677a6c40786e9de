/*
 * ModelLoader that serves every GlideUrl through OkHttpStreamFetcher, using one OkHttpClient built
 * lazily by its Factory. The Factory configures that client without automatic redirects and with a
 * custom SSL socket factory and trust manager, and each loader it builds reuses the client. Hosts
 * of requested URLs, and of redirect targets through addHost, are gathered in a static
 * synchronized set.
 */
package hik.common.isms.corewrapper.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.OkHttpClient;

import hik.common.isms.corewrapper.ssl.CustomSslSocketFactory;
import hik.common.isms.corewrapper.ssl.CustomTrustManager;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;
    // hosts that images have been requested from, including redirect targets
    private static final Set<String> hosts = Collections.synchronizedSet(new HashSet<String>());

    public static void addHost(String host) {
        hosts.add(host);
    }

    @Override
    public boolean handles(GlideUrl url) {
        // Accepts every URL, so together with NetworkGlideModule's replace this loader handles all
        // GlideUrl loads.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        try {
            // A malformed URL only skips recording its host; the load data is still returned.
            String hostname = url.toURL().getHost();
            hosts.add(hostname);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return new LoadData<>(url, new OkHttpStreamFetcher(client, url));
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        private static OkHttpClient createClient() {
            // Double-checked locking: the volatile field lets callers skip the lock once the
            // client exists, and the second check inside the lock stops two threads from each
            // building a client.
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        final CustomTrustManager trustManager = new CustomTrustManager();
                        final CustomSslSocketFactory sharedFactory = new CustomSslSocketFactory(trustManager);
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();

                        // redirects are followed by the fetcher itself
                        builder.followRedirects(false);
                        builder.followSslRedirects(false);
                        builder.sslSocketFactory(sharedFactory, trustManager);
                        builder.hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        });
                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Every Factory made with this constructor shares the single static client, and with it
         * that client's connection pool and SSL setup.
         */
        public Factory() {
            this(createClient());
        }

        /**
         * A client passed here is used as given, without the redirect and SSL settings that
         * createClient applies.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing is released here, so the shared client lives on after the factory is torn down.
         */
        @Override
        public void teardown() {

        }
    }

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }
}
