/*
 * Answer to the license query; only the common code and msg fields.
 */
package hik.common.hi.core.server.client.main.entity.response;

public class QueryLicenseResponse extends BaseResponse {
}
