/*
 * Two commands, start and cancel, keyed by a long issue id; DownloadServiceClient implements both.
 */
package app.download3;

public interface DownloadCommands {

    void start(long issueId);
    void cancel(long issueId);

}
