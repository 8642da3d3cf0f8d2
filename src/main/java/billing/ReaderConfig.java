/*
 * Bundles the app config, network client, device id and Android context into one object, with an
 * enabled flag that the constructor sets to true. DayFormatProvider makes year-month-day
 * formatters.
 */
package billing;

import android.content.Context;

import app.config.AppConfig;
import app.config.DeviceId;
import app.request2.NetworkClient;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ReaderConfig {

    public static final class DayFormatProvider {

        public static final SimpleDateFormat newDayFormat() {
            // Returns a new formatter on each call, since SimpleDateFormat is not thread-safe;
            // Locale.US keeps the output independent of the device locale.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }

    }

    public final AppConfig catalog;
    public final NetworkClient repository;
    public final DeviceId network;
    public final Context context;
    public final boolean enabled;

    public ReaderConfig(
        AppConfig catalog,
        NetworkClient repository,
        DeviceId network,
        Context context) {
        this.catalog = catalog;
        this.repository = repository;
        this.enabled = true;
        this.network = network;
        this.context = context;
    }

}
