/*
 * Plain bean pairing a service node's code with the addresses it answers on;
 * QueryNetDomainsResponse lists these. The setters store the list as given, without copying, and a
 * field the answer left out stays null.
 */
package hik.common.hi.core.server.client.main.entity;

import java.util.List;

/**
 * The addresses a service node is reached at.
 */
public class HiNetDomain {
    private String serviceNodeCode;
    private List<HiServiceAddress> serviceAddresses;

    public String getServiceNodeCode() {
        return serviceNodeCode;
    }

    public void setServiceNodeCode(String serviceNodeCode) {
        this.serviceNodeCode = serviceNodeCode;
    }

    public List<HiServiceAddress> getServiceAddresses() {
        return serviceAddresses;
    }

    public void setServiceAddresses(List<HiServiceAddress> serviceAddresses) {
        this.serviceAddresses = serviceAddresses;
    }
}
