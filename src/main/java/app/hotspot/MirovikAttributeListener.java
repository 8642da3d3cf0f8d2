/*
 * Reads one XML start element and places the result in the ValueHolder passed in. The constructor
 * chosen fixes the mode, and the mode fixes what source is.
 */
package app.hotspot;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.Map;

import org.xml.sax.Attributes;

import app.core.ValueHolder;

import app.resourcedownload.OnlineViewResource;

import mirovik.MirovikInfo;

import logging.Logger;

/**
 * Parses start-element attributes; mode 0 reads mirovik status into a MirovikInfo, mode 1 looks up
 * an online view resource by name.
 */
public final class MirovikAttributeListener implements StartElementListener {
    public final ValueHolder target;
    public final Object source;
    /**
     * 0 when built with a HotspotManager, 1 when built with a map. Any mode other than 0 takes the
     * map lookup path.
     */
    public final int mode;

    /**
     * The map is keyed by resource name, and its values must be OnlineViewResource.
     */
    public MirovikAttributeListener(ValueHolder valueHolder, AbstractMap map) {
        this.mode = 1;
        this.target = valueHolder;
        this.source = map;
    }

    public MirovikAttributeListener(HotspotManager hotspotManager, ValueHolder valueHolder) {
        this.mode = 0;
        this.source = hotspotManager;
        this.target = valueHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (this.mode) {
            case 0: {
                HotspotManager hotspotManager = (HotspotManager)this.source;
                ValueHolder valueHolder = this.target;
                // Only the exact value "1" enables the mirovik; a missing attribute disables it.
                hotspotManager.locationFencingEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
                // A new MirovikInfo is built for each element, so no value from an earlier element
                // carries over.
                MirovikInfo mirovikInfo = new MirovikInfo(0);
                mirovikInfo.notificationEnabled = true;
                // Map the server sponsorship code to the local sponsorship type
                int sponsorship = -1;
                try {
                    sponsorship = Integer.parseInt(attributes.getValue("sponsorship"));
                } catch (NumberFormatException exception) {
                    Logger.log(exception);
                }
                if (sponsorship == 0) {
                    mirovikInfo.sponsorshipType = 0;
                } else if (sponsorship == 1) {
                    mirovikInfo.sponsorshipType = 1;
                } else if (sponsorship == 2 || sponsorship == 3) {
                    mirovikInfo.sponsorshipType = 4;
                } else if (sponsorship == 4) {
                    mirovikInfo.sponsorshipType = 2;
                } else if (sponsorship == 5) {
                    mirovikInfo.sponsorshipType = 5;
                }
                mirovikInfo.country = attributes.getValue("current-country");
                mirovikInfo.name = attributes.getValue("mirovik-name");
                mirovikInfo.industry = attributes.getValue("mirovik-industry");
                mirovikInfo.message = attributes.getValue("mirovik-message");
                mirovikInfo.id = attributes.getValue("mirovik-id");
                // A missing attribute leaves notifications enabled; only the exact text "0" turns
                // them off.
                mirovikInfo.notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));
                try {
                    String expiration = attributes.getValue("radiant-expiration");
                    // Without the attribute, radiantExpiration keeps its default. A non-numeric
                    // value is logged and also leaves the default.
                    if (expiration != null) {
                        mirovikInfo.radiantExpiration = Long.parseLong(expiration);
                    }
                } catch (Exception exception) {
                    Logger.log(exception);
                }
                // A missing or empty id is stored as "0", so readers never get a null or empty id.
                if (TextUtils.isEmpty(mirovikInfo.id)) {
                    mirovikInfo.id = "0";
                }
                valueHolder.value = mirovikInfo;
                break;
            }
            default: {
                String name = attributes.getValue("name");
                String version = attributes.getValue("version");
                // A name absent from the map leaves the holder null and changes nothing else.
                this.target.value = ((Map)this.source).get(name);
                if (this.target.value == null) break;
                OnlineViewResource onlineViewResource = (OnlineViewResource)this.target.value;
                // A missing version gives an empty subtitle instead of null.
                if (version == null) {
                    version = "";
                }
                onlineViewResource.subtitle = version;
                // The list is cleared under its own lock, so clearing is serialized with any other
                // code that synchronizes on the same list.
                synchronized (onlineViewResource.items) {
                    onlineViewResource.items.clear();
                }
                break;
            }
        }
    }
}
