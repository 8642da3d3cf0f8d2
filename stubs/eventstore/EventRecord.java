// Stand-in for the Android transport runtime's PersistedEvent (not served by the registry): a stored event with its row id, its destination and its values.
package eventstore;

import eventmodel.AnalyticsProfileKey;
import eventmodel.EventData;

public interface EventRecord {
    long getEventId();

    AnalyticsProfileKey getProfile();

    EventData getProperties();
}
