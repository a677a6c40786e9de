/*
 * Answer to the single-service query: data gives the node code, the component id, version and
 * type, and the addresses and configs. These are HiService's fields, except that the address list
 * is named address.
 */
package hik.common.hi.core.server.client.main.entity.response;

import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;

import java.util.List;

public class QueryServiceResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        public String serviceNodeCode;
        public String componentId;
        public String componentVersion;
        public String serviceType;
        public List<HiServiceAddress> address;
        public List<HiServiceConfig> configs;
    }
}
