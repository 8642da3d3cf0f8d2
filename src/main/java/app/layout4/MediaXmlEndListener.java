/*
 * When a page node closes, parses the archive entry named "media_" + mediaId + ".xml", where
 * RefStartListener reads each panel's reference into the page. It then loads the page's bitmap
 * from whatever fields that parse set.
 */
package app.layout4;

import android.sax.EndElementListener;
import android.sax.RootElement;

import java.io.File;

public final class MediaXmlEndListener implements EndElementListener {
  private final MediaItem.MediaParser parser;
  private final File file;

  public MediaXmlEndListener(final MediaItem.MediaParser mediaParser, File file) {
    parser = mediaParser;
    this.file = file;
  }

  @Override
  public void end() {
    // link reference
    RootElement root = new RootElement("root");
    root.getChild("view").getChild("mainPanel").getChild("panel").setStartElementListener(new RefStartListener(parser, file));
    MediaItem.MediaParser.parseZipEntry(file, "media_" + parser.page.mediaId + ".xml", root);
    MediaItem.loadBitmap(parser.page);
  }
}
