/*
 * Parses one fixed hotspot answer holding a title, a document and a video, and maps each item with
 * toFeaturedModel. It checks the meta count and the title's cid, name and cover size taken from
 * its latest issue's first page. It also checks the document's thumbnail, formats, pages and link
 * areas, and that an unknown type maps to the shared Empty instance. Finally it wraps the document
 * in FeaturedDocument, the form the hub lists it in, both with and without a thumbnail.
 */
package com.evsanor.dravino.android.v3.featured.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem;
import com.evsanor.dravino.android.publications.model.FeaturedDocument;
import com.google.gson.Gson;
import org.junit.Test;

/** Job C6 (featured documents and hotspot titles): a hotspot answer becomes the hub's titles and documents, with their covers and page links. */
public class FeaturedHotSpotPublicationsDtoTest {

    /**
     * The document page has two link elements: one with a single area and one with no areas key at
     * all. The third item's type is not one of the known variants.
     */
    private static final String ANSWER = "{\"meta\":{\"totalCount\":3,\"offset\":0,\"limit\":20},\"items\":["
            + "{\"type\":\"Publication\",\"id\":\"p1\",\"data\":{\"id\":42,\"cid\":\"tise\",\"displayName\":\"Ticino Sera\","
            + "\"latestIssue\":{\"firstPage\":{\"width\":1200,\"height\":1700}}}},"
            + "{\"type\":\"Document\",\"id\":\"d1\",\"data\":{\"id\":\"doc-7\",\"title\":\"Hotel guide\","
            + "\"thumbnail\":{\"width\":300,\"height\":420,\"imageId\":\"img-7\"},"
            + "\"formats\":[{\"contentType\":\"application/pdf\",\"pages\":[{\"pageNumber\":1,\"width\":800,\"height\":1100,"
            + "\"elements\":[{\"url\":\"https://hotel.example/\",\"type\":\"link\",\"areas\":[{\"x\":0.1,\"y\":0.2,\"width\":0.3,\"height\":0.4}]},"
            + "{\"url\":\"mailto:desk@hotel.example\",\"type\":\"link\"}]}]}]}},"
            + "{\"type\":\"Video\",\"id\":\"v1\",\"data\":{}}]}";

    @Test
    public void mapsTitlesDocumentsAndUnknownEntries() {
        FeaturedHotSpotPublicationsDto answer = new Gson().fromJson(ANSWER, FeaturedHotSpotPublicationsDto.class);
        // The count is meta's own totalCount, read separately from the items list.
        assertEquals(3, answer.getMeta().getTotalCount());
        assertEquals(3, answer.getItems().size());

        FeaturedItem.Publication title = (FeaturedItem.Publication) answer.getItems().get(0).toFeaturedModel();
        assertEquals("tise", title.getCid());
        assertEquals("Ticino Sera", title.getTitle());
        assertNull(title.getThumbnail().getUrl());   // the catalogue's cover address applies
        // The size 1200 by 1700 comes from the width and height of latestIssue.firstPage.
        assertEquals(new FeaturedItem.Publication.Thumbnail.Size(1200, 1700), title.getThumbnail().getSize());

        FeaturedItem.Document document = (FeaturedItem.Document) answer.getItems().get(1).toFeaturedModel();
        assertEquals("doc-7", document.getId());
        assertEquals(new FeaturedItem.Document.Thumbnail(300, 420, "img-7"), document.getThumbnail());
        FeaturedItem.Document.Format.Page page = document.getFormats().get(0).getPages().get(0);
        assertEquals(800, page.getWidth());
        // The area keeps the fractional values from the JSON (0.1, 0.2, 0.3, 0.4) and is compared
        // by value.
        assertEquals(new FeaturedItem.Document.Format.Area(0.1, 0.2, 0.3, 0.4), page.getElements().get(0).getAreas().get(0));
        assertTrue(page.getElements().get(1).getAreas().isEmpty());   // an element without areas has none, not null

        // assertSame requires the single shared Empty object, not just an equal one.
        assertSame(FeaturedItem.Empty.INSTANCE, answer.getItems().get(2).toFeaturedModel());

        FeaturedDocument shown = new FeaturedDocument(document);   // the hub shows a document as a free title
        assertEquals("doc-7", shown.getCid());
        // The preview URL is the thumbnail's imageId as given, img-7, not an address built from
        // it.
        assertEquals("img-7", shown.getPreviewUrl());
        assertTrue(shown.isFree());
        // A document with only an id and a title, and every other argument null.
        FeaturedItem.Document bare = new FeaturedItem.Document("doc-8", "Map", null, null, null, null, null);
        // Without a thumbnail, the preview URL is an empty string rather than null.
        assertEquals("", new FeaturedDocument(bare).getPreviewUrl());
    }
}
