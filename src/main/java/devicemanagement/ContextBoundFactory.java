/*
 * On each get(), reads a Context from the injected provider and builds a fresh
 * DeviceManagementViewModel with it; nothing is cached between calls.
 */
package devicemanagement;

import android.content.Context;

import q10.a_2;
import app.AppComponent;
import zy.e_2;

public final class ContextBoundFactory implements e_2 {
    public final a_2<Context> contextProvider;

    public ContextBoundFactory(AppComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        return new DeviceManagementViewModel(context);
    }
}
