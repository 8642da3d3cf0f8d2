// Stands in for androidx FileProvider.getUriForFile under the name the tree calls it by; hands on to the served FileProvider.
package files;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class SharedFileUris {

    private SharedFileUris() {
    }

    /** A content URI for the file, shared through the FileProvider of the given authority. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
