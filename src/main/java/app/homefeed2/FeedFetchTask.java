package app.homefeed2;

import app.api.NdRequest;
import app.api.ServiceOption;
import app.download.StatusListener;
import app.library.ElementEndHandler;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Callable with two modes, chosen by the constructor used. The repository form marks the
 * repository for forced refresh and extracts the payload's "items" array. The string form issues a
 * "get-service-info" request whose servicename and authorizedRequire elements fill a
 * ServiceOption, which it returns.
 */
public final class FeedFetchTask implements Callable<Object> {
	public final int caseIndex;
	public final Object source;
	public final Object payload;
	public FeedFetchTask(HomeFeedRepository source, JsonElement payload) {
		this.caseIndex = 0;
		this.source = source;
		this.payload = payload;
	}
	public FeedFetchTask(String payload) {
		this.caseIndex = 1;
		this.source = null;
		this.payload = payload;
	}
	@Override
	public Object call() throws Exception {
		switch(caseIndex) {
			case 0: {
				final HomeFeedRepository repository = (HomeFeedRepository) source;
				// With forceRefresh set, HomeFeedRepository.isLoaded reports true while offline.
				repository.forceRefresh = true;
				// Throws if the payload is not a JSON object or its "items" member is missing or
				// not an array.
				return ((JsonElement) payload).getAsJsonObject().get("items").getAsJsonArray();
			}
			default: {
				final Service service = (Service) source;
				final ServiceOption serviceOption = new ServiceOption();
				final NdRequest ndRequest = new NdRequest("get-service-info", false);
				ndRequest.responseElement.getChild("servicename").setEndTextElementListener(new ElementEndHandler(serviceOption, 5));
				ndRequest.responseElement.getChild("authorizedRequire").setEndTextElementListener(new StatusListener(serviceOption, 2));
				ndRequest.execute(service, (String) payload);
				return serviceOption;
			}
		}
	}
}
