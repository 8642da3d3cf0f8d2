/*
 * Builds a new ResourceUrlDownloader on every get call from the current values of three providers:
 * application context, device id and service manager. The constructor stores the providers as it
 * receives them.
 */
package app.resourcedownload;

import android.content.Context;

import app.config.DeviceId;

import com.evsanor.dravino.android.core.ServiceManager;

import zy.e_2;

public final class ServiceFactory implements e_2 {

    public final q10.a_2<Context> contextProvider;
    public final q10.a_2<DeviceId> userProvider;
    public final q10.a_2<ServiceManager> coreProvider;

    public ServiceFactory(e_2 contextProvider, e_2 userProvider, e_2 coreProvider) {
        this.contextProvider = contextProvider;
        this.userProvider = userProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        return new ResourceUrlDownloader(this.contextProvider.get(), this.userProvider.get(), this.coreProvider.get());
    }
}
