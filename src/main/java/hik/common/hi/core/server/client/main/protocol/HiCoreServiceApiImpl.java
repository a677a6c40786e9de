/*
 * Wraps the Retrofit proxy for the core server in blocking methods that turn replies into entity
 * objects or lists. Every method first returns null if no proxy could be built for the host. It
 * then runs the Call synchronously with execute() and treats a null body from getResponseBody as
 * failure. When the body has no data, it stores the server's code and message as HiErrorManager's
 * last error. Otherwise it copies the body's fields into new result objects; the secured queries
 * also copy the SecuSID or SecuDK reply header. A null return means failure, while an empty list
 * or a partly filled object means the server did answer.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiNetDomain;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiRoute;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;
import hik.common.hi.core.server.client.main.entity.HiServiceList;
import hik.common.hi.core.server.client.main.entity.HiServiceMenu;
import hik.common.hi.core.server.client.main.entity.HiServiceNode;
import hik.common.hi.core.server.client.main.entity.HiServiceParam;
import hik.common.hi.core.server.client.main.entity.request.NegotiationRequest;
import hik.common.hi.core.server.client.main.entity.request.QueryServiceNewRequest;
import hik.common.hi.core.server.client.main.entity.response.BaseResponse;
import hik.common.hi.core.server.client.main.entity.response.NegotiationResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryMenuResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryNetDomainsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryProductsResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryRoutesInfoResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceNewResponse;
import hik.common.hi.core.server.client.main.entity.response.QueryServiceResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers detect failure by a null return. Details of a server-side refusal are left in
 * HiErrorManager's last error, not thrown.
 */
public class HiCoreServiceApiImpl extends HiBaseApiImpl {
    private static final String TAG = "HiLoginApiImplDefault";
    /**
     * Reply header read by queryServiceV2, queryServiceNew and queryProxyedAddress and stored as
     * the HiServiceV2 data key.
     */
    private static final String SECU_DK_HEADER = "SecuDK";
    /**
     * Reply header read after negotiationKey and stored as the NegotiationResult SecuSID.
     */
    private static final String SECU_SID_HEAEDER = "SecuSID";
    /**
     * Stays null when RetrofitUtils has no instance for the host; each query checks it before
     * building a Call.
     */
    private HiCoreServiceApi mApi = null;

    /**
     * If getRetrofit returns null for host, the object is still created, but every query then
     * returns null.
     */
    public HiCoreServiceApiImpl(String host) {
        if (RetrofitUtils.getRetrofit(host) != null) {
            mApi = RetrofitUtils.getRetrofit(host).create(HiCoreServiceApi.class);
        }
    }

    /**
     * Sends the client's negotiation values and returns the server's public key, AES parameter,
     * expiry and SecuSID, or null on any failure. appId travels as the Token header.
     */
    public NegotiationResult negotiationKey(String appId, String pValue, String gValue, String cKey, String aesSupport, String curveSupport, String algType) {
        NegotiationResult negotiationResult = null;
        NegotiationRequest negotiationRequest = new NegotiationRequest();
        negotiationRequest.setPublicKey(cKey);
        negotiationRequest.setP(pValue);
        negotiationRequest.setG(gValue);
        negotiationRequest.setAESSupports(aesSupport);
        negotiationRequest.setCurveSupports(curveSupport);
        negotiationRequest.setCurveType(algType);
        if (mApi == null) {
            return negotiationResult;
        }

        Call<NegotiationResponse> result = mApi.negotiationKey(appId, negotiationRequest);
        try {
            Response<NegotiationResponse> response = result.execute();
            NegotiationResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query service failed！");
                return negotiationResult;
            }

            // A body without data is a server-side refusal. Its code string is parsed to an int
            // and stored, together with its message, as the last error. The same step appears in
            // each query below.
            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return negotiationResult;
            }
            // secuSID stays null when response.headers() is null, so callers must handle a result whose
            // SecuSID is null.
            String secuSID = null;
            if (response.headers() != null) {
                secuSID = response.headers().get(SECU_SID_HEAEDER);
            }
            GLog.d(TAG, "negotiationKey success ");
            negotiationResult = new NegotiationResult();
            negotiationResult.setPublicKey(responseBody.data.mPublicKey);
            negotiationResult.setAESParam(responseBody.data.mAESParam);
            negotiationResult.setExpireTime(responseBody.data.mExpireTime);
            negotiationResult.setSecuSID(secuSID);
            return negotiationResult;
        } catch (IOException e) {
            // Connection failures go to the base-class handler and the method returns null.
            dealWithConnectFailedEvent(e);
            return negotiationResult;
        }
    }

    /**
     * Returns null on failure but an empty list when the server answers with data and no list, so
     * callers can tell "no menus" apart from "request failed".
     */
    public List<HiServiceMenu> queryMenu(String token, int type, String componentId, String language) {

        List<HiServiceMenu> hiServiceMenus = null;
        if (mApi == null) {
            return hiServiceMenus;
        }

        Call<QueryMenuResponse> result = mApi.queryMenu(token, type, componentId, language);
        try {
            Response<QueryMenuResponse> response = result.execute();
            QueryMenuResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query menu failed！");
                return hiServiceMenus;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return hiServiceMenus;
            }
            // total is only logged; the returned list is not checked against it.
            GLog.d(TAG, "query menu success " + responseBody.data.total);
            hiServiceMenus = new ArrayList<>();
            if (responseBody.data.list != null) {
                // Entries are added to a new list, so changing that list leaves the body's list
                // untouched; the menu objects themselves are shared.
                for (HiServiceMenu hiServiceMenu : responseBody.data.list) {
                    hiServiceMenus.add(hiServiceMenu);
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        }
        return hiServiceMenus;
    }

    /**
     * Returns one new HiNetDomain per server entry, with only the service node code and a copy of
     * the address list set on each.
     */
    public List<HiNetDomain> queryNetdomains(String token, String serviceNodeCodes) {
        List<HiNetDomain> hiNetdomainsInfo = null;
        if (mApi == null) {
            return hiNetdomainsInfo;
        }

        Call<QueryNetDomainsResponse> result = mApi.queryNetdomains(token, serviceNodeCodes);
        try {
            Response<QueryNetDomainsResponse> response = result.execute();
            QueryNetDomainsResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query service failed！");
                return hiNetdomainsInfo;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return hiNetdomainsInfo;
            }
            GLog.d(TAG, "query netdomains success ");
            hiNetdomainsInfo = new ArrayList<>();
            if (responseBody.data.list != null) {
                for (HiNetDomain hiNetDomain : responseBody.data.list) {
                    HiNetDomain netDomainCopy = new HiNetDomain();
                    List<HiServiceAddress> serviceAddresses = new ArrayList<>();
                    // A null address list from the server is replaced by an empty list before it
                    // is set on the copy.
                    if(hiNetDomain.getServiceAddresses() != null){
                        serviceAddresses.addAll(hiNetDomain.getServiceAddresses());
                    }
                    netDomainCopy.setServiceAddresses(serviceAddresses);
                    netDomainCopy.setServiceNodeCode(hiNetDomain.getServiceNodeCode());
                    hiNetdomainsInfo.add(netDomainCopy);
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        }
        return hiNetdomainsInfo;
    }

    /**
     * Returns the body's own list, which may be null even on success, so a null return here does
     * not alone prove the request failed.
     */
    public List<HiProductInfo> queryProducts(String token) {
        List<HiProductInfo> productInfos = null;
        if (mApi == null) {
            return productInfos;
        }

        Call<QueryProductsResponse> result = mApi.queryProducts(token);
        try {
            Response<QueryProductsResponse> response = result.execute();
            QueryProductsResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query service failed！");
                return productInfos;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return productInfos;
            }
            return responseBody.data.list;
        } catch (IOException e) {
            // An I/O failure here is only printed and is not passed to dealWithConnectFailedEvent;
            // the method then returns null.
            e.printStackTrace();
        }
        return productInfos;
    }

    /**
     * Same shape as queryProducts but logs at error level. The returned list is the body's own
     * list and may be null.
     */
    public List<HiRoute> queryRoutesInfo(String token) {
        List<HiRoute> hiRoutes = null;
        if (mApi == null) {
            return hiRoutes;
        }

        Call<QueryRoutesInfoResponse> result = mApi.queryRoutesInfo(token);
        try {
            Response<QueryRoutesInfoResponse> response = result.execute();
            QueryRoutesInfoResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.e(TAG, "queryRoutesInfo :: query service failed！");
                return hiRoutes;
            }

            if (responseBody.data == null) {
                GLog.e(TAG, "queryRoutesInfo :: body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return hiRoutes;
            }
            return responseBody.data.list;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hiRoutes;
    }

    /**
     * Builds a HiService from the data block, copying node code, component id, version and type as
     * sent, and returns null on failure.
     */
    public HiService queryService(String token, String componentId, String serviceType) {
        HiService hiService = null;
        if (mApi == null) {
            return hiService;
        }

        Call<QueryServiceResponse> result = mApi.queryService(token, componentId, serviceType);
        try {
            Response<QueryServiceResponse> response = result.execute();
            QueryServiceResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query service failed！");
                return hiService;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return hiService;
            }
            GLog.d(TAG, "query service success " + responseBody.data.address);
            hiService = new HiService();
            hiService.setServiceNodeCode(responseBody.data.serviceNodeCode);
            hiService.setComponentId(responseBody.data.componentId);
            hiService.setComponentVersion(responseBody.data.componentVersion);
            hiService.setServiceType(responseBody.data.serviceType);
            // Addresses and configs are copied into new lists only when an address list is
            // present. With a null address list, configs are not set either, even if the server
            // sent some.
            if (responseBody.data.address != null) {
                List<HiServiceAddress> hiServiceAddresses = new ArrayList<>();
                hiServiceAddresses.addAll(responseBody.data.address);
                hiService.setServiceAddresses(hiServiceAddresses);

                if(responseBody.data.configs != null){
                    ArrayList<HiServiceConfig> hiServiceConfigs = new ArrayList<>();
                    hiServiceConfigs.addAll(responseBody.data.configs);
                    hiService.setServiceConfigs(hiServiceConfigs);
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return hiService;
    }

    /**
     * Same as queryService, plus the value listed under SecuDK is stored as the sDataKey. It is
     * null when response.headers() is null.
     */
    public HiServiceV2 queryServiceV2(String token, String secuSID, String componentId, String serviceType) {
        HiServiceV2 hiService = null;
        if (mApi == null) {
            return hiService;
        }

        Call<QueryServiceResponse> result = mApi.queryServiceV2(token, secuSID, componentId, serviceType);
        try {
            Response<QueryServiceResponse> response = result.execute();
            QueryServiceResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query service failed！");
                return hiService;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return hiService;
            }
            // The header is read only after both body checks pass, so a refused reply never
            // produces a key.
            String sDataKey = null;
            if (response.headers() != null) {
                sDataKey = response.headers().get(SECU_DK_HEADER);
            }
            GLog.d(TAG, "query service success " + responseBody.data.address);
            hiService = new HiServiceV2();
            hiService.setSDataKey(sDataKey);
            hiService.setServiceNodeCode(responseBody.data.serviceNodeCode);
            hiService.setComponentId(responseBody.data.componentId);
            hiService.setComponentVersion(responseBody.data.componentVersion);
            hiService.setServiceType(responseBody.data.serviceType);
            if (responseBody.data.address != null) {
                List<HiServiceAddress> hiServiceAddresses = new ArrayList<>();
                hiServiceAddresses.addAll(responseBody.data.address);
                hiService.setServiceAddresses(hiServiceAddresses);

                if(responseBody.data.configs != null) {
                    ArrayList<HiServiceConfig> hiServiceConfigs = new ArrayList<>();
                    hiServiceConfigs.addAll(responseBody.data.configs);
                    hiService.setServiceConfigs(hiServiceConfigs);
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return hiService;
    }

    //获取服务信息的接口
    public HiServiceV2 queryServiceNew(String token, String secuSID, String domainId, String componentId, String serviceType) {
        // Asks the proxyed-address endpoint about one componentId/serviceType pair, sent with an
        // empty node code. Only the first service entry and that entry's first node are kept. With
        // an empty list the result still exists but carries only the SecuDK key.
        HiServiceV2 service = null;
        if (mApi == null) {
            // Unlike the older queries, a missing proxy is also recorded as the last error, with a
            // fixed module name, code and message.
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryService v1.3.0 mApi is null");
            return service;
        }

        List<HiServiceParam> serviceParams = new ArrayList<>();
        HiServiceParam serviceParam = new HiServiceParam();
        serviceParam.setComponentId(componentId);
        serviceParam.setServiceType(serviceType);
        serviceParam.setServiceNodeCode("");
        serviceParams.add(serviceParam);

        QueryServiceNewRequest queryServiceNewRequest = new QueryServiceNewRequest();
        queryServiceNewRequest.setDomainId(domainId);
        queryServiceNewRequest.setServices(serviceParams);
        Call<QueryServiceNewResponse> result = mApi.queryServiceNew(token, secuSID, queryServiceNewRequest);
        try {
            Response<QueryServiceNewResponse> response = result.execute();
            QueryServiceNewResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query v1.3.0 service failed！");
                return service;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "v1.3.0 body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return service;
            }
            String sDataDk = null;
            if (response.headers() != null) {
                sDataDk = response.headers().get(SECU_DK_HEADER);
            }
            GLog.d(TAG, "v1.3.0 query service success list size = "
                    + (responseBody.data.list == null ? 0 : responseBody.data.list.size()));
            service = new HiServiceV2();
            service.setSDataKey(sDataDk);
            // Example: a reply with two services of three nodes each still yields one HiServiceV2,
            // built from list[0] and its nodes[0]; the rest is dropped.
            if (responseBody.data.list != null && responseBody.data.list.size() > 0) {
                HiServiceList serviceList = responseBody.data.list.get(0);
                List<HiServiceAddress> hiServiceAddresses = new ArrayList<>();
                ArrayList<HiServiceConfig> hiServiceConfigs = new ArrayList<>();
                if (serviceList != null) {
                    service.setComponentId(serviceList.getComponentId());
                    service.setComponentVersion(serviceList.getComponentVersion());
                    service.setServiceType(serviceList.getServiceType());
                    List<HiServiceNode> serviceNodes = serviceList.getServiceNodes();
                    if (serviceNodes != null && serviceNodes.size() > 0) {
                        HiServiceNode serviceNode = serviceNodes.get(0);
                        if (serviceNode != null) {
                            service.setServiceNodeCode(serviceNode.getServiceNodeCode());
                            // Takes the node's address list as returned, which may be null. A null
                            // node instead leaves the empty list created above.
                            hiServiceAddresses = serviceNode.getServiceNodeAddress();
                        }

                        if (serviceNode != null && serviceNode.getConfigs() != null) {
                            hiServiceConfigs.addAll(serviceNode.getConfigs());
                        }
                    }
                    // Both lists are set whenever the first entry is non-null. When no node was
                    // found, they are the empty lists created above.
                    service.setServiceConfigs(hiServiceConfigs);
                    service.setServiceAddresses(hiServiceAddresses);
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return service;
    }

    //获取服务信息的接口
    public List<HiServiceV2> queryProxyedAddress(String token, String secuSID, String domainId, String componentId, String serviceType, String serviceNodeCode) {
        // Batch form of queryServiceNew. Three comma-separated strings are paired position by
        // position into service params, and every node of every returned service becomes its own
        // HiServiceV2, all sharing one SecuDK value. Returns null on mismatched input or failure,
        // and an empty list when the server answers with nothing usable.
        List<HiServiceV2> services = null;
        if (mApi == null) {
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryService v1.3.0 mApi is null");
            return services;
        }

        // Null inputs become empty strings, which split into one empty element. Example:
        // componentId "c1" with null type and node code gives one param with "" for both.
        if (serviceType == null) {
            serviceType = "";
        }
        if (serviceNodeCode == null) {
            serviceNodeCode = "";
        }
        if (componentId == null) {
            componentId = "";
        }

        // Padding each comma with spaces keeps empty slots when splitting, because String.split
        // drops trailing empty strings. Example: "t1," becomes "t1 , ", which splits into "t1 "
        // and " " (two elements, not one).
        componentId = componentId.replace(",", " , ");
        serviceType = serviceType.replace(",", " , ");
        serviceNodeCode = serviceNodeCode.replace(",", " , ");

        String[] aryComponentId = componentId.split(",");
        String[] aryServiceType = serviceType.split(",");
        String[] aryServiceNodeCode = serviceNodeCode.split(",");

        // Example: componentId "c1,c2" gives 2 elements, but a serviceNodeCode of "" gives only 1,
        // so the call is refused and the last error is set before any request is sent.
        if (aryComponentId.length != aryServiceType.length || aryComponentId.length != aryServiceNodeCode.length) {
            HiErrorManager.setLastError("hi.core.server", 50335745, "queryProxyedAddress componentId and serviceType and serviceNodeCode must have same length.");
            return services;
        }

        List<HiServiceParam> serviceParams = new ArrayList<>();
        for (int i = 0; i < aryComponentId.length; i++) {
            HiServiceParam serviceParam = new HiServiceParam();
            // trim removes the padding added above, so " c2" becomes "c2" and a blank slot becomes
            // "".
            serviceParam.setComponentId(aryComponentId[i].trim());
            serviceParam.setServiceType(aryServiceType[i].trim());
            serviceParam.setServiceNodeCode(aryServiceNodeCode[i].trim());
            serviceParams.add(serviceParam);
        }

        QueryServiceNewRequest queryServiceNewRequest = new QueryServiceNewRequest();
        queryServiceNewRequest.setDomainId(domainId);
        queryServiceNewRequest.setServices(serviceParams);
        Call<QueryServiceNewResponse> result = mApi.queryServiceNew(token, secuSID, queryServiceNewRequest);
        try {
            Response<QueryServiceNewResponse> response = result.execute();
            QueryServiceNewResponse responseBody = getResponseBody(response);
            if (null == responseBody) {
                GLog.d(TAG, "query v1.3.0 service failed！");
                return services;
            }

            if (responseBody.data == null) {
                GLog.d(TAG, "v1.3.0 body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(responseBody.code), responseBody.msg));
                return services;
            }

            String sDataDk = null;
            if (response.headers() != null) {
                sDataDk = response.headers().get(SECU_DK_HEADER);
            }

            services = new ArrayList<>();
            if (responseBody.data.list != null && responseBody.data.list.size() > 0) {
                // Null entries at either level are skipped; they do not end the loop.
                for (HiServiceList serviceList : responseBody.data.list) {
                    if (serviceList == null) {
                        continue;
                    }

                    List<HiServiceNode> serviceNodes = serviceList.getServiceNodes();
                    if (serviceNodes != null && serviceNodes.size() > 0) {
                        for (HiServiceNode serviceNode : serviceNodes) {
                            if (serviceNode == null) {
                                continue;
                            }

                            HiServiceV2 service = new HiServiceV2();
                            service.setSDataKey(sDataDk);
                            service.setComponentId(serviceList.getComponentId());
                            service.setComponentVersion(serviceList.getComponentVersion());
                            service.setServiceType(serviceList.getServiceType());
                            service.setServiceNodeCode(serviceNode.getServiceNodeCode());
                            // Each result gets its own copies of the node's address and config
                            // lists, with null replaced by an empty list.
                            List<HiServiceAddress> hiServiceAddresses = serviceNode.getServiceNodeAddress() == null ? new ArrayList<>() : new ArrayList<>(serviceNode.getServiceNodeAddress());
                            ArrayList<HiServiceConfig> hiServiceConfigs = serviceNode.getConfigs() == null ? new ArrayList<>() : new ArrayList<>(serviceNode.getConfigs());
                            service.setServiceConfigs(hiServiceConfigs);
                            service.setServiceAddresses(hiServiceAddresses);

                            services.add(service);
                        }
                    }
                }
            }
        } catch (IOException exc) {
            dealWithConnectFailedEvent(exc);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return services;
    }

    /**
     * A HiService plus the SecuDK value from the reply header. As a non-static inner class, each
     * instance needs an enclosing HiCoreServiceApiImpl to be constructed.
     */
    public class HiServiceV2 extends HiService {
        private String mSDataKey = null;

        public String getSDataKey() {
            return mSDataKey;
        }

        public void setSDataKey(String sDataKey) {
            this.mSDataKey = sDataKey;
        }
    }

    /**
     * Holder for the negotiation reply, also a non-static inner class. Expiry stays 0 and the
     * strings stay null until set.
     */
    public class NegotiationResult {
        private String mPublicKey = null;
        private long mExpireTime = 0;
        private String mAESParam = null;
        private String mSecuSID = null;

        public String getAESParam() {
            return mAESParam;
        }

        public long getExpireTime() {
            return mExpireTime;
        }

        public String getPublicKey() {
            return mPublicKey;
        }

        public String getSecuSID() {
            return mSecuSID;
        }

        public void setAESParam(String AESParam) {
            mAESParam = AESParam;
        }

        public void setExpireTime(long expireTime) {
            mExpireTime = expireTime;
        }

        public void setPublicKey(String publicKey) {
            mPublicKey = publicKey;
        }

        public void setSecuSID(String secuSID) {
            mSecuSID = secuSID;
        }
    }
}
