package render;

/**
 * Draws a page into a target whose drawing bounds it sets.
 */
public interface PageRenderer {
    Target getTarget();

    /**
     * The surface a page is drawn into.
     */
    interface Target {
        void setBounds(float left, float top, float right, float bottom, int page);
    }
}
