/*
 * Called when the fetched descriptor's root closes: loads the page's bitmap, then adds the page,
 * so the item is stored with its image.
 */
package app.layout4;

import android.sax.EndElementListener;

public final class MediaObjectEndListener implements EndElementListener {
  private final MediaItem.MediaParser parser;

  public MediaObjectEndListener(MediaItem.MediaParser mediaParser) {
    parser = mediaParser;
  }

  @Override
  public void end() {
    MediaItem.loadBitmap(parser.page);
    parser.addItem();
  }
}
