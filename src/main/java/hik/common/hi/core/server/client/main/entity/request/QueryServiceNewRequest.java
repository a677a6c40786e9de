package hik.common.hi.core.server.client.main.entity.request;

import hik.common.hi.core.server.client.main.entity.HiServiceParam;

import java.util.List;

/**
 * Body of svrService/v1/proxyed/address: the services asked for in one domain.
 */
public class QueryServiceNewRequest {
    private String domainId;
    private List<HiServiceParam> services;

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setServices(List<HiServiceParam> services) {
        this.services = services;
    }
}
