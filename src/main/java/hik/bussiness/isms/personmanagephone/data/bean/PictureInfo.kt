/*
 * Describes a picture by name and URL, with time and size values that callers must always supply.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep

@Keep
data class PictureInfo(
        var picName: String? = null,
        var picUrl: String? = null,
        // 时间
        var time: Long,
        // 尺寸
        var size: Long
)
