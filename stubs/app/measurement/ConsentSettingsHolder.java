// Stand-in for the measurement SDK's consent settings holder (play-services-measurement internal, merged in the vendored app/measurement code): reaches the measurement component that applies a consent change.
package app.measurement;

import com.google.android.gms.common.api.internal.j2_2;

public final class ConsentSettingsHolder {
    public final Parent parent;

    public ConsentSettingsHolder(Parent parent) {
        this.parent = parent;
    }

    /** The owner of the holder: the measurement component (its `c` is the AppMeasurementContext). */
    public static final class Parent {
        public final j2_2 component;

        public Parent(j2_2 component) {
            this.component = component;
        }
    }
}
