/*
 * Models one media overlay placed on a page: its type, page rectangle, links and the bitmap drawn
 * for it. Items come either from stored JSON through the JSON constructor or from XML, where the
 * nested MediaParser keeps the item being built in page while SAX listeners fill it, and addItem
 * moves it into items. loadBitmap chooses between a downloaded thumbnail and a per-type
 * placeholder, downloadBitmap keeps downloads in the app cache directory, and draw scales the
 * result to the zoomed layout rectangle.
 */
package app.layout4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.ViewGroup;

import ch.laregione.app.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.AppServices;
import app.files.IoUtils;
import app.download.TextValueListener;
import app.download.DigestTextListener;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MediaItem {

  /**
   * RefStartListener matches these names exactly, with valueOf, against the refType attribute, so
   * renaming a constant stops that value from parsing.
   */
  public enum RefType {
    Form, MediaContent, VideoUrl, YouTubeId
  }
  public enum MediaType {
    /**
     * The order matters: the JSON constructor reads media_type as an ordinal through fromOrdinal,
     * so reordering or inserting constants changes the meaning of stored numbers.
     */
    video, imageGallery, webView, youtube, audio;
    
    /**
     * First tries the exact constant name; on failure it logs and maps the older spellings.
     * "youtube" resolves directly, while "Audio" fails valueOf because of its case and reaches the
     * audio case. "20" gives imageGallery, and anything unmatched becomes video.
     */
    public static MediaType parse(String value) {
      try {
        return MediaType.valueOf(value);
      } catch(Exception e) {
        Logger.log(e);
      }
      switch(value) {
      case "20":
      case "ImageGallery":
        return MediaType.imageGallery;
      
      case "30":
      case "WebView":
        return MediaType.webView;
      
      case "Audio":
        return MediaType.audio;
      
      default:
        return MediaType.video;
      }
    }
    
    /**
     * An ordinal outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static MediaType fromOrdinal(int ordinal) {
      return MediaType.values()[ordinal];
    }
  }
  public int pageNumber;
  public PageRect layoutRect;
  public MediaType mediaType;
  public String mediaId;
  /**
   * Remote path prefix of the form "id_version.xml/", to which thumbnail is appended when the
   * image is downloaded.
   */
  public String xmlPrefix;
  public String thumbnail;
  public String videoUrl;
  public String webViewUrl;
  /**
   * Stays null unless the JSON has a gallery_links array.
   */
  public ArrayList<String> galleryLinks;

  // view
  public Bitmap mainBitmap, scaledBitmap;
  /**
   * Set only by loadBitmap's fallback branch; while it is non-null, draw renders it and ignores
   * mainBitmap.
   */
  public Drawable placeholderDrawable;

  public MediaItem() {}
  
  /**
   * Restores an item from JSON. Optional string fields become null when absent, and the bitmap is
   * loaded at the end, which may download from the network on the calling thread.
   */
  public MediaItem(JsonObject obj) {
    pageNumber = obj.get("page_number").getAsInt();
    layoutRect = PageRect.parse(obj.get("layout_rect").getAsString());
    mediaType = MediaType.fromOrdinal(obj.get("media_type").getAsInt());
    
    xmlPrefix = getStringOrNull(obj, "xml_prefix");
    thumbnail = getStringOrNull(obj, "thumbnail");
    videoUrl = getStringOrNull(obj, "video_url");
    webViewUrl = getStringOrNull(obj, "web_view_url");
    
    String youtubeId = extractYoutubeId(videoUrl);
    // A video whose URL holds a recognisable YouTube link becomes youtube, and videoUrl is
    // replaced by the bare 11-character id. Audio and gallery items are left untouched.
    if(mediaType == MediaType.video || mediaType == MediaType.youtube) {
      if(!TextUtils.isEmpty(youtubeId)) {
        mediaType = MediaType.youtube;
        videoUrl = youtubeId;
      }
    }
    
    if(obj.has("gallery_links")) {
      galleryLinks = new ArrayList<String>();
      for(JsonElement e : obj.getAsJsonArray("gallery_links"))
        galleryLinks.add(e.getAsString());
    }
    
    loadBitmap(this);
  }
  
  public static String extractYoutubeId(String video) {
    if(video != null && video.trim().length() > 0 && video.startsWith("http")) {
      final java.util.regex.Pattern compiledPattern = java.util.regex.Pattern
          .compile(
              "^.*(?:youtu.be/|v/|/u/\\w/|embed/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#&?]*)[^$]*",
              Pattern.CASE_INSENSITIVE);
      final Matcher matcher = compiledPattern.matcher(video);

      if (matcher.matches()) {
        final String group = matcher.group(1);
        if(group != null) {
          // A capture of any other length counts as no id.
          if(group.length() == 11)
            return group;
        }
      }
    }
    return "";
  }
  
  public static final class MediaParser {

    /**
     * Created lazily by the first addItem, so it is still null when no item was added.
     */
    public ArrayList<MediaItem> items = null;
    /**
     * The item currently being filled by the listeners; addItem stores this reference or a wrapper
     * built from it.
     */
    public MediaItem page;
    public RefType refType;
    public String refId;
    public String version;
    public String objectId;

    /**
     * Wires the listeners that read one page node; SAX calls them in document order and the end
     * listener fires last, after the rect and mediaObjectId children.
     */
    public MediaParser(final File file, Element pageNode) {
      pageNode.setStartElementListener(new BundleStartListener(this, 0));
      pageNode.getChild("rect").setEndTextElementListener(new TextValueListener(this, 3));
      pageNode.getChild("mediaObjectId").setEndTextElementListener(new DigestTextListener(this, 2));
      pageNode.setEndElementListener(new MediaXmlEndListener(this, file));
    }
    
    /**
     * Parses one named entry of a zip archive with the root's handlers. A missing entry, an I/O
     * error or a parse error is logged, and the method returns normally. The stream is closed
     * before the archive.
     */
    public static void parseZipEntry(File file, String zipEntry, RootElement root) {
      ZipFile zip = null;
      InputStream inStream = null;
      try {
        zip = new ZipFile(file);
        ZipEntry xmlEntry = zip.getEntry(zipEntry);
        inStream = zip.getInputStream(xmlEntry);
        Xml.parse(inStream, Xml.Encoding.UTF_8, root.getContentHandler());
      } catch (Exception e) {
        Logger.log(e);
      } finally {
        if (inStream != null)
          try {
            inStream.close();
          } catch (IOException e1) {
            Logger.log(e1);
          }
        if (zip != null)
          try {
            zip.close();
          } catch (IOException e2) {
            Logger.log(e2);
          }
      }
    }
    
    /**
     * In the non-video branch the page object itself is stored, so later changes to its fields
     * also change the stored item.
     */
    public final void addItem() {
      if(items == null)
        items = new ArrayList<MediaItem>();
      // Video, youtube and audio pages go in as a video item built by the activity holder instead
      // of as the plain page.
      if(page.isVideoLike())
        items.add(AppServices.getInstance().activityHolder.createVideoItem(page));
      else 
        items.add(page);
    }
    
  }
  
  /**
   * Audio counts as video-like, so it is wrapped the same way in addItem and gets the video
   * placeholder.
   */
  public final boolean isVideoLike() {
    return mediaType == MediaType.video || mediaType == MediaType.youtube || mediaType == MediaType.audio;
  }
  
  public static Bitmap downloadBitmap(final String suffix) {
    final File downloadedFile = new File(AppServices.getInstance().appContext.getCacheDir(), suffix.replace("/", "_"));
    if(!downloadedFile.exists()) {
      URL url = null;
      try {
        url = new URL("http://media.example/mediaservice/" + suffix);
      } catch (MalformedURLException e5) {
        Logger.log(e5);
      }

      InputStream is = null;
      ReadableByteChannel rbc = null;
      FileOutputStream fos = null;
      FileChannel target = null;
      try {
        is = url.openStream();
        rbc = Channels.newChannel(is);
        File file = new File(AppServices.getInstance().appContext.getCacheDir(), suffix.replace("/", "_"));
        
        // The copy moves at most 256 KB per read.
        int bufType = 256 * 1024;
        
        fos = new FileOutputStream(file);
        target = fos.getChannel();
        ByteBuffer buffer = ByteBuffer.allocate(bufType);
        while(rbc.read(buffer) != -1){
          // Flipping lets the channel write the bytes just read, and clearing lets the next read
          // start at the front of the buffer.
          buffer.flip();
          target.write(buffer);
          buffer.clear();
        }
        buffer.flip();
      } catch (IOException e) {
        Logger.log(e);
        // The partly written file is removed so that the exists() check forces a fresh download on
        // the next call.
        downloadedFile.delete();
      } finally {
        IoUtils.closeQuietly(is);
        IoUtils.closeQuietly(rbc);
        IoUtils.closeQuietly(fos);
        IoUtils.closeQuietly(target);
      }
    }
    Bitmap bitmap = null;
    try {
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inPreferredConfig = Bitmap.Config.RGB_565;
      // Returns null when the file is missing or cannot be decoded; out-of-memory and other errors
      // are logged and also give null.
      bitmap = BitmapFactory.decodeFile(downloadedFile.getAbsolutePath());
    } catch (OutOfMemoryError e4) {
      Logger.log(e4);
    } catch (Exception e) {
      Logger.log(e);
    }
    
    return bitmap;
  }
  
  /**
   * Returns null both for a missing key and for a value that cannot be read as a string, such as
   * an object or an array.
   */
  public static String getStringOrNull(JsonObject obj, String name) {
    if(!obj.has(name))
      return null;
    try {
      return obj.get(name).getAsString();
    } catch (Exception e) {
      Logger.log(e);
      return null;
    }
  }
  
  /**
   * A thumbnail is used only when both thumbnail and xmlPrefix are set. Otherwise the type's
   * drawable is rendered into mainBitmap and also kept as placeholderDrawable.
   */
  public static void loadBitmap(MediaItem item) {
    
    if(item.thumbnail != null && item.xmlPrefix != null) {
      // thumbnail image
      item.mainBitmap = downloadBitmap(item.xmlPrefix + item.thumbnail);
    } else {
      int resourceId = 0;
      switch (item.mediaType) {
        case video:
        case youtube:
        case audio:
          resourceId = R.drawable.ic_adget_video;
          break;
        case imageGallery:
          resourceId = R.drawable.ic_adget_galley;
          break;
        case webView:
          resourceId = R.drawable.ic_adget_url;
          break;
        default:
          break;
      }
      if (resourceId != 0) {
        // placeholder
        item.placeholderDrawable = AppServices.getInstance().appContext.getDrawable(resourceId);
        // The placeholder bitmap takes the drawable's intrinsic size; draw later re-renders it at
        // the zoomed size.
        Bitmap bitmap = Bitmap.createBitmap(item.placeholderDrawable.getIntrinsicWidth(),
            item.placeholderDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        item.placeholderDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        item.placeholderDrawable.draw(canvas);
        item.mainBitmap = bitmap;
      }
    }
    
  }
  
  public void onAttach(ViewGroup pager) {
  }

  /** True while the item plays in the reader; only playable overlays (VideoOverlay) play. */
  public boolean isActive() {
    return false;
  }

  /** Puts the item's player back over its page; an item that does not play has none. */
  public void reattach() {
  }

  /** Takes the item's player out of the reader's window; an item that does not play has none. */
  public void detach(ViewGroup window) {
  }

  /**
   * With zoom 2, a 100x60 rect gives a ratio of 1 and draws at 200x120; a 200x50 rect gives a
   * ratio of 4 and draws at the fixed 120x100.
   */
  public void draw(Canvas canvas, float zoom, RectF position) {
    // the rect's own size is used only when width / height rounds down to 1, else a fixed 60x50
    int w = layoutRect.width/ layoutRect.height;
    w= (int) (((1!=w)?60:layoutRect.width)* zoom);
    
    int h = layoutRect.width/ layoutRect.height;
    h= (int) (((1!=h)?50:layoutRect.height)* zoom);
    if(placeholderDrawable != null) {
      // draw the placeholder
      if (scaledBitmap == null || w != scaledBitmap.getWidth() || h != scaledBitmap.getHeight()) {
        Drawable drawable = placeholderDrawable;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, c.getWidth(), c.getHeight());
        drawable.draw(c);
        scaledBitmap = bitmap;
      }
    } else {
      // With neither a placeholder nor a main bitmap, nothing is drawn.
      if (mainBitmap == null)
        return;
      RectF rect2 = new RectF(position.left, position.top, position.left + w, position.top + h);
      int targetWidth = (int) rect2.width();
      int targetHeight = (int) rect2.height();
      // The main bitmap is rescaled on every call, with filtering off.
      scaledBitmap = Bitmap.createScaledBitmap(mainBitmap, targetWidth, targetHeight, false);
    }
    
    canvas.drawBitmap(scaledBitmap, position.left, position.top, null);
  }

  public void onRecycle() {
  }

  public boolean shouldIntercept(ViewGroup parent) {
    return false;
  }
  
}
