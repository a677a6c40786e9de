/*
 * Turns numeric failure codes from the portal's requests into user-facing text from string
 * resources. There are separate mappings for general errors, HTTP failures, connection and SMS
 * failures, and login failures. Unlisted codes fall back to a default message, and the HTTP,
 * connection and login mappings also log the unknown code with GLog. describeLoginError can fill
 * in a remaining-attempt count or a lock delay, and for two codes it also clears the stored
 * auto-login ticket in PortalInfoCache.
 */
package hik.bussiness.isms.facedetectportal.remote;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.bussiness.isms.facedetectportal.R;
import hik.common.isms.basic.utils.ISMSUtils;

import java.text.MessageFormat;

public class ErrorDesc {
    /**
     * Only five codes get their own message. Any other value, including HTTP statuses, returns
     * keep_failed_content, and nothing is logged.
     */
    public static String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case 112201736:
                return ISMSUtils.getString(R.string.isms_facedetectportal_ad_auth_fail);
            case 112201734:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_not_exist);
            case 112201740:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_forbidden);
            case 112201755:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_blocked);
            case 112201762:
                return ISMSUtils.getString(R.string.isms_facedetectportal_online_user_exceeded_limit);
            default:
                return ISMSUtils.getString(R.string.isms_facedetectportal_keep_failed_content);
        }
    }

    /**
     * Handles HTTP statuses and a few server codes in one switch: 404 and 502 give bad_request,
     * 408 gives request_timeout, and 400 gives the check-IP message.
     */
    public static String describeHttpError(int httpErrorCode) {
        String errDesc;
        switch (httpErrorCode) {
            case 404:
            case 502:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_bad_request);
                break;
            case 408:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_request_timeout);
                break;
            case 112201740:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_user_forbidden);
                break;
            case 112201741:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_password_not_strong_msg);
                break;
            case 112201743:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_password_expired_msg);
                break;
            case 112201751:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_password_error);
                break;
            case 112201755:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_user_blocked);
                break;
            case 400:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                break;
            // Unknown codes also get the check-IP message, and the code is logged.
            default:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                GLog.e("ErrorDescUtils", "[ " + httpErrorCode + " ]login error : ");
                break;
        }
        return errDesc;

    }

    /**
     * For -1 the result also depends on the exception message. Among the other listed codes,
     * errorMsg is read only for 112197635.
     */
    public static String describeConnectError(int errorCode, String errorMsg) {
        String errDesc;
        switch (errorCode) {
            case -1:
                if (TextUtils.isEmpty(errorMsg)) {
                    errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                } else {
                    // Matching is a case-sensitive substring search. For example, "Read timed out"
                    // contains "time" and gives request_timeout. An empty message, a connect
                    // failure, an unresolved host or any other text gives the check-IP message.
                    if (TextUtils.equals("connect timed out", errorMsg) || errorMsg.contains("time")) {
                        errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_request_timeout);
                    } else {
                        if (errorMsg.contains("Failed to connect to")) {
                            errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                        } else if (errorMsg.contains("Unable to resolve host")) {
                            errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                        } else {
                            errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                        }
                    }
                }
                break;
            // Here this code gives core_or_login_service_not_config, while describeLoginError maps
            // the same code to core_service_not_config.
            case 112201761:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_core_or_login_service_not_config);
                break;
            case 112197635:
                // The SMS failure text is chosen only when errorMsg contains "sms send fail"; a
                // null, empty or other message falls back to the check-IP message. Code 112205971
                // gives the SMS text without looking at the message.
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.contains("sms send fail")) {
                    errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_sms_send_fail);
                } else {
                    errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                }
                break;
            case 112201763:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_phone_num_not_register);
                break;
            case 112201764:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_varifycode_expired);
                break;
            case 112201765:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_phone_num_intent_multi_people);
                break;
            case 112205971:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_sms_send_fail);
                break;
            case 400:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                break;
            case 404:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_error_bad_request);
                break;
            case 408:
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_request_timeout);
                break;
            default:
                // Logs the code but not errorMsg.
                errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                GLog.e("ErrorDescUtils", "[ " + errorCode + " ]login error : ");
                break;
        }
        return errDesc;
    }


    /**
     * verifyCodeRemainCount is shown for a wrong password or verify code when it is above zero.
     * retryLimitDelay, in milliseconds, is shown for the lock code when it is above zero. The
     * negative codes -4 to -1 and statuses 400 and 404 are handled alongside the server codes.
     */
    public static String describeLoginError(int errorCode, String errorMsg, int verifyCodeRemainCount, long retryLimitDelay) {
        switch (errorCode) {
            case -4:
            case -3:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_bad_request);
            case -2:
                return ISMSUtils.getString(R.string.isms_facedetectportal_request_timeout);
            case -1:
                // Whatever errorMsg holds, -1 ends in the check-IP message here.
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (TextUtils.equals("connect timed out", errorMsg) || errorMsg.contains("time")) {
                        return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                    }
                    if (errorMsg.contains("Failed to connect to")) {
                        return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                    } else if (errorMsg.contains("Unable to resolve host")){
                        return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                    } else {
                        return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                    }
                } else {
                    return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                }
            case 400:
                return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
            case 404:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_bad_request);
            case 112197635:
                // Besides describing the error, this clears the stored ticket.
                // setAutoLoginTicket("") writes an empty string and bumps the write count, so any
                // ticket write still in flight is dropped too. The same happens for 112201760.
                errorMsg = ISMSUtils.getString(R.string.isms_facedetectportal_unknown_error);
                PortalInfoCache.getInstance().setAutoLoginTicket("");
                return errorMsg;
            case 112201771:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_lose_efficacy);
            case 112201729:
                return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
            case 112201730://ip登录限制
                return ISMSUtils.getString(R.string.isms_facedetectportal_ip_or_mac_limit);

            case 112201731:
            case 112201735:
                // With a positive count, MessageFormat fills the template with it; for example, 3
                // is passed as the first argument. A count of zero or less gives the plain wrong
                // user-or-password message.
                return verifyCodeRemainCount > 0
                        ? MessageFormat.format(ISMSUtils.getString(R.string.isms_facedetectportal_user_psd_wrong_how_retry), verifyCodeRemainCount)
                        : ISMSUtils.getString(R.string.isms_facedetectportal_error_user_or_pwd_wrong);

            case 112201732:
            case 112201733:
            case 112201737:
            case 112201738:
            case 112201739:
            case 112201744:
                return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);

            case 112201746:
            case 112201745:
            case 112201747:
            case 112201748:
            case 112201750:
            case 112201752:
            case 112201753:
                return ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);

            case 112201749: //用户密码错误
            case 112201751: //用户密码错误
                return verifyCodeRemainCount > 0
                        ? MessageFormat.format(ISMSUtils.getString(R.string.isms_facedetectportal_user_psd_wrong_how_retry), verifyCodeRemainCount)
                        : ISMSUtils.getString(R.string.isms_facedetectportal_error_user_or_pwd_wrong);

            case 112201754: //用户第一次登录
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_first_login_tip);

            case 112201755: //用户锁定
                // A positive delay is turned into text by formatRetryDelay and passed to the
                // locked template. Zero or less gives the plain blocked message.
                return retryLimitDelay > 0
                        ? MessageFormat.format(ISMSUtils.getString(R.string.isms_facedetectportal_user_locked_how_retry), formatRetryDelay(retryLimitDelay))
                        : ISMSUtils.getString(R.string.isms_facedetectportal_error_user_blocked);

            // Both codes get the same need-verify-code message.
            case 112201757:
            case 112201756:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_need_verifyCode);
            case 112201758:
                // Follows the same pattern as the password codes, using the verify-code templates.
                return verifyCodeRemainCount > 0
                        ? MessageFormat.format(ISMSUtils.getString(R.string.isms_facedetectportal_verify_code_error_how_retry), verifyCodeRemainCount)
                        : ISMSUtils.getString(R.string.isms_facedetectportal_error_verify_code_error);
            case 112201759://验证码为空
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_verify_code_empty);
            case 112201760://自动登录ticket鉴权未通过
                errorMsg = ISMSUtils.getString(R.string.isms_facedetectportal_error_auto_login_ticket_invalid);
                PortalInfoCache.getInstance().setAutoLoginTicket("");
                return errorMsg;

            case 112201734:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_not_exist);

            case 112201740: // 用户禁用登录
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_user_forbidden);

            case 112201741:
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_password_not_strong_msg);

            case 112201743://登陆密码过期
                return ISMSUtils.getString(R.string.isms_facedetectportal_error_password_expired_msg);

            case 112201761://core、登陆模块异常
                return ISMSUtils.getString(R.string.isms_facedetectportal_core_service_not_config);
            case 112201762:
                return ISMSUtils.getString(R.string.isms_facedetectportal_online_user_exceeded_limit);
            case 112201736:
                return ISMSUtils.getString(R.string.isms_facedetectportal_ad_auth_fail);

            default:
                // Unlisted codes give the check-IP message and log both the code and errorMsg.
                String errDesc = ISMSUtils.getString(R.string.isms_facedetectportal_connect_failed_check_ip);
                GLog.e("ErrorDescUtils", "[ " + errorCode + " ]login error : " + errorMsg);
                return errDesc;
        }
    }


    /**
     * Takes milliseconds and reports one whole unit, truncated by integer division: seconds below
     * 60 s, minutes below 60 min, otherwise hours. For example, 45000 gives 45 seconds, 150000
     * gives 2 minutes, and 5399000 (89 min) gives 1 hour.
     */
    private static String formatRetryDelay(long retryLimitDelay) {
        long min = retryLimitDelay / 60 / 1000;
        if (retryLimitDelay / 1000 < 60) {
            return (retryLimitDelay / 1000) + ISMSUtils.getString(R.string.isms_facedetectportal_seconds);
        } else if (min < 60) {
            return min + ISMSUtils.getString(R.string.isms_facedetectportal_minutes);
        } else {
            return retryLimitDelay / 60 / 60 / 1000 + ISMSUtils.getString(R.string.isms_facedetectportal_hours);
        }
    }
}
