/*
 * Callbacks for a transfer: its start with the total size, progress positions, completion and
 * cancellation.
 */
package app.transfer;

public interface TransferListener {

    void onStart(long size);

    void onProgress(long position);

    void onComplete();

    void onCancel();
}
