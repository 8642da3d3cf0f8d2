// Stand-in for the Open Measurement SDK's device-volume state (com.iab.omid.library, not served) under the shrunk build's name: the last volume and the registry of sessions told of it.
package registry;

import app.volume.VolumeReceiver;

public final class CollectionManager implements VolumeReceiver {
    public float deviceVolume;
    public ProfileTracker tracker;
}
