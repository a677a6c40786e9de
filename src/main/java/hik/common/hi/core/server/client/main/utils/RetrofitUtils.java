package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per server address (CAS or core) for the protocol wrappers. An address without a
 * scheme is taken as https, the platform's default; an address that is not a URL gives null.
 */
public final class RetrofitUtils {
    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();
    private static OkHttpClient client;

    private RetrofitUtils() {
    }

    public static Retrofit getRetrofit(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // This check and the later put are not atomic, so two threads may both miss and each build
        // a Retrofit; the later put replaces the earlier one, and both point at the same base URL.
        Retrofit retrofit = RETROFITS.get(host);
        if (retrofit != null) {
            return retrofit;
        }
        String baseUrl = host.contains("://") ? host : "https://" + host;
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // HttpUrl.parse returns null instead of throwing on a malformed URL or an unknown scheme;
        // nothing is cached then, so the next call with that host tries again.
        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url == null) {
            return null;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RETROFITS.put(host, retrofit);
        return retrofit;
    }

    /**
     * Built once under the class lock and shared by every Retrofit, so all hosts use one
     * connection pool with a 10 s connect timeout and 20 s read and write timeouts.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
