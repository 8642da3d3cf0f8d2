package events

/** A request from the article flow's action menu, posted on the event bus. */
class Event(val action: Action?, val payload: Any?) {
    /** What the user asked for. */
    enum class Action {
        Listen,
        FontSize,
        /** Show the page slider (the flow toolbar's page strip). */
        PageSlider,
    }
}
