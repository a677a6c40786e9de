/*
 * Mutable bean for one component's service: the node that runs it, the component's id, version and
 * service type, and its address and config lists. HiCoreServerClient.queryServiceV2 hands it back.
 * It has the same fields as QueryServiceResponse.ResponseData, where the address list is named
 * address instead.
 */
package hik.common.hi.core.server.client.main.entity;

import java.util.List;

/**
 * A service of a platform component as the core service reports it: its addresses (one per
 * port kind) and its configuration entries.
 */
public class HiService {
    private String serviceNodeCode;
    private String componentId;
    /**
     * A dotted version that VersionCompareUtils.compareVersion can order; null or empty counts as
     * older than any other version.
     */
    private String componentVersion;
    private String serviceType;
    /**
     * Each list setter stores the caller's list itself, not a copy, and either list may be null.
     */
    private List<HiServiceAddress> serviceAddresses;
    private List<HiServiceConfig> serviceConfigs;

    public String getServiceNodeCode() {
        return serviceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.serviceNodeCode = serviceNodeCode;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public void setComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public List<HiServiceAddress> getServiceAddresses() {
        return serviceAddresses;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        this.serviceAddresses = serviceAddresses;
    }

    public List<HiServiceConfig> getServiceConfigs() {
        return serviceConfigs;
    }

    public void setServiceConfigs(List<HiServiceConfig> serviceConfigs) {
        this.serviceConfigs = serviceConfigs;
    }
}
