/*
 * Platform side of a message API with two calls, toggle and isEnabled. setUp binds both calls to
 * named channels on a messenger, using one shared codec that is created lazily on first use.
 * Passing an implementation installs handlers that forward to it; passing null clears both
 * handlers.
 */
package unnamed;

import dev.fluttercommunity.plus.wakelock.NoActivityException;

import kotlin.LazyKt;
import kotlin.Lazy;

import vz.q_2;
import messaging.MessageChannel;
import messaging.Messenger;

public interface WakelockPlusApi {
    Companion COMPANION = Companion.INSTANCE;

    IsEnabledMessage isEnabled() throws NoActivityException;

    void toggle(ToggleMessage toggleMessage) throws NoActivityException;

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        /**
         * The codec is built on first access and is then reused for both channels and for every
         * later setUp call.
         */
        public static final Lazy lazyApi = LazyKt.lazy(new WakelockApiFactory());

        // Registers the channel handlers for the api, or clears them when api is null.
        public static void setUp(Companion companion, Messenger messenger, WakelockPlusApi wakelockPlusApi) {
            // str is appended to both channel names; the check adds a leading dot only when the
            // suffix text is non-empty.
            String str = "";
            if ("".length() > 0) {
                str = ".".concat("");
            }
            MessageChannel toggleChannel = new MessageChannel<>(messenger, ComponentFactory.concat("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", str), (q_2) lazyApi.getValue(), null);
            // The toggle channel gets a DispatchCallback bound to the api; with a null api its
            // handler is set to null.
            if (wakelockPlusApi != null) {
                toggleChannel.setHandler(new DispatchCallback(wakelockPlusApi, 0));
            } else {
                toggleChannel.setHandler(null);
            }
            MessageChannel isEnabledChannel = new MessageChannel<>(messenger, ComponentFactory.concat("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", str), (q_2) lazyApi.getValue(), null);
            // The isEnabled channel follows the same rule, using an EventDispatcher bound to the
            // api.
            if (wakelockPlusApi != null) {
                isEnabledChannel.setHandler(new EventDispatcher(wakelockPlusApi, 0));
            } else {
                isEnabledChannel.setHandler(null);
            }
        }
    }
}
