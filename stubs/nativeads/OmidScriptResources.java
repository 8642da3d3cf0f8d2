// Stands in for the AppLovin SDK's private lambda AppLovinNativeAdImpl.lambda$getOpenMeasurementVerificationScriptResources$3 (reached as AppLovinNativeAdImpl.c by app/listeners/DispatchingListener kind 3): it reads the ad object's "omid_verification_script_resources" array and hands it to the parser function.
package nativeads;

import callback.ResultHandler;
import com.applovin.impl.y4_2;

public final class OmidScriptResources {

    private OmidScriptResources() {
    }

    /**
     * The ad object here is the stand-in com.applovin.impl.y4_2, which holds no ad data: the array is
     * absent, so the parser gets null, as the SDK's lookup with a null default answers for a missing
     * key (the parser then gives no verification scripts).
     */
    public static Object c(ResultHandler parser, y4_2 adObject) {
        return parser.apply(null);
    }
}
