package app.volume;

/**
 * Where the volume observer leaves the device volume it reads (registry.CollectionManager holds it
 * for the measurement sessions).
 */
public interface VolumeReceiver {
}
