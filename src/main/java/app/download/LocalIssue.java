package app.download;

import java.io.File;

public final class LocalIssue extends Issue {

    /** Folder the issue was handed over in, and its message id; init() makes them the issue's storage and id. */
    public File folder;
    public long mid;

    /** State of an issue whose parts all came with its folder: every part present and downloaded. */
    public final int completeState = flagMask | 1;

    /** Where the issue came from: 1 for a folder handed over by another app. */
    public int origin;

    /** Values read from the issue's queue file. */
    public String password, encryptionType, country;
    public boolean rightToLeft, smartFlowDisabled;

    /** Tools allowed for an issue opened from a folder. */
    public boolean canPrint, canShare, canCopy, canTranslate, canListen, canComment, canBookmark, canEmail,
            canSearch, canZoom, canHighlight, canOpenLinks, canSaveImages, canPlayMedia, canOpenSmartFlow,
            canDownloadPages;

    /**
     * Takes the folder and message id given at opening as the issue's storage root and id, so its
     * parts are read from folder/issues/&lt;mid&gt;/.
     */
    public void init() {
        cacheDirFile = folder;
        createdTime = mid;
        issueKey = mid;
    }

    @Override
    public File getPagesDir() {
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/pages").toString());
    }

    @Override
    public File getPdfFile() {
        // All paths sit under issues/<createdTime> in the cache root; createdTime 42 gives
        // issues/42/42.pdn here.
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/").append(createdTime).append(".pdn").toString());
    }

    @Override
    public e10.v_2 loadPagesObservable(boolean channelEdition) {
        return new e10.p_2<>(new LayoutLoader(this, channelEdition)).o(n10.a_2.b);
    }

    @Override
    public File getLayoutDir() {
        return new File(getCacheRoot(true), new StringBuilder().append("issues/").append(createdTime).append("/layout").toString());
    }
}
