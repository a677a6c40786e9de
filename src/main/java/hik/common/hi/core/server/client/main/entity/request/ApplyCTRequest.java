package hik.common.hi.core.server.client.main.entity.request;

/**
 * Body of ssoService/v1/applyCT: asks the CAS for a client token (CT) under the session's CTGT.
 */
public class ApplyCTRequest {
    public String CTGT;
    public String userCode;
    public int type;
    public String content;
}
