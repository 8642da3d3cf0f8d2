package common;

/** Takes the reply to a request (e.g. whether a key event was handled). */
public interface Callback {
    void onKeyEventResult(Object reply);
}
