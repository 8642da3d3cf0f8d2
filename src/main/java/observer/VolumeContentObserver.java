/*
 * Keeps a volume tracker in step with the system volume. The constructor gives the tracker the
 * current reading and registers for changes to the system settings. Each change reads the volume
 * again.
 */
package observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import audio.VolumeReader;
import tracking.VolumeTracker;

/**
 * Watches the system settings for volume changes and hands the new volume to the tracker.
 */
public final class VolumeContentObserver extends ContentObserver {

    public final Context context;
    public final VolumeReader reader;
    public final VolumeTracker tracker;

    public VolumeContentObserver(Handler handler, Context context, VolumeReader reader, VolumeTracker tracker) {
        super(handler);
        this.context = context;
        this.reader = reader;
        this.tracker = tracker;
        // Seeding comes before registration, so the tracker has a value even if no setting ever
        // changes.
        tracker.setVolume(reader.readPercent(context));
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    @Override
    public void onChange(boolean selfChange) {
        tracker.setVolume(reader.readPercent(context));
    }
}
