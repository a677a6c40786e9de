/*
 * Answer to the proxyed-address query: data.list holds HiServiceList entries, each a component's
 * service with the nodes that run it.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceList;

import java.util.List;

public class QueryServiceNewResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public List<HiServiceList> list;
    }
}
