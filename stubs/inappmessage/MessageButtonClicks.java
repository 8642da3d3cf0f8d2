// Stand-in for the button click lambda of Braze's DefaultInAppMessageViewWrapper (com.braze:android-sdk-ui), which the library keeps private: the code calls it under its shrunk static name a(wrapper, button, message, view). A tapped message button is handed to the wrapper's lifecycle listener with the wrapper's closer, as the library's own button listener does.
package inappmessage;

import android.view.View;

import com.braze.models.inappmessage.IInAppMessageImmersive;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;

public final class MessageButtonClicks {
    private MessageButtonClicks() {
    }

    public static void a(DefaultInAppMessageViewWrapper wrapper, MessageButton button,
            IInAppMessageImmersive message, View view) {
        wrapper.getInAppMessageViewLifecycleListener()
                .onButtonClicked(wrapper.getInAppMessageCloser(), button, message);
    }
}
