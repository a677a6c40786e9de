/*
 * Answer to logoutByCTGT; only the common code and msg fields.
 */
package hik.common.hi.core.server.client.main.entity.response;

public class LogoutResponse extends BaseResponse {
}
