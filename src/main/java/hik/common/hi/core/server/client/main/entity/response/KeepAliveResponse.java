package hik.common.hi.core.server.client.main.entity.response;

public class KeepAliveResponse extends BaseResponse {
    public ResponseData data;

    /**
     * The CTGT to use from now on.
     */
    public static class ResponseData {
        public String CTGT;
    }
}
