// Stands in for androidx.loader's CursorLoader under the name app/avatar/AvatarUploadTask uses (loadCursor = loadInBackground): queries the content provider on the calling thread.
package query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentQuery {
    private final Context context;
    private final Uri uri;
    private final String[] projection;

    public ContentQuery(Context context, Uri uri, String[] projection) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
    }

    /** The rows of the uri with the projected columns; null when the provider answers none. */
    public Cursor loadCursor() {
        return context.getContentResolver().query(uri, projection, null, null, null);
    }
}
