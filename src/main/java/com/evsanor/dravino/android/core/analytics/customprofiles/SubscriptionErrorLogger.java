/*
 * Lets Timber's error logging be passed as a one-argument Kotlin function, with the Timber.Forest
 * object bound as the reference's receiver.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import timber.log.Timber;

/**
 * The function reference {@code Timber.Forest::e}: logs a subscription error through Timber.
 */
public final class SubscriptionErrorLogger extends FunctionReferenceImpl implements Function1 {

    public SubscriptionErrorLogger(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    /**
     * Unit is returned because a Kotlin Function1 must return a value even when it only logs, and
     * an argument that is not a Throwable fails the cast.
     */
    @Override
    public Object invoke(Object throwable) {
        ((Timber.Forest) this.receiver).e((Throwable) throwable);
        return Unit.INSTANCE;
    }
}
