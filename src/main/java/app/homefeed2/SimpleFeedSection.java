/*
 * BookmarksFeed with every constructor argument passed through unchanged; its only change is that
 * isPaged always reports false.
 */
package app.homefeed2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

public final class SimpleFeedSection extends BookmarksFeed {
	public SimpleFeedSection(Service service, String socialProfileId, Collection collection, boolean loadRecent, boolean loadExtra) {
		super(service, socialProfileId, collection, loadRecent, loadExtra);
	}
	@Override
	public final boolean isPaged() {
		return false;
	}
}
