/*
 * Allocates a gift by posting to gifts/campaigns/{campaignId}/allocategift/ on MultiHandler's
 * current service. That call is paired with a CatalogRepository fetch of cid, and both are joined
 * in one z00.a_2. GiftAllocation is an empty nested class.
 */
package app.api;

import app.bridge.CatalogRepository;
import app.layout.MultiHandler;
import app.DraviNoApp;
import com.evsanor.dravino.android.core.net.RestRequest;

public final class GiftAllocationApi {

    public static z00.a_2 allocateGift(String campaignId, String cid) {
        RestRequest request = new RestRequest(MultiHandler.currentService(), android.support.v4.media.b_2.e("gifts/campaigns/", campaignId, "/allocategift/"));
        e10.v_2 response = request.post();
        z00.k_2 observableSource = new z00.k_2<>(response);
        // The catalog fetch reaches its service through DraviNoApp's service manager, not through
        // MultiHandler. The third argument, true, is passed to fetch as given.
        io.reactivex.Completable catalogRepository = new CatalogRepository().fetch(DraviNoApp.getExistingInstance().getServiceManager().getCurrentService(), cid, true);

        return new z00.a_2(observableSource, catalogRepository);
    }

    public static final class GiftAllocation {

    }
}
