package hik.common.hi.core.server.client.main.entity;

/**
 * One address of a service: key names the port kind (e.g. "webPort"), netProtocol is "http" or
 * "https".
 */
public class HiServiceAddress {
    private String ip;
    private String domainName;
    private String key;
    private String netProtocol;
    private int port;

    public String getIP() {
        return ip;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getKey() {
        return key;
    }

    public String getNetProtocol() {
        return netProtocol;
    }

    public int getPort() {
        return port;
    }
}
