package hik.common.hi.core.server.client.main.entity;

import java.util.List;

/**
 * A node running a service: its code, addresses and configuration entries.
 */
public class HiServiceNode {
    private String serviceNodeCode;
    private List<HiServiceAddress> serviceNodeAddress;
    private List<HiServiceConfig> configs;

    public String getServiceNodeCode() {
        return serviceNodeCode;
    }

    public List<HiServiceAddress> getServiceNodeAddress() {
        return serviceNodeAddress;
    }

    public List<HiServiceConfig> getConfigs() {
        return configs;
    }
}
