package hik.bussiness.isms.personmanagephone.data

import androidx.annotation.Keep

/**
 * Enum class representing the status of the network.
 */
@Keep
enum class Status {
    /**
     * RUNNING backs loading(), SUCCESS backs loaded() and FAILED backs failed().
     */
    RUNNING,
    SUCCESS,
    FAILED
}
