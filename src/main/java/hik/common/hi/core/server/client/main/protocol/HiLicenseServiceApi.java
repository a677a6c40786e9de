/*
 * Declares the Retrofit call for one component's license information, with componentId in the path
 * and a Token header.
 */
package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.response.QueryLicenseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface HiLicenseServiceApi {

    /**
     * A null componentId makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @GET("licenseService/v1/component/{componentId}/licenseInfo")
    Call<QueryLicenseResponse> queryLicense(
            @Header("Token") String token,
            @Path("componentId") String componentId
    );
}
