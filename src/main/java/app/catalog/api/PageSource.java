package app.catalog.api;

import branding.DalraVanConfigurationEntity;
import branding.NotificationTitlesEntity;

import kotlin.coroutines.Continuation;

import flow.StateFlowCollector;

import result.Outcome;

/**
 * Both loaders take a continuation and return Object, so a call may suspend and deliver its
 * collector through the continuation.
 */
public interface PageSource {
    public Object loadPrimary(Continuation<? super StateFlowCollector<Outcome<NotificationTitlesEntity>>> continuation);

    public Object loadSecondary(Continuation<? super StateFlowCollector<Outcome<DalraVanConfigurationEntity>>> continuation);
}
