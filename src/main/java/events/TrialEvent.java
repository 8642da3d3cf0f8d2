/*
 * An empty event class: with no fields, only its type tells one event apart from another.
 */
package events;

public final class TrialEvent {

}
