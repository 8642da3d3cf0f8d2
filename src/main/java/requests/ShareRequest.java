package requests;

/**
 * A menu action on an article or page set, run when its menu row is tapped: it carries the
 * article, the page set (issue filter) and the selected page numbers, and {@link #perform()}
 * does the work.
 */
public abstract class ShareRequest implements Runnable {
    public final Object article;
    public final Object issue;
    public final Object ids;

    public ShareRequest(Object article, Object issue, Object ids) {
        this.article = article;
        this.issue = issue;
        this.ids = ids;
    }

    public abstract void perform();

    @Override
    public final void run() {
        perform();
    }
}
