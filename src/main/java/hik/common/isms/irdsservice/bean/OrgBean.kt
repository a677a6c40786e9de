/*
 * Holds one organization node that Gson parses, with its parent's code, a leaf flag and a sort
 * value. The class extends Resource.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * sort has no default, so Kotlin generates no no-arg constructor. orgPathName has no annotation,
 * so Gson maps it by its field name, and it stays mutable after parsing.
 */
@Keep
data class OrgBean(
    @SerializedName("orgIndexCode")
    val orgIndexCode: String? = null,
    @SerializedName("organizationCode")
    val organizationCode: String? = null,
    @SerializedName("orgName")
    val orgName: String? = null,
    @SerializedName("orgPath")
    val orgPath: String? = null,
    @SerializedName("parentOrgIndexCode")
    val parentOrgIndexCode: String? = null,
    @SerializedName("available")
    val available: Boolean = false,
    @SerializedName("leaf")
    val leaf: Boolean = false,
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("updateTime")
    val updateTime: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
    var orgPathName: String? = null,
    ) : Resource()
