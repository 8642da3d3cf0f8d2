/*
 * Copies each start element's display-service-name attribute into a shared ValueHolder, where an
 * end-of-text listener can pair it with the element's text.
 */
package app.auth2;

import android.sax.StartElementListener;

import app.core.ValueHolder;

import org.xml.sax.Attributes;

public final class ServiceNameListener implements StartElementListener {
    public final ValueHolder displayNameHolder;

    public ServiceNameListener(ValueHolder displayNameHolder) {
        this.displayNameHolder = displayNameHolder;
    }

    public final void start(Attributes attributes) {
        // Attributes.getValue returns null when the attribute is absent, so a name set by an
        // earlier element doesn't carry over.
        String value = attributes.getValue("display-service-name");
        this.displayNameHolder.value = value;
    }
}
