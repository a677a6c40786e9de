package hik.common.hi.core.server.client.main.entity.response;

/**
 * Common part of the core and CAS answers: code "0" means success, msg tells the error.
 */
public class BaseResponse {
    public String code;
    public String msg;
}
