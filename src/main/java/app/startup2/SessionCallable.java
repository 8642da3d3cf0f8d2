/*
 * Returns the subscription state that SubscriptionStatus.getSubscriptionStatus gives for the
 * active service, which is read from the app's service manager when call() runs.
 */
package app.startup2;

import java.util.concurrent.Callable;

import app.DraviNoApp;
import app.api.SubscriptionStatus;
import app.core.SubscriptionState;

public final class SessionCallable implements Callable<SubscriptionState> {
  @Override
  public final SubscriptionState call() {
    return SubscriptionStatus.getSubscriptionStatus(DraviNoApp.getExistingInstance().getServiceManager().getActiveService());
  }
}
