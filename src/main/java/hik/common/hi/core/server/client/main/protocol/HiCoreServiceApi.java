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

import j.b;
import j.s.a;
import j.s.e_2;
import j.s.h_2;
import j.s.i_2;
import j.s.m;
import j.s.q;
import j.s.r;

public interface HiCoreServiceApi {

    /**
     * Every request here carries the caller's token as the "Token" entry. The method names fix
     * which values fill each path or query slot.
     */
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @m("securityService/v1/negotiation")
    b<NegotiationResponse> negotiationKey(
            @h_2("Token") String token,
            @a NegotiationRequest param);

    /**
     * type, componentId and language are passed through unchanged. No defaults are applied on this
     * side.
     */
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @e_2("menuService/v1/menus")
    b<QueryMenuResponse> queryMenu(@h_2("Token") String token,
                                   @r("type") int type,
                                   @r("componentId") String componentId,
                                   @r("language") String language);

    /**
     * serviceNodeCodes goes out as one string, so combining several codes is the caller's job.
     */
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @e_2("svrService/v1/serviceNodes/netdomains")
    b<QueryNetDomainsResponse> queryNetdomains(@h_2("Token") String token,
                                               @r("serviceNodeCodes") String serviceNodeCodes);

    /**
     * Unlike most methods here, this one and queryRoutesInfo declare no Accept/Content-Type list.
     */
    @e_2("productService/v1/products")
    b<QueryProductsResponse> queryProducts(@h_2("Token") String token);

    @e_2("svrService/v1/netdomains")
    b<QueryRoutesInfoResponse> queryRoutesInfo(@h_2("Token") String token);

    /**
     * componentId and serviceType fill the {componentId} and {serviceType} path placeholders by
     * matching name. Renaming either side breaks the substitution.
     */
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @e_2("svrService/v1/service/{componentId}/{serviceType}")
    b<QueryServiceResponse> queryService(@h_2("Token") String token,
                                         @q("componentId") String componentId,
                                         @q("serviceType") String serviceType);

    /**
     * Same path shape as queryService under v2, but it also sends SecuSID next to Token.
     */
    @e_2("svrService/v2/service/{componentId}/{serviceType}")
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    b<QueryServiceResponse> queryServiceV2(
            @h_2("Token") String token,
            @h_2("SecuSID") String secuSID,
            @q("componentId") String componentId,
            @q("serviceType") String serviceType);

    //queryServiceNew
    @i_2({"Accept: application/json", "Content-Type: application/json;charset=UTF-8"})
    @m("svrService/v1/proxyed/address")
    b<QueryServiceNewResponse> queryServiceNew(
            @h_2("Token") String token,
            @h_2("SecuSID") String secuSID,
            @a QueryServiceNewRequest param);
}
