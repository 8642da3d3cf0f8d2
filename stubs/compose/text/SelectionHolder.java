// Stand-in for Compose foundation's SelectionController (internal) under the name the vendored text code (compose/text) gives it: the layout modifiers of the selectable text and the controller told when positioning ends.
package compose.text;

public final class SelectionHolder {
    public LayoutModifiers modifiers = LayoutModifiers.EMPTY;
    public final Controller controller;

    public SelectionHolder(Controller controller) {
        this.controller = controller;
    }

    /** Told each time the text's position changed. */
    public interface Controller {
        void end();
    }
}
