package hik.common.isms.corewrapper.glide;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.o.g_2;
import com.bumptech.glide.load.o.n;
import com.bumptech.glide.load.o.o;
import com.bumptech.glide.load.o.r;

import g.x;

import hik.common.isms.corewrapper.ssl.CustomSslSocketFactory;
import hik.common.isms.corewrapper.ssl.CustomTrustManager;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class OkHttpUrlLoader implements n<g_2, InputStream> {
    private final x client;
    // hosts that images have been requested from, including redirect targets
    private static final Set<String> hosts = new HashSet<>();

    public static void addHost(String host) {
        hosts.add(host);
    }

    @Override
    public boolean b(g_2 url) {
        return true;
    }

    @Override
    public a<InputStream> a(g_2 url, int width, int height, i_2 options) {
        try {
            String hostname = url.i().getHost();
            hosts.add(hostname);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return new a<>(url, new OkHttpStreamFetcher(client, url));
    }

    public static class Factory implements o<g_2, InputStream> {
        private static volatile x sharedClient;
        private x client;

        private static x createClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        final CustomTrustManager trustManager = new CustomTrustManager();
                        final CustomSslSocketFactory sharedFactory = new CustomSslSocketFactory(trustManager);
                        x.b builder = new x.b();

                        // redirects are followed by the fetcher itself
                        builder.e(false);
                        builder.f(false);
                        builder.j(sharedFactory, trustManager);
                        builder.g(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return true;
                            }
                        });
                        sharedClient = builder.b();
                    }
                }
            }
            return sharedClient;
        }

        public Factory() {
            this(createClient());
        }

        public Factory(x client) {
            this.client = client;
        }

        @Override
        public n<g_2, InputStream> b(r multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void c() {

        }
    }

    public OkHttpUrlLoader(x client) {
        this.client = client;
    }
}
