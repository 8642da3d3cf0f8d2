package app.startup2;

import java.util.concurrent.Callable;

import app.DraviNoApp;
import app.api.SubscriptionStatus;

/**
 * Resolves the subscription status of the active service; requires the ServiceLocator instance to
 * exist already.
 */
public final class SessionCallable implements Callable {
  @Override
  public final Object call() {
    return SubscriptionStatus.getSubscriptionStatus(DraviNoApp.getExistingInstance().getServiceManager().getActiveService());
  }
}
