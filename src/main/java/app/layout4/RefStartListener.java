/*
 * Handles each panel element of a media entry. A VideoUrl or YouTubeId reference, written as
 * "id|url", fills the current page and adds it directly. Every other type stores refId and parses
 * the archive entry "mediaContent_" + refId + ".xml", whose root start is handled by
 * AttributeStartListener.
 */
package app.layout4;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import java.io.File;

import org.xml.sax.Attributes;

public final class RefStartListener implements StartElementListener {
  private final MediaItem.MediaParser parser;
  private final File file;

  public RefStartListener(final MediaItem.MediaParser mediaParser, File file) {
    parser = mediaParser;
    this.file = file;
  }

  @Override
  public void start(Attributes attributes) {
    // A refType value that matches no RefType constant makes valueOf throw
    // IllegalArgumentException.
    parser.refType = MediaItem.RefType.valueOf(attributes.getValue("refType"));
    String refIdRaw = attributes.getValue("refId");
    if(parser.refType == MediaItem.RefType.VideoUrl || parser.refType == MediaItem.RefType.YouTubeId) {
      String[] toks = refIdRaw.split("\\|");
      if(toks.length == 2) {
        parser.refId = toks[0];
        String url = toks[1];
        parser.page.videoUrl = url;
        parser.page.mediaType = parser.refType == MediaItem.RefType.VideoUrl ? MediaItem.MediaType.video : MediaItem.MediaType.youtube;
        String youtubeId = MediaItem.extractYoutubeId(url);
        
        // A VideoUrl pointing at YouTube is switched to youtube, so both reference types end with
        // the bare id in videoUrl.
        if(parser.page.mediaType == MediaItem.MediaType.video) {
          if(!TextUtils.isEmpty(youtubeId)) {
            parser.page.mediaType = MediaItem.MediaType.youtube;
          }
        }
        if(parser.page.mediaType == MediaItem.MediaType.youtube)
          parser.page.videoUrl = youtubeId;
        
        MediaItem.loadBitmap(parser.page);
        parser.addItem();
      }
      
      // Video references never read a mediaContent entry.
      return;
    }
    parser.refId = refIdRaw;
    // the content is described in a separate entry of the archive
    RootElement root = new RootElement("mediaContent");
    root.setStartElementListener(new AttributeStartListener(parser));
    String zipEntry = "mediaContent_" + parser.refId + ".xml";
    // The nested archive parse runs synchronously inside this start callback.
    MediaItem.MediaParser.parseZipEntry(file, zipEntry, root);
  }
}
