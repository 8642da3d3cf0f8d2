/*
 * Content observer that turns the music stream's volume into a ratio from 0 to 1 and pushes
 * changes to tracked web views. onChange recomputes the ratio; only when it differs from
 * currentVolume does it store the ratio and call pushVolume. pushVolume records the ratio on the
 * CollectionManager and runs the setDeviceVolume bridge script in the web view of each tracked
 * session.
 */
package app.volume;

import app.feed.ImageUrlBuilder;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Collections;
import java.util.Iterator;

import barcode.DataMatrixWriter;

import tracking.Country;

import registry.ProfileTracker;
import registry.CollectionManager;

public final class VolumeObserver extends ContentObserver {
    public final Context context;
    public final AudioManager audioManager;
    /**
     * Last ratio pushed. It starts at 0.0, so an initial silent state is never pushed, while the
     * first change to a nonzero volume is.
     */
    public float currentVolume;
    public final DataMatrixWriter volumeCallback;
    public final VolumeReceiver volumeState;

    public VolumeObserver(Handler handler, Context context, DataMatrixWriter dataMatrixWriter, CollectionManager collectionManager) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.volumeCallback = dataMatrixWriter;
        // Declared as VolumeReceiver but holds a CollectionManager, which pushVolume casts back
        // to.
        this.volumeState = collectionManager;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float currentVolumeRatio = currentVolumeRatio();
        if (currentVolumeRatio != this.currentVolume) {
            this.currentVolume = currentVolumeRatio;
            pushVolume();
        }
    }

    public final void pushVolume() {
        float f = this.currentVolume;
        CollectionManager collectionManager = (CollectionManager) this.volumeState;
        collectionManager.deviceVolume = f;
        // A null tracker is replaced with ProfileTracker.DEFAULT before the sessions are read.
        if (collectionManager.tracker == null) {
            collectionManager.tracker = ProfileTracker.DEFAULT;
        }
        // Iterates an unmodifiable view, so the loop cannot change the session collection.
        Iterator it = Collections.unmodifiableCollection(collectionManager.tracker.sessions).iterator();
        while (it.hasNext()) {
            Country country = (Country) it.next();
            ImageUrlBuilder.runOmidBridgeScript(country.webViewHolder.getWebView(), "setDeviceVolume", f);
        }
    }

    public final float currentVolumeRatio() {
        AudioManager audioManager = this.audioManager;
        // Stream 3 is AudioManager.STREAM_MUSIC.
        int streamVolume = audioManager.getStreamVolume(3);
        int streamMaxVolume = audioManager.getStreamMaxVolume(3);
        this.volumeCallback.getClass();
        float f = 0.0f;
        // For example, volume 5 of a maximum of 15 gives about 0.333. A zero maximum or zero
        // volume gives 0, which also avoids division by zero, and any result above 1 is clamped to
        // 1.
        if (streamMaxVolume > 0 && streamVolume > 0) {
            f = (float) streamVolume / streamMaxVolume;
            if (f > 1.0f) {
                f = 1.0f;
            }
        }
        return f;
    }

}
