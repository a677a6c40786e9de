/*
 * Turns an error code into a message for the user. describeError logs the code and msg, then maps
 * the transport codes -1/400, -2/408 and -3/-4/404 and two service codes to fixed string
 * resources. Any other code falls back to an upload-failed text. buildErrorMessage appends an
 * optional code, rendered by formatHexCode as "0x" plus eight hex digits. msg is only logged and
 * never shown.
 */
package hik.bussiness.isms.personmanagephone

import com.gxlog.GLog
import hik.common.isms.basic.utils.ISMSUtils
import java.text.MessageFormat

object PMErrorDescriber {
    private fun formatHexCode(code: Int): String{
        val  hexCode = Integer.toHexString(code)
        val buffer = StringBuilder(hexCode)
        // Pads the hex on the left to eight digits: 255 gives "ff", six zeros are inserted, and
        // the result is "0x000000ff". Negative codes already give eight digits in two's
        // complement, so they get no padding.
        if(hexCode.length < 8) {
            val leftZeroCount = 8 - hexCode.length
            val leftZeroStr = StringBuilder("0")
            for (index in 0 until leftZeroCount) {
                buffer.insert(0, leftZeroStr)
            }
        }
        return MessageFormat.format("{0}{1}", "0x", buffer.toString())
    }

    private fun buildErrorMessage(errorCode: Int, arg: Int? = null): String {
        var subArg = ""
        if (arg != null) {
            subArg = formatHexCode(arg)
        }
        return MessageFormat.format("{0}{1}", ISMSUtils.getString(errorCode), subArg)
    }

    fun describeError(errorCode: Int, msg: String): String {
        GLog.e("PMDescUtils", "errorCode is $errorCode , msg is $msg")
        when(errorCode) {
            -1, 400 -> {
                return buildErrorMessage(R.string.pmphone_connect_failed_check_ip)
            }
            -2, 408 -> {
                return buildErrorMessage(R.string.pmphone_request_timeout)
            }
            -3, -4, 404 -> {
                return buildErrorMessage(R.string.pmphone_error_bad_request)
            }
            else -> {
                when(errorCode) {
                    61870124 -> return buildErrorMessage(R.string.pmphone_error_user_not_exist)
                    61870151 -> return buildErrorMessage(R.string.pmphone_error_no_effective_pcnvr_config)
                    else -> {
                        // Non-positive codes not matched above get the plain text with no code. A
                        // positive code is shown in hex, for example 500 becomes the text followed
                        // by "0x000001f4".
                        if (errorCode <= 0) {
                            return ISMSUtils.getString(R.string.pmphone_upload_failed)
                        } else {
                            return buildErrorMessage(R.string.pmphone_upload_failed_with_error_code, errorCode)
                        }
                    }
                }
            }
        }
    }

}
