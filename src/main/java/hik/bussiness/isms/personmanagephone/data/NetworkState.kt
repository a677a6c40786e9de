/*
 * Load state value whose private constructor forces use of the factories. loaded and loading
 * return shared singletons, so identical instances compare equal. failed builds a new instance
 * each time, carrying a message and error code.
 */
package hik.bussiness.isms.personmanagephone.data

import androidx.annotation.Keep

@Keep
data class NetworkState private constructor(val status: Status, val msg: String? = null, val code: Int? = null) {
    companion object {
        private val LOADED = NetworkState(Status.SUCCESS)
        private val LOADING = NetworkState(Status.RUNNING)

        fun loaded(): NetworkState = LOADED
        fun loading(): NetworkState = LOADING
        fun failed(msg: String?, errorCode: Int?): NetworkState = NetworkState(Status.FAILED, msg, errorCode)
    }
}
