/*
 * Answer to the products query: data.list holds HiProductInfo entries, the type
 * HiCoreServerClient.queryProducts returns.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiProductInfo;

import java.util.List;

public class QueryProductsResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public List<HiProductInfo> list;
    }
}
