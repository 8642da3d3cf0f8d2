/*
 * Returns each component of a registrar in its original order. Each named component is replaced by
 * a rebuilt copy whose factory is a ComponentInitializer made from the name and the original
 * component. The rebuilt copy reads its provided interfaces, dependencies, instantiation, type and
 * published events from the original.
 */
package app.components;

import app.homefeed.ComponentInitializer;

import com.google.firebase.components.ComponentRegistrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.components.Dependency;
import components.ComponentFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ComponentsProcessor implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        ArrayList list = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String name = component.getName();
            // Named components are rebuilt around a wrapping factory; unnamed ones pass through unchanged.
            if (name != null) {
                ComponentInitializer factory = new ComponentInitializer(name, component);
                int type = ComponentFields.type(component);
                Set publishedEvents = component.getPublishedEvents();
                Set providedInterfaces = component.getProvidedInterfaces();
                Set<Dependency> dependencies = component.getDependencies();
                int instantiation = ComponentFields.instantiation(component);
                // ComponentFields.create takes the metadata in this exact argument order.
                // Assigning back to the loop variable lets the single add below store either the
                // rebuilt or the untouched component.
                component = ComponentFields.create(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents);
            }
            list.add(component);
        }
        return list;
    }
}
