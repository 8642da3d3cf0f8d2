package components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;

/**
 * The container components are resolved from (Firebase's component container): a component's
 * factory gets it to look up what it depends on.
 */
public interface ComponentRegistry extends ComponentContainer {

    /** The default app, whose registered components {@code get(type)} answers. */
    static FirebaseApp getInstance() {
        return FirebaseApp.getInstance();
    }

    /** A registered component that is told when it is taken out of the registry. */
    interface Entry {
        void onRemove();
    }
}
