/*
 * Dependency-injection provider whose kind picks the product: 0 builds a SubscriptionsViewModel
 * from a StringProvider, 1 an ExceptionReporter from an AppConfig, and any other value an
 * AndroidViewModelFactory from a Map.
 */
package provider;

import java.util.Map;

import app.AndroidViewModelFactory;
import app.callback.ExceptionReporter;
import app.config.AppConfig;
import app.core.StringProvider;

import injection.Provider;

// Creates the instance selected by kind from the value of the source provider.
public final class SwitchingProvider implements Provider {
  public final injection.Provider source;
  public final int kind;

  public SwitchingProvider(Provider source, int kind) {
    this.source = source;
    this.kind = kind;
  }

  @Override
  public final Object get() {
    // Each call asks source again and builds a new object; if source yields the wrong type for the
    // kind, the cast throws ClassCastException.
    switch (this.kind) {
      case 0:
        StringProvider stringProvider = (StringProvider) source.get();

          return new SubscriptionsViewModel(stringProvider);
      case 1:
        AppConfig appConfig = (AppConfig) source.get();

          return new ExceptionReporter(appConfig);
    }

    // default branch
     Map value = (Map) this.source.get();
     return new AndroidViewModelFactory(value);

  }

}
