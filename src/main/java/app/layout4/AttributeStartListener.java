/*
 * Turns the start of a media-content element into one finished media item: it reads the element's
 * type, version and id into the shared MediaParser, downloads the matching XML descriptor from the
 * media service and parses it with listeners that fill parser.page. When that descriptor's root
 * closes, MediaObjectEndListener loads the page's bitmap and adds the page to the parser's items.
 * Download and parse run synchronously inside this SAX callback, and every failure is logged
 * rather than thrown.
 */
package app.layout4;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import app.library.ElementEndHandler;
import logging.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;

public final class AttributeStartListener implements StartElementListener
{
    private final MediaItem.MediaParser mediaParser;

    public AttributeStartListener(final MediaItem.MediaParser mediaParser)
    {
        this.mediaParser = mediaParser;
    }

    @Override
    public void start(Attributes attributes)
    {
        // MediaType.parse accepts both enum names and the older codes, and falls back to video for
        // unknown values.
        mediaParser.page.mediaType = MediaItem.MediaType.parse(attributes.getValue("type"));
        mediaParser.version = attributes.getValue("version");
        mediaParser.objectId = attributes.getValue("id");

        // For id "42" and version "3" the prefix is "42_3.xml/"; loadBitmap later appends the
        // thumbnail name to it as a path on the media service.
        mediaParser.page.xmlPrefix = mediaParser.objectId + "_" + mediaParser.version + ".xml/";
        // The descriptor URL is the same name without the trailing slash, so the descriptor and
        // its files share one folder-like prefix.
        String prefix = "http://media.example/mediaservice/" + mediaParser.objectId + "_" + mediaParser.version + ".xml";
        try {
            URL u = new URL(prefix);

            InputStream stream = u.openStream();
            InputStream bufferedStream = new BufferedInputStream(stream);

            try
            {
                // get the XML for the content
                RootElement content = new RootElement("root");
                content.getChild("thumbnail").setEndTextElementListener(new ArticleTextHandler(mediaParser, 0));
                content.getChild("files").getChild("file").setEndTextElementListener(new ListTextHandler(mediaParser, 0));
                content.getChild("file").setEndTextElementListener(new UrlTextHandler(mediaParser, prefix));
                content.getChild("url").setEndTextElementListener(new ElementEndHandler(mediaParser, 1));
                // Registered on the root, so the item is added only after every child of the
                // descriptor has been read.
                content.setEndElementListener(new MediaObjectEndListener(mediaParser));
                Xml.parse(bufferedStream, Xml.Encoding.UTF_8, content.getContentHandler());
            } catch (Exception e)
            {
                Logger.log(e);
            } finally
            {
                try
                {
                    // Closing the buffered wrapper also closes the URL stream underneath it.
                    bufferedStream.close();
                } catch (IOException e)
                {
                    Logger.log(e);
                }
            }
        } catch (Exception e)
        {
            // A bad URL or a failed connection ends here, before any parse, so no item is added
            // for this element.
            Logger.log(e);
        }
    }
}
