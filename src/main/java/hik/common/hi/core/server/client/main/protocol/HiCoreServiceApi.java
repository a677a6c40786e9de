/*
 * Declares the Retrofit endpoints that HiCoreServiceApiImpl turns into a live client with
 * create(). Each method returns an unexecuted Call, and the request is sent only when the caller
 * runs that Call. Every endpoint carries a caller-supplied value in a Token header. Paths are
 * relative, so they resolve against the base URL of the Retrofit instance that built the proxy.
 * Most endpoints also fix Accept and Content-Type headers to JSON.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryRoutesInfoResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HiCoreServiceApi {

    /**
     * POSTs the negotiation values (public key, p, g and the supported AES and curve options) as a
     * JSON body. The implementation passes an app id here, not a session token, and reads SecuSID
     * back from the reply headers.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @POST("securityService/v1/negotiation")
    Call<NegotiationResponse> negotiationKey(
            @Header("Token") String token,
            @Body NegotiationRequest param);

    /**
     * type and language go out as query parameters. Retrofit leaves a null componentId or language
     * out of the URL.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @GET("menuService/v1/menus")
    Call<QueryMenuResponse> queryMenu(@Header("Token") String token,
                                   @Query("type") int type,
                                   @Query("componentId") String componentId,
                                   @Query("language") String language);

    /**
     * serviceNodeCodes is sent as one query value, so any joining of several codes happens before
     * this call.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @GET("svrService/v1/serviceNodes/netdomains")
    Call<QueryNetDomainsResponse> queryNetdomains(@Header("Token") String token,
                                               @Query("serviceNodeCodes") String serviceNodeCodes);

    /**
     * Declares no fixed Accept or Content-Type header, so this interface adds only Token.
     */
    @GET("productService/v1/products")
    Call<QueryProductsResponse> queryProducts(@Header("Token") String token);

    @GET("svrService/v1/netdomains")
    Call<QueryRoutesInfoResponse> queryRoutesInfo(@Header("Token") String token);

    /**
     * componentId and serviceType fill path segments. If either is null, Retrofit throws
     * IllegalArgumentException while building the request.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @GET("svrService/v1/service/{componentId}/{serviceType}")
    Call<QueryServiceResponse> queryService(@Header("Token") String token,
                                         @Path("componentId") String componentId,
                                         @Path("serviceType") String serviceType);

    /**
     * Same path scheme under v2, plus the SecuSID value as a request header. The implementation
     * reads a SecuDK header from the reply.
     */
    @GET("svrService/v2/service/{componentId}/{serviceType}")
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    Call<QueryServiceResponse> queryServiceV2(
            @Header("Token") String token,
            @Header("SecuSID") String secuSID,
            @Path("componentId") String componentId,
            @Path("serviceType") String serviceType);

    //queryServiceNew
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @POST("svrService/v1/proxyed/address")
    Call<QueryServiceNewResponse> queryServiceNew(
            @Header("Token") String token,
            @Header("SecuSID") String secuSID,
            @Body QueryServiceNewRequest param);
}
