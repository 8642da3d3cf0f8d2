// Stands in for Firebase components' Provider under the name the tree gives it: gives the component's instance.
package inject;

public interface InstanceSource {
    Object get();
}
