// Stands in for an AppLovin SDK callback type under the name the tree gives it (the merged listeners implement it); the served SDK keeps it internal. Nothing calls a member of it here.
package callback;

public interface ResultHandler {
}
