// Stand-in for androidx.room.util.CursorUtil (room 2.6.1) under its shrunk name: a(cursor, name) is getColumnIndexOrThrow.
package q7;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class a_2 {
    private a_2() {
    }

    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
