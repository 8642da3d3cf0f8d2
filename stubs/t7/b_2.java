// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper (androidx.sqlite, with room 2.6.1) under its shrunk name; b_3 is its Configuration.
package t7;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface b_2 extends SupportSQLiteOpenHelper {
    /** SupportSQLiteOpenHelper.Configuration(context, name, callback, useNoBackupDirectory) */
    final class b_3 {
        public final SupportSQLiteOpenHelper.Configuration configuration;

        public b_3(Context context, String name, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDirectory) {
            this.configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(name)
                    .callback(callback)
                    .noBackupDirectory(useNoBackupDirectory)
                    .build();
        }
    }
}
