package hik.common.hi.core.server.client.main.entity.request;

/**
 * Body of ssoService/v1/keepAlive.
 */
public class KeepAliveRequest {
    public String CTGT;
}
