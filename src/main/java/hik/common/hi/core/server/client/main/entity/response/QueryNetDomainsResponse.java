/*
 * Answer to the net-domain query: data.list holds HiNetDomain entries, each a node code with its
 * addresses.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiNetDomain;

import java.util.List;

public class QueryNetDomainsResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public List<HiNetDomain> list;
    }
}
