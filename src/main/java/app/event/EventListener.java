/*
 * Callback that receives one Event, of any payload type, per onEvent call.
 */
package app.event;

public interface EventListener {

    void onEvent(Event<?> event);

}
