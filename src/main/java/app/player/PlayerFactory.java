/*
 * A provider that builds one of two unrelated objects, chosen by type, from the same three
 * providers.
 */
package app.player;

import android.content.Context;

import app.config.DeviceId;
import app.media.PlaybackViewModel;
import app.service.OnlineServicesRepository;

import com.google.gson.Gson;

import com.evsanor.dravino.android.core.ServiceManager;

import readingmap.ReadingMapHelper;

import injection.Provider;

public final class PlayerFactory implements Provider {

  public final int type;
  public final injection.Provider firstProvider;
  public final injection.Provider secondProvider;
  public final injection.Provider thirdProvider;

  public PlayerFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, int type) {
    this.type = type;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public Object get() {
    // Type 0 treats the providers as PlaybackViewModel, ServiceManager and ReadingMapHelper. Any
    // other value, such as 1 or -1, treats them as DeviceId, Context and Gson. A provider that
    // yields the wrong type throws ClassCastException at the cast.
    switch (type) {
      case 0:
        return new RadioViewModel(
                (PlaybackViewModel) firstProvider.get(),
                (ServiceManager) secondProvider.get(),
                (ReadingMapHelper) thirdProvider.get());
      default:
        return new OnlineServicesRepository(
                (DeviceId) firstProvider.get(),
                (Context) secondProvider.get(),
                (Gson) thirdProvider.get());
    }
  }
}
