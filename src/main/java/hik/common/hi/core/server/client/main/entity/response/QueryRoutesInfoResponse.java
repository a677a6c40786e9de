/*
 * Answer to the route query: data.list holds the platform's HiRoute entries, wrapped like the
 * other list answers.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiRoute;

import java.util.List;

public class QueryRoutesInfoResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public List<HiRoute> list;
    }
}
