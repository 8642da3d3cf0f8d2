package androidx.fragment.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;
import android.widget.Toast;

import app.layout4.MediaItem;
import app.layout4.VideoOverlay;

/**
 * The application's media helper (kind 9), with two small static helpers for text.
 */
public final class w_2 {
    public final int kind;

    public w_2(int kind) {
        this.kind = kind;
    }

    /** The host activity last attached to this helper (held weakly, so a closed activity is not kept). */
    private java.lang.ref.WeakReference<android.app.Activity> activity;

    /** Attaches the host activity of a screen that uses this helper (CollectionsDialogFragment.onAttach). */
    public void attach(android.app.Activity activity) {
        this.activity = new java.lang.ref.WeakReference<>(activity);
    }

    /** True for a text with at least one character. */
    public static boolean n(String text) {
        return text != null && !text.isEmpty();
    }

    /** Puts the text on the clipboard under the label and confirms it with a short toast. */
    public static void d(Context context, String label, String text, String confirmation) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
        Toast.makeText(context, confirmation, Toast.LENGTH_SHORT).show();
    }

    /**
     * A page's video, YouTube or audio item becomes an overlay the reader can play in place; it
     * keeps every field of the stored item and starts inactive.
     */
    public VideoOverlay createVideoItem(MediaItem item) {
        VideoOverlay overlay = new VideoOverlay();
        overlay.pageNumber = item.pageNumber;
        overlay.layoutRect = item.layoutRect;
        overlay.mediaType = item.mediaType;
        overlay.mediaId = item.mediaId;
        overlay.xmlPrefix = item.xmlPrefix;
        overlay.thumbnail = item.thumbnail;
        overlay.videoUrl = item.videoUrl;
        overlay.webViewUrl = item.webViewUrl;
        overlay.galleryLinks = item.galleryLinks;
        overlay.mainBitmap = item.mainBitmap;
        overlay.scaledBitmap = item.scaledBitmap;
        overlay.placeholderDrawable = item.placeholderDrawable;
        overlay.videoRect = new RectF();
        return overlay;
    }
}
