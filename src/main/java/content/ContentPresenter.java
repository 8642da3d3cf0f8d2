package content;

/**
 * Presents content that is loaded by a job: start() begins loading unless a job runs.
 */
public interface ContentPresenter {
    /** The loading job that runs, null while none does. */
    Object getCurrentJob();

    void start();
}
