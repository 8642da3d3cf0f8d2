package tracking;

import observer.VolumeContentObserver;

/**
 * The device's media volume, as the volume observer last read it (percent of the maximum).
 */
public final class VolumeTracker {

    private static final VolumeTracker INSTANCE = new VolumeTracker();

    public VolumeContentObserver volumeObserver;

    private volatile int volume;

    public static VolumeTracker getInstance() {
        return INSTANCE;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
