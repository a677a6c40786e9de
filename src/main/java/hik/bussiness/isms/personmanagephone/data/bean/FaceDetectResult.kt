/*
 * Holds a face detection result code and optional face image bytes.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep

@Keep
data class FaceDetectResult(val result: Int, val faceByte: ByteArray? = null)
