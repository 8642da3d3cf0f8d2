// Stand-in for compose ui-tooling's ComposeViewAdapter (androidx.compose.ui:ui-tooling), whose Kotlin class is internal to the library, so the code can't name it: only its shrunk static check b(adapter, frame) ("does this frame carry design info") is called. No Compose preview runs in this build, so no frame carries design info.
package uitooling;

import android.content.Context;
import android.widget.FrameLayout;

public class ComposeViewAdapter extends FrameLayout {
    public ComposeViewAdapter(Context context) {
        super(context);
    }

    /** Whether the frame carries design info for the preview; without a preview, none does. */
    public static boolean b(ComposeViewAdapter adapter, Object frame) {
        return false;
    }
}
