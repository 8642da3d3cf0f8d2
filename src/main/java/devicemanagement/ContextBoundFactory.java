package devicemanagement;

import android.content.Context;

import q10.InstanceProvider;
import app.AppComponent;
import zy.InstanceFactory;

/**
 * Builds a new DeviceManagementViewModel on each get with the currently provided Context.
 */
public final class ContextBoundFactory implements InstanceFactory {
    public final InstanceProvider<Context> contextProvider;

    public ContextBoundFactory(AppComponent.ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // The context is fetched on each call, not at construction.
        Context context = this.contextProvider.get();
        return new DeviceManagementViewModel(context);
    }
}
