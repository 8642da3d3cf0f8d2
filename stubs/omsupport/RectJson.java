// Stand-in for the Open Measurement SDK's view-geometry JSON helper (com.iab.omid.library, not served): a rect as {x, y, width, height}.
package omsupport;

import org.json.JSONException;
import org.json.JSONObject;

public final class RectJson {
    private RectJson() {
    }

    public static JSONObject create(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException e) {
            android.util.Log.e("RectJson", "Error with creating viewStateObject", e);
        }
        return json;
    }
}
