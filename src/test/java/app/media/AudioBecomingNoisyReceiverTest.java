/*
 * Feeds AudioBecomingNoisyReceiver a headset-plug intent, an intent with no action and a null
 * intent, none of which may call its stop callback. It then sends the becoming-noisy intent, which
 * must call it once. The callback is stops::incrementAndGet, so the number of calls is read
 * straight from the counter.
 */
package app.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.media.AudioManager;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job K1 (issue radio): playback stops when the headphones are pulled out, and on no other broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AudioBecomingNoisyReceiverTest {

    @Test
    public void onlyTheNoisyBroadcastStopsPlayback() {
        AtomicInteger stops = new AtomicInteger();
        AudioBecomingNoisyReceiver receiver = new AudioBecomingNoisyReceiver(stops::incrementAndGet);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(AudioManager.ACTION_HEADSET_PLUG));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent());
        // A null intent must be ignored without throwing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, stops.get());
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        assertEquals(1, stops.get());
    }
}
