// Stand-in for a shrunk library's list holder (not served in this form) under its shrunk name: c = its items, t = addAll.
package jc;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
    public final Items c = new Items();

    public static class Items {
        public final List<Object> items = new ArrayList<>();

        public void t(Iterable<?> more) {
            for (Object item : more) {
                items.add(item);
            }
        }
    }
}
