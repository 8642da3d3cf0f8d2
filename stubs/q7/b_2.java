// Stand-in for androidx.room.util.DBUtil (room 2.6.1) under its shrunk name: a(db) is dropFtsSyncTriggers.
package q7;

import androidx.room.util.DBUtil;

public final class b_2 {
    private b_2() {
    }

    public static void a(u7.c_2 db) {
        DBUtil.dropFtsSyncTriggers(db.real());
    }
}
