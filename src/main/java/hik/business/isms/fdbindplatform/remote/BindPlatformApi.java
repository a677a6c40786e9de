/*
 * Retrofit endpoint that fetches beforeLoginForC by GET and returns the raw response body.
 */
package hik.business.isms.fdbindplatform.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BindPlatformApi {

  @GET("beforeLoginForC")
  Call<ResponseBody> fetchBeforeLogin();
}
