/*
 * Callable that writes its JSON array to the "homefeed_cache" file through
 * HomeFeedRepository.notifyProgress with type 0, then returns the same array unchanged;
 * IOExceptions from the write are logged there, not thrown.
 */
package app.homefeed2;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask implements Callable<JsonArray> {
	public final HomeFeedRepository repository;
	public final JsonArray items;
	public final int mode;
	public CacheWriteTask(HomeFeedRepository repository, JsonArray items, int mode) {
		this.repository = repository;
		this.items = items;
		this.mode = mode;
	}
	@Override
	public JsonArray call() {
		repository.notifyProgress(this.items, this.mode, 0);
		return this.items;
	}
}
