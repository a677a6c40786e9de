/*
 * Declares three POST calls under ssoService/v1, applyCT, keepAlive and logoutByCTGT, each taking
 * a request object as its body and returning an unexecuted Call that HiCasServiceApiImpl runs
 * synchronously.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HiCasServiceApi {
    @POST("ssoService/v1/applyCT")
    Call<ApplyCTResponse> applyCT(@Body ApplyCTRequest body);
    @POST("ssoService/v1/keepAlive")
    Call<KeepAliveResponse> keepAlive(@Body KeepAliveRequest body);
    @POST("ssoService/v1/logoutByCTGT")
    Call<LogoutResponse> logout(@Body LogoutRequest body);
}
