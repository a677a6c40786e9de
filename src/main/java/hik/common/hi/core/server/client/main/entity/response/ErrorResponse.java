package hik.common.hi.core.server.client.main.entity.response;

/**
 * The JSON error body a non-2xx answer carries.
 */
public class ErrorResponse {
    public String code;
    public String msg;
}
