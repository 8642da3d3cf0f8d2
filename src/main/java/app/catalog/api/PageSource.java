/*
 * Contract for two suspend-style loads, each handing back through its continuation a Flow of
 * Result values: one of notification titles, one of a configuration entity.
 */
package app.catalog.api;

import branding.DalraVanConfigurationEntity;
import branding.NotificationTitlesEntity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlin.Result;

public interface PageSource {
    public Object loadPrimary(Continuation<? super Flow<Result<NotificationTitlesEntity>>> continuation);

    public Object loadSecondary(Continuation<? super Flow<Result<DalraVanConfigurationEntity>>> continuation);
}
