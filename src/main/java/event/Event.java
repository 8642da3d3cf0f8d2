/*
 * Holds one event record and has no behaviour of its own. The constructor stores each of its 21
 * arguments in the field of the same name, and every field except id is final. The boxed fields
 * (id, the Boolean flags and autorefreshTime) can hold null for an absent value.
 */
package event;

/**
 * One stored analytics event (ad requests, results, clicks, screens) waiting to be uploaded: a
 * row of the events table (see app.event.dao.EventDaoImpl).
 */
public final class Event {
    /**
     * This is the only non-final field, so code can assign it after the event is built.
     */
    public Integer id;
    public final String uuid;
    public final String visitorId;
    public final String companyId;
    public final String sessionId;
    public final String deviceId;
    public final String eventType;
    /**
     * This is a primitive long, so unlike the boxed fields it can never be null.
     */
    public final long timestamp;
    public final String resultCode;
    public final String adUnitId;
    public final String adViewId;
    public final String targetKeywords;
    public final Boolean autorefresh;
    public final Long autorefreshTime;
    public final Boolean refresh;
    public final String sizes;
    public final String adType;
    public final String adSubtype;
    public final String apiType;
    public final String errorMessage;
    public final String screenName;

    /**
     * The arguments come in the order the fields are declared, and each is stored as given with no
     * checks.
     */
    public Event(Integer id, String uuid, String visitorId, String companyId, String sessionId, String deviceId,
                 String eventType, long timestamp, String resultCode, String adUnitId, String adViewId,
                 String targetKeywords, Boolean autorefresh, Long autorefreshTime, Boolean refresh, String sizes,
                 String adType, String adSubtype, String apiType, String errorMessage, String screenName) {
        this.id = id;
        this.uuid = uuid;
        this.visitorId = visitorId;
        this.companyId = companyId;
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.resultCode = resultCode;
        this.adUnitId = adUnitId;
        this.adViewId = adViewId;
        this.targetKeywords = targetKeywords;
        this.autorefresh = autorefresh;
        this.autorefreshTime = autorefreshTime;
        this.refresh = refresh;
        this.sizes = sizes;
        this.adType = adType;
        this.adSubtype = adSubtype;
        this.apiType = apiType;
        this.errorMessage = errorMessage;
        this.screenName = screenName;
    }
}
