package comments;

/** The comments panel of an article. */
public final class CommentsPanel {
    private CommentsPanel() {
    }

    /** The screen that hosts the panel; takes the panel's events. */
    public interface CommentsHost {
        void accept(Object event) throws Exception;
    }
}
