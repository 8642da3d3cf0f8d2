/*
 * AutoDownloadHelper listener that reports a download's outcome into a PublicationViewModel's
 * LiveData through postValue, so its callbacks can arrive on any thread. reportSuccess decides
 * whether success is announced, and isSubscription whether as isSubscribed or as
 * downloadCompleted.
 */
package app.publications.hub;

import app.core.OrderHelper;
import runnables.AutoDownloadHelper;

public final class LoadCallback implements AutoDownloadHelper.Listener {
    public final PublicationViewModel viewModel;
    public final boolean reportSuccess;
    public final boolean isSubscription;
    public final OrderHelper.IssueState issueState;

    public LoadCallback(PublicationViewModel viewModel, boolean reportSuccess, boolean isSubscription,
            OrderHelper.IssueState issueState) {
        this.viewModel = viewModel;
        this.reportSuccess = reportSuccess;
        this.isSubscription = isSubscription;
        this.issueState = issueState;
    }

    @Override
    public final void onSuccess() {
        PublicationViewModel publicationViewModel = this.viewModel;
        publicationViewModel.isDownloading.postValue(Boolean.FALSE);
        if (reportSuccess) {
            if (isSubscription) {
                publicationViewModel.isSubscribed.postValue(Boolean.TRUE);
            } else {
                publicationViewModel.downloadCompleted.postValue(Boolean.TRUE);
            }
        }
    }

    @Override
    public final void onError(String str) {
        PublicationViewModel publicationViewModel = this.viewModel;
        publicationViewModel.isDownloading.postValue(Boolean.FALSE);
        // On failure the issue counts as opened only when success was not to be reported;
        // updateSaveState runs on that changed state before the message, with null replaced by an
        // empty string, is posted.
        boolean opened = !reportSuccess;
        issueState.isIssueOpened = opened;
        publicationViewModel.updateSaveState();
        publicationViewModel.errorMessage.postValue(str == null ? "" : str);
    }
}
