/*
 * Shows a library issue's download status as a progress bar or one of several icons, all inflated
 * from a layout into this RelativeLayout. setMylibraryGroup stores the library item and calls
 * refresh, which reads the item's issue and maps it to a DownloadState and a percent. setState
 * then changes icon visibility only when the state differs from the stored one, and moves the bar
 * only when the percent differs. The fields state and progress hold the last applied values, and
 * those change checks compare against them.
 */
package com.evsanor.dravino.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ch.laregione.app.R;

import ui.library.LibraryPresenter;

import openbook.LibraryItemWrapper;

public class NewspaperDownloadProgress extends RelativeLayout
        implements LibraryPresenter {

    /**
     * None, Stopped and Error have no look of their own in setState: each falls into the default
     * branch, which shows only the download icon at full opacity.
     */
    public enum DownloadState {
        None,
        Stopped,
        Downloading,
        Cloud,
        Ready,
        Disabled,
        Error
    }

    /**
     * setState compares against this field to skip repeated view updates. Assigning it directly
     * leaves the views as they are, and a later setState with that same value then changes no
     * icon.
     */
    public DownloadState state = DownloadState.None;

    /**
     * Holds the percent last pushed to the bar. Because it starts at 0, a first setState with
     * progress 0 leaves the bar untouched.
     */
    public int progress = 0;
    public final ProgressBar progressBar;
    public final View iconDownload;
    public final View iconDownloaded;
    public final View iconCloud;
    public final View iconStop;
    public LibraryItemWrapper myLibraryGroupItem;

    public NewspaperDownloadProgress(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.newspaper_download_progress, this);
        progressBar = findViewById(R.id.progress);
        iconDownload = findViewById(R.id.icon_download);
        iconDownloaded = findViewById(R.id.icon_downloaded);
        iconCloud = findViewById(R.id.icon_cloud);
        iconStop = findViewById(R.id.icon_stop);
        // state is still None here, so this call matches both the stored state and the stored
        // progress and changes no view. The icons keep whatever visibility the layout gives them.
        setState(state, 0);
    }

    /**
     * The checks run in priority order, so a download flag wins over isDeleted, and isDeleted wins
     * over hasExpungeVersion. For example, an issue with no flag, not deleted and no expunge
     * version that reports 40 percent ends up as Downloading with the bar at 40.
     */
    @Override
    public final void refresh() {
        if (myLibraryGroupItem != null && myLibraryGroupItem.issue != null) {
            if (myLibraryGroupItem.issue.hasDownloadFlag()) {
                setState(DownloadState.Ready, 0);
            } else if (myLibraryGroupItem.issue.isDeleted) {
                setState(DownloadState.Stopped, 0);
            } else if (myLibraryGroupItem.issue.hasExpungeVersion()) {
                setState(DownloadState.Cloud, 0);
            } else {
                setState(DownloadState.Downloading, myLibraryGroupItem.issue.getDownloadPercent());
            }
        } else {
            // A missing item or a missing issue is shown as Stopped, which gets the default look
            // of a plain download icon.
            setState(DownloadState.Stopped, 0);
        }
    }

    public DownloadState getState() {
        return state;
    }

    public void setMylibraryGroup(LibraryItemWrapper myLibraryGroupItem2) {
        myLibraryGroupItem = myLibraryGroupItem2;
        // The view updates as soon as an item is set, so callers need no separate refresh call.
        refresh();
    }

    public void setState(DownloadState newState, int progress) {
        // Visibility and content description are rewritten only on a real state change. Repeated
        // calls with the same state, such as percent ticks while Downloading, skip straight to the
        // progress update below.
        if (!newState.equals(state)) {
            state = newState;
            switch (state) {
                case Downloading:
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    iconDownload.setVisibility(View.GONE);
                    iconStop.setVisibility(View.VISIBLE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
                case Ready:
                    progressBar.setVisibility(ProgressBar.GONE);
                    iconDownload.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.VISIBLE);
                    iconCloud.setVisibility(View.GONE);
                    // Only Ready sets a content description. Every other branch resets it to null.
                    setContentDescription(getContext().getString(R.string.newspaper_download_progress_content_description_downloaded));
                    break;
                case Cloud:
                    progressBar.setVisibility(ProgressBar.GONE);
                    iconDownload.setVisibility(View.GONE);
                    iconStop.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.VISIBLE);
                    setContentDescription(null);
                    break;
                case Disabled:
                    progressBar.setVisibility(ProgressBar.GONE);
                    iconDownload.setVisibility(View.VISIBLE);
                    // Disabled dims the download icon. The default branch sets alpha back to 1.0,
                    // so moving from Disabled to Stopped or Error restores full opacity.
                    iconDownload.setAlpha(0.3f);
                    iconStop.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
                case Error:
                default:
                    progressBar.setVisibility(ProgressBar.GONE);
                    iconDownload.setVisibility(View.VISIBLE);
                    iconDownload.setAlpha(1.0f);
                    iconStop.setVisibility(View.GONE);
                    iconDownloaded.setVisibility(View.GONE);
                    iconCloud.setVisibility(View.GONE);
                    setContentDescription(null);
                    break;
            }
        }

        // This update runs whatever the state, so the bar keeps moving while the state stays the
        // same. It also runs while the bar is hidden. Negative values are ignored and leave the
        // last percent in place.
        if (this.progress != progress && progress >= 0) {
            this.progress = progress;
            progressBar.setProgress(this.progress);
        }
    }

    @Override
    public LibraryItemWrapper getMyLibraryGroupItem() {
        return myLibraryGroupItem;
    }
}
