/*
 * Turns an error code and message into the text shown to the user, read from string resources
 * through ISMSUtils. Code -1 is sorted by its message, several HTTP and server codes get their own
 * strings, and any other code is logged with its value and falls back to the connection-check
 * text. A string is therefore assigned in every branch.
 */
package hik.bussiness.isms.facedetectphone.utils;

import android.text.TextUtils;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectphone.R;
import hik.common.isms.basic.utils.ISMSUtils;

import java.net.HttpURLConnection;

/**
 * ErrorDescUtils
 * 错误码对应的显示文字
 */

public class ErrorDescUtils {

    /**
     * 根据错误码获取文字描述，如果返回的是"网络连接异常"，则要检测网络参数地址填写的对不对
     * @param code 错误码
     * @param message 错误信息
     */
    public static String getErrorDesc(int code, String message) {
        String errorDesc = "";
        switch (code) {
            case -1:
                // Java系统错误码(无网络等)
                if (TextUtils.isEmpty(message)) {
                    //网络不可用
                    errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                } else {
                    // The substring test on time catches messages such as connect timed out or
                    // read timed out; every other -1 case, including a null or empty message, ends
                    // at the connection-check text.
                    if (TextUtils.equals("connect timed out", message) || message.contains("time")) {
                        errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_request_timeout);
                    } else if (message.contains("Failed to connect to")) {
                        //连接服务失败，请检查IP地址和端口是否正确
                        errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                    } else if (message.contains("Unable to resolve host")) {
                        //未能解析主机名
                        errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                    } else {
                        errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                    }
                }
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                // 404 maps to the bad-request text, while 400 maps to the connection-check text.
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_error_bad_request);
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                break;
            // 61870124 and 61870104 are also the two codes that FaceDetectDetailFragment
            // broadcasts instead of toasting.
            case 61870124:
                // 未查询到该用户信息 (错误码: 61870124)
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_error_user_not_exist);
                break;
            case 61870104:
                // 人员ID与手机不匹配 (错误码: 61870104)
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_error_personid_not_match_phone);
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_request_timeout);
                break;
            case 61870151:
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_error_no_effective_pcnvr_config);
                break;
            default:
                // Only the code is logged; the message argument is left out.
                GLog.e("ErrorDescUtils", "[ " + code + " ]get face picture error : ");
                errorDesc = ISMSUtils.getString(R.string.isms_facedetectphone_connect_failed_check_ip);
                break;
        }

        return errorDesc;
    }
}
