/*
 * Delivers a request's outcome: a typed result, or an error code and message.
 */
package hik.common.isms.irdsservice

interface IrdsCallback<T> {
    fun onSuccess(result: T)
    fun onError(errorCode: Int, errorMsg: String)
}
