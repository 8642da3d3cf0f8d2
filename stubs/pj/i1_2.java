// Stand-in for com.google.firebase.firestore.local.SQLiteSchema (Cloud Firestore, not served by the registry; shrunk name i1_2): a is the database it migrates.
package pj;

import android.database.sqlite.SQLiteDatabase;

public class i1_2 {
    public final SQLiteDatabase a;

    public i1_2(SQLiteDatabase database) {
        this.a = database;
    }
}
