// Stand-in for a User Messaging Platform internal (com.google.android.ump:user-messaging-platform, not served; merged in the vendored consent code): builds a consent form from its resources; the built component hands the form out through its provider.
package consent;

import com.google.android.gms.common.api.internal.k2_2;

public final class ConsentFormBuilder {
    private ConsentFormResources resources;

    public ConsentFormBuilder setResources(ConsentFormResources resources) {
        this.resources = resources;
        return this;
    }

    public Component build() {
        return new Component(resources);
    }

    /** A built form: its resources and the provider of the form (k2_2 answers none here). */
    public static final class Component {
        public final ConsentFormResources resources;
        public final Object formProvider = new k2_2(null);

        Component(ConsentFormResources resources) {
            this.resources = resources;
        }
    }
}
