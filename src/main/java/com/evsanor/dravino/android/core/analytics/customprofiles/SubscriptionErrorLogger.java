package com.evsanor.dravino.android.core.analytics.customprofiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import timber.log.Timber;

/**
 * The function reference {@code Timber.Forest::e}: logs a subscription error through Timber.
 */
public final class SubscriptionErrorLogger extends FunctionReferenceImpl implements Function1<Throwable, Unit> {

    public SubscriptionErrorLogger(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public Unit invoke(Throwable throwable) {
        ((Timber.Forest) this.receiver).e(throwable);
        return Unit.INSTANCE;
    }
}
