/*
 * Parses a four-entry locations document through an android.sax RootElement whose location child
 * passes each element's start to a HotspotLocationListener, which appends to a shared list. The
 * test expects the entry with a non-numeric latitude and the entry with no radius to be dropped,
 * and the other two to be kept in document order. It also expects the kept list to come back equal
 * after it is written to a Parcel and read back.
 */
package app.hotspot;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.sax.RootElement;
import com.evsanor.dravino.android.core.mirovik.model.HotspotLocation;
import java.io.StringReader;
import java.util.ArrayList;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job M7 (hotspots): the hotspot locations of get-hotspot-status are read one per element; a bad entry is skipped, the rest kept. */
@RunWith(RobolectricTestRunner.class)
public class HotspotLocationListenerTest {

    @Test
    public void badLocationsAreSkippedAndGoodOnesSurviveAParcel() throws Exception {
        ArrayList<HotspotLocation> locations = new ArrayList<>();
        RootElement root = new RootElement("locations");
        root.getChild("location").setStartElementListener(new HotspotLocationListener(locations));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the SAX reader report local element names, which the
        // RootElement's handler matches against.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader("<locations>"
                + "<location id=\"bahnhof\" lat=\"46.0037\" lng=\"8.9511\" radius=\"150\"/>"
                + "<location id=\"piazza\" lat=\"north\" lng=\"8.95\" radius=\"50\"/>"
                + "<location id=\"lido\" lat=\"46.1\" lng=\"8.8\"/>"
                + "<location id=\"porto\" lat=\"-46.5\" lng=\"-8.25\" radius=\"2000\"/>"
                + "</locations>")));

        assertEquals(2, locations.size());
        assertEquals(new HotspotLocation("bahnhof", 46.0037, 8.9511, 150), locations.get(0));
        assertEquals(new HotspotLocation("porto", -46.5, -8.25, 2000), locations.get(1));

        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(locations);
        // The position must be rewound to the start before reading back; otherwise the read begins
        // after the written data.
        parcel.setDataPosition(0);
        assertEquals(locations, parcel.createTypedArrayList(HotspotLocation.CREATOR));
        parcel.recycle();
    }
}
