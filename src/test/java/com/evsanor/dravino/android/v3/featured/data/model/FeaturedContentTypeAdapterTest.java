/*
 * Parses featured-entry JSON into FeaturedContentDto with a Gson that has no registered adapters,
 * so any custom mapping has to be attached to the types themselves. The type field picks the
 * variant: exactly Publication or Document give those subtypes with their data parsed. A type with
 * different casing, an empty type or a missing type gives Empty. The second test shows that an
 * Empty entry in an array does not stop the following entries from parsing.
 */
package com.evsanor.dravino.android.v3.featured.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.publications.featured.data.model.FeaturedDocumentDto;
import com.google.gson.Gson;
import org.junit.Test;

/** A hub's featured entry is a title or a document by its "type"; anything else is no entry (C6 featured content). */
public class FeaturedContentTypeAdapterTest {

    private static FeaturedContentDto parse(String json) {
        return new Gson().fromJson(json, FeaturedContentDto.class);
    }

    @Test
    public void picksTheVariantByType() {
        FeaturedContentDto publication = parse("{\"type\":\"Publication\",\"id\":\"f1\","
                + "\"data\":{\"id\":42,\"cid\":\"A123\",\"displayName\":\"La Regione\",\"isFree\":true,\"categories\":[3,4]}}");
        assertTrue(publication instanceof FeaturedContentDto.Publication);
        FeaturedContentDto.Publication p = (FeaturedContentDto.Publication) publication;
        assertEquals("f1", p.getId());
        assertEquals("A123", p.getData().getCid());
        assertEquals(Integer.valueOf(42), p.getData().getId());
        assertEquals(Boolean.TRUE, p.getData().isFree());

        FeaturedContentDto document = parse("{\"type\":\"Document\",\"id\":\"f2\",\"data\":{\"id\":\"d-7\",\"title\":\"Guide\"}}");
        assertTrue(document instanceof FeaturedContentDto.Document);
        FeaturedDocumentDto d = ((FeaturedContentDto.Document) document).getData();
        assertEquals("d-7", d.getId());
        assertEquals("Guide", d.getTitle());

        // Type matching is case-sensitive, so lower-case publication gives Empty even though a
        // data object is present.
        assertTrue(parse("{\"type\":\"publication\",\"id\":\"f3\",\"data\":{}}") instanceof FeaturedContentDto.Empty);
        // An empty type with no data also gives Empty.
        assertTrue(parse("{\"type\":\"\",\"id\":\"f4\"}") instanceof FeaturedContentDto.Empty);
        // A missing type gives Empty even when the data looks like a title.
        assertTrue(parse("{\"id\":\"f5\",\"data\":{\"cid\":\"X\"}}") instanceof FeaturedContentDto.Empty);
    }

    @Test
    public void anEntryOfAnotherTypeWithoutAnIdLeavesTheRestOfTheList() {
        // The first element has only a type, with no id and no data. The second must still parse
        // as a Document, so the unknown entry has to be read through completely without
        // misaligning the rest of the array.
        FeaturedContentDto[] list = new Gson().fromJson("[{\"type\":\"Banner\"},"
                + "{\"type\":\"Document\",\"id\":\"f2\",\"data\":{\"id\":\"d-7\",\"title\":\"Guide\"}}]", FeaturedContentDto[].class);
        assertTrue(list[0] instanceof FeaturedContentDto.Empty);
        assertEquals("Guide", ((FeaturedContentDto.Document) list[1]).getData().getTitle());
    }
}
