/*
 * Base for token-paged feed sections: lastToken starts at "0" and reset puts it back, while
 * isLoaded only reports isLoading; both methods are final.
 */
package app.homefeed2;

import com.evsanor.dravino.android.core.Service;

public abstract class HomeFeedViewModel extends ArticleListProvider {
	public String lastToken = "0";
	public boolean isLoading;
	public HomeFeedViewModel(Service service) {
		super(service);
	}
	@Override
	public final boolean isLoaded() {
		return isLoading;
	}
	@Override
	public final void reset() {
		lastToken = "0";
	}
}
