// Stand-in for compose ui's AndroidViewHolder (androidx.compose.ui.viewinterop, androidx.compose.ui:ui), whose Kotlin class is internal to the library, so the code can't name it: the view group that hosts an Android view inside a composition. The code only casts to it and hands it touch events as a View; nothing in this build creates one.
package viewinterop;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AndroidViewHolder extends ViewGroup {
    public AndroidViewHolder(Context context) {
        super(context);
    }
}
