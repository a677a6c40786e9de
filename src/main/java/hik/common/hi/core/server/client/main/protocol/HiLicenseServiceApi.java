package hik.common.hi.core.server.client.main.protocol;

import hik.common.hi.core.server.client.main.entity.response.QueryLicenseResponse;

import j.b;
import j.s.e_2;
import j.s.h_2;
import j.s.i_2;
import j.s.q;

/**
 * componentId fills the {componentId} path placeholder. The token is sent as "Token".
 */
public interface HiLicenseServiceApi {

    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @e_2("licenseService/v1/component/{componentId}/licenseInfo")
    b<QueryLicenseResponse> queryLicense(
            @h_2("Token") String token,
            @q("componentId") String componentId
    );
}
