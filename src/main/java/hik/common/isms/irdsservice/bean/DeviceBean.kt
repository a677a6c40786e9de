package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Desc:设备信息实体类
 */

@Keep
data class DeviceBean(
    @SerializedName("belongIndexCode")
    var belongIndexCode: String? = null,//所属编号
    @SerializedName("createTime")
    var createTime: String? = null,//创建时间
    @SerializedName("deviceKeyVersion")
    var deviceKeyVersion: String? = null,//设备key版本
    @SerializedName("devSerialNum")
    var devSerialNum: String? = null,//设备序列号
    @SerializedName("deviceKey")
    var deviceKey: String? = null,//设备Key
    @SerializedName("deviceType")
    var deviceType: String? = null,//设备类型
    @SerializedName("deviceCode")
    var deviceCode: String? = null,//设备编号
    @SerializedName("indexCode")
    var indexCode: String? = null,//外部编号
    @SerializedName("ip")
    var ip: String? = null,//ip地址
    @SerializedName("manufacturer")
    var manufacturer: String? = null,//制造商
    @SerializedName("name")
    var name: String? = null,//设备或者资源名称
    @SerializedName("netZoneId")
    var netZoneId: String? = null,//网络域ID
    @SerializedName("port")
    var port: String? = null,//端口号
    @SerializedName("regionIndexCode")
    var regionIndexCode: String? = null,//设备所属区域编号
    @SerializedName("regionPath")
    var regionPath: String? = null,//区域路径
    @SerializedName("resourceType")
    var resourceType: String? = null,//资源类型
    @SerializedName("treatyType")
    var treatyType: String? = null,//设备接入协议
    @SerializedName("updateTime")
    var updateTime: String? = null,//修改时间
    @SerializedName("regionPathName")
    var regionPathName: String? = null,//区域名称路径
    @SerializedName("userName")
    var userName: String? = null,//设备登录名
    @SerializedName("password")
    var password: String? = null,
    //用于区域授权列表越级区域外部code
    var regionPathAvailableList : String? = null

) : Resource()
