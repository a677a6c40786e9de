/*
 * Holds one Gson-parsed page of DeviceBean records with total and paging fields; parentIndexCode
 * has no @SerializedName, so it maps by its field name.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeviceList(
    @SerializedName("list")
    var list: List<DeviceBean>? = null,//设备数据
    @SerializedName("total")
    var total: Int = 0,//总数
    @SerializedName("pageNo")
    var pageNo: Int = 0,//分页页码
    @SerializedName("pageSize")
    var pageSize: Int = 0,//分页大小
    var parentIndexCode: String = ""
)
