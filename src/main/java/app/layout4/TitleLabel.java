/*
 * Title holder that upper-cases the first character of the given string and treats null as empty;
 * lines starts empty, scale starts at 0, and every instance shares one static Paint.
 */
package app.layout4;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TitleLabel {
    public final ArrayList lines = new ArrayList<>();
    public String title;
    public float scale;

    public static final Paint paint = new Paint();

    public TitleLabel(String value) {
        if (value == null) {
            value = "";
        }
        title = value;
        String s = title;
        if (s.length() > 0) {
            // Only the first character changes, so "hello World" becomes "Hello World";
            // toUpperCase uses the default locale.
            if (s.length() > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(s.substring(0, 1).toUpperCase());
                sb.append(s.substring(1));
                title = (sb.toString());
            } else {
                title = (s.toUpperCase());
            }
        }
    }
}
