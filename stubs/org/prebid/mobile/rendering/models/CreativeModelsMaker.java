// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk), which the registry doesn't serve: the result of making creative models, and the listener told of it.
package org.prebid.mobile.rendering.models;

import java.util.ArrayList;

public class CreativeModelsMaker {
    public interface Listener {
        /** The models could not be made. */
        void b(Exception error);

        /** The models are ready. */
        void c(Result result);
    }

    public static final class Result {
        /** The creative models, video first. */
        public ArrayList<CreativeModel> b;
    }
}
