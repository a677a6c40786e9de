package hik.common.hi.core.server.client.main.entity;

/**
 * A configuration entry of a service, e.g. key "@context" with the service's context path.
 */
public class HiServiceConfig {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
