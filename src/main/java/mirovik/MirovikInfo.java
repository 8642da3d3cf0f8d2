package mirovik;

import android.text.TextUtils;

import java.util.Objects;

/**
 * The hotspot status the server reports for the current place: the sponsoring partner, the kind
 * of sponsored access and the welcome message.
 */
public final class MirovikInfo {
    /** No sponsored access here. */
    public static final int SPONSORSHIP_NONE = 0;
    /** Sponsored access to the titles of the partner's library. */
    public static final int SPONSORSHIP_LIBRARY = 2;

    public String id;
    public String name;
    public String industry;
    public String message;
    public String country;
    public int sponsorshipType;
    public boolean notificationEnabled;
    public long radiantExpiration;

    /** An empty status: no hotspot, no sponsored access. */
    public MirovikInfo() {
        this(0);
    }

    /** The status before the server's attributes are read; the kind is always 0 here. */
    public MirovikInfo(int kind) {
        this.sponsorshipType = SPONSORSHIP_NONE;
    }

    /** When the sponsored access ends, in seconds since the epoch (the server's radiant expiration). */
    public long getExpirationTime() {
        return radiantExpiration;
    }

    public boolean isActive() {
        return sponsorshipType != SPONSORSHIP_NONE;
    }

    /** Sponsored access is granted here and hasn't expired (no radiant expiration sets no end). */
    public boolean isAuthorized() {
        return isActive() && (radiantExpiration == 0 || radiantExpiration > System.currentTimeMillis() / 1000);
    }

    /** Connected to a sponsoring hotspot, which is the same as having sponsored access. */
    public boolean isConnected() {
        return isActive();
    }

    public boolean isLibraryEnabled() {
        return sponsorshipType == SPONSORSHIP_LIBRARY;
    }

    /** The kind of sponsored access; statuses are compared by it. */
    public int getStatus() {
        return sponsorshipType;
    }

    public int getCode() {
        return sponsorshipType;
    }

    public String getHotspotId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public String getText() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MirovikInfo that = (MirovikInfo) o;
        return sponsorshipType == that.sponsorshipType
                && notificationEnabled == that.notificationEnabled
                && radiantExpiration == that.radiantExpiration
                && TextUtils.equals(id, that.id)
                && TextUtils.equals(name, that.name)
                && TextUtils.equals(industry, that.industry)
                && TextUtils.equals(message, that.message)
                && TextUtils.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, industry, message, country, sponsorshipType, notificationEnabled, radiantExpiration);
    }
}
