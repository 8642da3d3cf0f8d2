/*
 * Collects hotspot locations while XML is parsed. Each start element's id, lat, lng and radius
 * attributes become one HotspotLocation appended to the list passed in.
 */
package app.hotspot;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.mirovik.model.HotspotLocation;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import logging.Logger;

public final class HotspotLocationListener implements StartElementListener {
    public final List locations;

    /**
     * The caller keeps this list and reads the collected locations from it after parsing.
     */
    public HotspotLocationListener(ArrayList list) {
        this.locations = list;
    }

    @Override
    public final void start(Attributes attributes) {
        List list = this.locations;
        // A missing or non-numeric lat, lng or radius throws and is only logged, so that element
        // is skipped and the list is unchanged.
        try {
            String string = attributes.getValue("id");
            double latitude = Double.parseDouble(attributes.getValue("lat"));
            double longitude = Double.parseDouble(attributes.getValue("lng"));
            long radius = Long.parseLong(attributes.getValue("radius"));
            list.add(new HotspotLocation(string, latitude, longitude, radius));
        } catch (Exception exception) {
            Logger.log(exception);
        }
    }
}
