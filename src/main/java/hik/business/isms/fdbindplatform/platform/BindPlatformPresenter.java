/*
 * Checks a server address the user entered by calling the platform's pre-login service and, on
 * success, moves the view on to login. onAddressSaved reads ip and port from
 * BindPlatformInfoCache, buildUrl joins them with the scheme, fetchResponse runs the call
 * synchronously on an RxJava io thread, and parseResponse turns the body into a PlatformBean. The
 * result is observed on the main thread. There the platform name is cached, and the view is told
 * either to go to login or that binding has ended. The view receives this presenter in the
 * constructor.
 */
package hik.business.isms.fdbindplatform.platform;

import android.util.Log;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import hik.business.isms.fdbindplatform.BindPlatformInfoCache;
import hik.business.isms.fdbindplatform.remote.BindPlatformApi;
import hik.business.isms.fdbindplatform.remote.PlatformBean;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.net.RetrofitManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// MVP 中绑定视图所对应的Presenter，帮助BindPlatformView视图处理业务逻辑并更新UI
public class BindPlatformPresenter implements PlatformPresenter {

    private final BindPlatformView view;
    /**
     * Scheme used for every URL that onAddressSaved builds; nothing in this class changes it.
     */
    private String scheme = "https";

    BindPlatformPresenter(BindPlatformView view) {
        this.view = view;
        // 初始化presenter时注入本presenter到view
        this.view.setPresenter(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Response<ResponseBody> fetchResponse(String url) {
        try {
            BindPlatformApi api = RetrofitManager.getInstance().createService(BindPlatformApi.class, url);
            return api.fetchBeforeLogin().execute();
        } catch (Exception ignore) {
        }

        return null;
    }

    private String buildUrl(String scheme, String ip, String port) {
        return scheme + "://" + ip + ":" + port + "/msp/mobile/";
    }
    private JSONObject extractParams(JSONObject data) {
        // Returns null both when data is null and when it lacks a Params key; a Params value that
        // is not a JSON object also gives null through optJSONObject.
        if (data != null) {
            if (data.has("Params")) {
                return data.optJSONObject("Params");
            }
        }
        return null;
    }

    private <T> T parseJson(String jsonStr, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, classOfT);
    }

    /**
     * Expects a JSON envelope with Status, Description and Params; only Status 200 counts as
     * success, and a missing Status reads as 0 and so also throws an ApiException carrying
     * Description.
     */
    private <T> T parseResponse(
            Response<ResponseBody> resp, Class<T> classOfT)
            throws JSONException, IOException, InstantiationException, IllegalAccessException {
        ResponseBody body = resp.body();
        // An empty body is reported as ApiException code 404, so it reaches the same error
        // Consumer as a server-side failure.
        if (body == null) {
            throw new ApiException(
                    404, "Response is empty");
        }
        String jsonStr = body.string();
        JSONObject jsonObj = new JSONObject(jsonStr);
        int status = jsonObj.optInt("Status");
        String description = jsonObj.optString("Description");
        if (status != 200) {
            throw new ApiException(status, description);
        } else {
            JSONObject data = extractParams(jsonObj);
            if (data == null) {
                Log.e("HttpClient",
                        "Although the network request is success，but response data is empty！");
                // When Params is absent, the caller gets a default instance from the no-argument
                // constructor rather than null, so the success Consumer still runs with empty
                // fields.
                return classOfT.newInstance();
            }
            return parseJson(data.toString(), classOfT);
        }
    }

    @Override
    public void onAddressSaved() {
        // 界面上显示正在加载指示
        view.setLoadingIndicator(true);
        // 新建请求单元，指定其要做的非主线程工作、工作结果观察者规则
        Single.create(new SingleOnSubscribe<PlatformBean>() {
            @Override
            public void subscribe(SingleEmitter<PlatformBean> emitter) throws Exception {
                String ip = BindPlatformInfoCache.getInstance().getServerAddress();
                String port = BindPlatformInfoCache.getInstance().getServerPort();
                String url = buildUrl(scheme, ip, port);
                Response<ResponseBody> resp = fetchResponse(url);
                if (resp == null) {
                    if (view.isAttached()) {
                        // 清空缓存里的平台名称
                        BindPlatformInfoCache.getInstance().setServerName("");
                        // 界面上取消显示正在加载指示
                        view.setLoadingIndicator(false);
                        // 地址绑定已结束
                        view.onBindFinished();
                    }
                } else {
                    // Exceptions thrown by parseResponse propagate out of subscribe and are
                    // delivered to the error Consumer below.
                    emitter.onSuccess(parseResponse(resp, PlatformBean.class));
                }
            }
        }).subscribeOn(Schedulers.io())  // 设定发射事件处于非主线程
                .observeOn(AndroidSchedulers.mainThread())  // 设定接收事件处于主线程
                // 接收成功时回调第一个Consumer，接收失败时回调第二个Consumer
                .subscribe(new Consumer<PlatformBean>() {
                    @Override
                    public void accept(PlatformBean platformBean) throws Exception {
                        if (view.isAttached()) {
                            // 缓存平台名称（供后续显示）
                            BindPlatformInfoCache.getInstance().setServerName(platformBean.getPlatformName());
                            // 界面上取消显示正在加载指示
                            view.setLoadingIndicator(false);
                            // 跳转到登录
                            view.goToPetrelLogin();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (view.isAttached()) {
                            // 清空缓存里的平台名称
                            BindPlatformInfoCache.getInstance().setServerName("");
                            // 界面上取消显示正在加载指示
                            view.setLoadingIndicator(false);
                            // 地址绑定已结束
                            view.onBindFinished();
                        }
                    }
                });
    }
}
