/*
 * Answer to the menu query: data.list holds the HiServiceMenu entries, and data.total is the count
 * the service reports.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceMenu;

import java.util.List;

public class QueryMenuResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public int total;
        public List<HiServiceMenu> list;
    }
}
