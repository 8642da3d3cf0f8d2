package app.components;

import app.homefeed.ComponentInitializer;

import com.google.firebase.components.ComponentRegistrar;

import components.Component;
import components.ComponentRegistrarProcessor;
import components.Dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Copies each component a registrar declares, wrapping the factory of every named component in a
 * ComponentInitializer that keeps the component name.
 */
public final class ComponentsProcessor implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        ArrayList list = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String name = component.name;
            // Named components are rebuilt around a wrapping factory; unnamed ones pass through unchanged.
            if (name != null) {
                ComponentInitializer factory = new ComponentInitializer(name, component);
                int type = component.type;
                Set publishedEvents = component.publishedEvents;
                Set providedInterfaces = component.providedInterfaces;
                Set<Dependency> dependencies = component.dependencies;
                int instantiation = component.instantiation;
                // Rebuilds the component with the same name, interfaces, dependencies,
                // instantiation, type and events, so only the factory differs from the original.
                component = new Component<>(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents);
            }
            list.add(component);
        }
        return list;
    }
}
