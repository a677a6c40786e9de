/*
 * Passes a failed keyword person search to the callback as an error code and message, read from
 * exception after super.accept(e) runs.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.ErrorConsumer

internal class PersonSearchErrorHandler(private val callback: IrdsCallback<*>) : ErrorConsumer<Throwable>() {

    override fun accept(e: Throwable) {
        super.accept(e)
        callback.onError(exception!!.errorCode, exception!!.message ?: "unknown error")
    }
}
