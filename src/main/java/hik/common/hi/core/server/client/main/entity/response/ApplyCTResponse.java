/*
 * Answer to applyCT: when code is "0", data.CT is the client token.
 */
package hik.common.hi.core.server.client.main.entity.response;

public class ApplyCTResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public String CT;
    }
}
