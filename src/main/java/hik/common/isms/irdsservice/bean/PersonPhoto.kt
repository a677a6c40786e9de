/*
 * Describes one stored photo of a person: its own index code, picture URI, server index code and
 * owning personId, all nullable strings parsed by Gson.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonPhoto(
    @SerializedName("personPhotoIndexCode")
    val personPhotoIndexCode: String? = null,
    @SerializedName("picUri")
    val picUri: String? = null,
    @SerializedName("serverIndexCode")
    val serverIndexCode: String? = null,
    @SerializedName("personId")
    val personId: String? = null
)
