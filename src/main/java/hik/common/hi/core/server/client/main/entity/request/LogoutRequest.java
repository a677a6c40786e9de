package hik.common.hi.core.server.client.main.entity.request;

/**
 * Body of ssoService/v1/logoutByCTGT.
 */
public class LogoutRequest {
    public String CTGT;
}
