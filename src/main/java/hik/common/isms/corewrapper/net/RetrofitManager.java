package hik.common.isms.corewrapper.net;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the platform's components for a base URL (one Retrofit per
 * base URL, all on one OkHttp client), and the JSON request bodies they take. Answers are read
 * with Gson; a service may return a Call or an RxJava 2 type.
 */
public final class RetrofitManager {
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final Gson GSON = new Gson();
    private static volatile RetrofitManager instance;

    private final OkHttpClient client;
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private RetrofitManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param baseUrl the component's address, e.g. "https://host:port/isupm/"; a missing
     *                trailing slash is added
     */
    public <T> T createService(Class<T> service, String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit.create(service);
    }

    /**
     * The map as a JSON object body (UTF-8).
     */
    public static RequestBody createRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, GSON.toJson(params).getBytes(StandardCharsets.UTF_8));
    }
}
