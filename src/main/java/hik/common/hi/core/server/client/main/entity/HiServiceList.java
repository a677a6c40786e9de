package hik.common.hi.core.server.client.main.entity;

import java.util.List;

/**
 * One component's service in a proxyed-address answer, with the nodes that run it.
 */
public class HiServiceList {
    private String componentId;
    private String componentVersion;
    private String serviceType;
    private List<HiServiceNode> serviceNodes;

    public String getComponentId() {
        return componentId;
    }

    public String getComponentVersion() {
        return componentVersion;
    }

    public String getServiceType() {
        return serviceType;
    }

    public List<HiServiceNode> getServiceNodes() {
        return serviceNodes;
    }
}
