/*
 * Callable that sends a value inside a jwt element to the manage-gifted-access endpoint of the
 * app's current service and returns the GiftAllocation it was given. The text of an error element
 * in the response goes to a FlagAndTextListener bound to that same GiftAllocation. Whatever that
 * listener records therefore ends up on the returned object.
 */
package app.api;

import app.download.FlagAndTextListener;
import app.DraviNoApp;
import java.util.concurrent.Callable;

public final class XmlCallable implements Callable {

    public final GiftAllocationApi.GiftAllocation result;
    public final String tagName;
    public final String value;

    public XmlCallable(final GiftAllocationApi.GiftAllocation result, final String value) {
        this.result = result;
        // The tag name is always jwt, whatever the arguments are.
        this.tagName = "jwt";
        this.value = value;
    }

    @Override
    public final Object call() throws Exception {

        final GiftAllocationApi.GiftAllocation result = this.result;
        final NdRequest request = new NdRequest("manage-gifted-access", false);
        final String tagName = this.tagName;
        final String value = this.value;
        // value is inserted as it is, so "abc" gives <jwt>abc</jwt>.
        request.extraContent = "<" + tagName + ">" + value + "</" + tagName + ">";
        request.responseElement.getChild("error").setEndTextElementListener(new FlagAndTextListener(result, 2));
        request.execute(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService(), null);
        return result;
    }

}
