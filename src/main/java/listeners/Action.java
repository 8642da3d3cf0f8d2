package listeners;

/**
 * Marks a shared callback object that can stand for a user action; it declares no calls of its
 * own, the implementing classes are reached through their other callback interfaces.
 */
public interface Action {
}
