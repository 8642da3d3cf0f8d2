/*
 * Rx consumer that writes a JSON element as text to a private app file, but only when the
 * newAccount flag is set. Otherwise it ignores the element.
 */
package app.collections.api;

import android.content.Context;

import app.DraviNoApp;
import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.functions.Consumer;

public final class SaveCollectionToFile implements Consumer<JsonElement> {
	public final CollectionRepository manager;
	public final boolean newAccount;
    public final String fileName;

	public SaveCollectionToFile(CollectionRepository manager, boolean newAccount, String fileName) {
		this.manager = manager;
		this.newAccount = newAccount;
		this.fileName = fileName;
	}

	@Override public final void accept(JsonElement json) throws IOException {
		if (newAccount) {
			DraviNoApp app = DraviNoApp.getExistingInstance();
			// MODE_PRIVATE truncates any existing file of that name, so each accept call leaves
			// just the latest JSON.
			FileOutputStream fos = app.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Bytes use the platform default charset; the stream is closed even if write throws.
			try {
				fos.write(json.toString().getBytes());
			} finally {
				fos.close();
			}
		}
	}
}
