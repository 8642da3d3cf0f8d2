// Stands in for androidx appcompat's SupportMenuInflater under the name the tree gives it; it is the served inflater.
package menus;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

public final class MenuResourceInflater extends SupportMenuInflater {
    public MenuResourceInflater(Context context) {
        super(context);
    }
}
