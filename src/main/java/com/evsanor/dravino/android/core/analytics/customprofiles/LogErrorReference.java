/*
 * Lets a Logger channel's error method be passed as a one-argument Kotlin function, with the
 * channel bound as the reference's receiver.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import logging.Logger;

/**
 * The function reference {@code channel::e}: logs an error to a Logger channel.
 */
public final class LogErrorReference extends FunctionReferenceImpl implements Function1 {

    public LogErrorReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    /**
     * Both casts throw ClassCastException unless the receiver is a Logger.Channel and the argument
     * is a Throwable.
     */
    @Override
    public Object invoke(Object throwable) {
        ((Logger.Channel) this.receiver).e((Throwable) throwable);
        return Unit.INSTANCE;
    }
}
