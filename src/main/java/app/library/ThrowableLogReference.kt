/*
 * Function reference that, when invoked with a Throwable, hands it to d on its receiver, which
 * must be the Logger companion.
 */
package app.library

import logging.Logger
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Kotlin reference to logger
 */
class  ThrowableLogReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Throwable, Any?> {
    override fun invoke(throwable: Throwable): Any? {
        return (receiver as Logger.Companion).d(throwable)
    }

}
