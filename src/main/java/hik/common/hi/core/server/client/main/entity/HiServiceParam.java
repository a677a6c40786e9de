/*
 * Bean with setters only, used as one entry of QueryServiceNewRequest's services list; each entry
 * names a component, a service type and a service node code.
 */
package hik.common.hi.core.server.client.main.entity;

/**
 * One service asked for in a proxyed-address request.
 */
public class HiServiceParam {
    private String componentId;
    private String serviceType;
    private String serviceNodeCode;

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.serviceNodeCode = serviceNodeCode;
    }
}
