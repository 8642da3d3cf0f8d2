// Stand-in for the Android transport runtime's AutoValue_PersistedEvent (not served by the registry): the plain stored event.
package eventstore;

import eventmodel.AnalyticsProfileKey;
import eventmodel.EventData;

public final class StoredEventRecord implements EventRecord {
    private final long eventId;
    private final AnalyticsProfileKey profile;
    private final EventData properties;

    public StoredEventRecord(long eventId, AnalyticsProfileKey profile, EventData properties) {
        this.eventId = eventId;
        this.profile = profile;
        this.properties = properties;
    }

    @Override
    public long getEventId() {
        return eventId;
    }

    @Override
    public AnalyticsProfileKey getProfile() {
        return profile;
    }

    @Override
    public EventData getProperties() {
        return properties;
    }
}
