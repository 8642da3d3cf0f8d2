/*
 * Gson tests of how a hub Section is read from the hub configuration JSON and how a CidFilter is
 * written back. The server's words map to enum values under other names, such as favorites to
 * MyPublications, and missing fields take defaults. The cid words all and main become shared
 * singletons, checked by identity, and any other value becomes a Cid holding that string.
 */
package com.evsanor.dravino.android.publications.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import org.junit.Test;

/** A hub section read from the JSON hub configuration: type, layout, sort and which titles (cid) it lists (C1 catalog hub). */
public class SectionJsonTest {

    /**
     * A plain Gson with nothing registered, so the mapping comes from what Section and its types
     * declare themselves.
     */
    private static Section parse(String json) {
        return new Gson().fromJson(json, Section.class);
    }

    @Test
    public void readsTheServerNamesAndTheCidFilter() {
        Section s = parse("{\"type\":\"favorites\",\"mode\":\"grid\",\"sort\":\"alpha\",\"cid\":\"all\",\"see_all\":false}");
        assertEquals(Type.MyPublications, s.getType());
        assertEquals(Mode.Grid, s.getMode());
        assertEquals(Sort.Alpha, s.getSort());
        assertSame(CidFilter.All.INSTANCE, s.getCidFilter());
        assertFalse(s.getSeeAll());
        // show_title is absent from the JSON yet reads true, so its default is true.
        assertTrue(s.getShow_title());

        assertSame(CidFilter.Main.INSTANCE, parse("{\"type\":\"co_branding_banner\",\"cid\":\"main\"}").getCidFilter());
        assertEquals(Type.DalraVanBanner, parse("{\"type\":\"co_branding_banner\"}").getType());
        assertEquals(new CidFilter.Cid("A123"), parse("{\"type\":\"latest_issues\",\"cid\":\"A123\"}").getCidFilter());
        assertEquals("A123", parse("{\"cid\":\"A123\"}").getCidFilter().asCid().getCid());
        // asCid yields a Cid only for a concrete title id; for All it is null.
        assertNull(CidFilter.All.INSTANCE.asCid());

        Section defaults = parse("{\"type\":\"filter\"}");
        assertEquals(Type.CommonFilterButtons, defaults.getType());
        assertEquals(Mode.List, defaults.getMode());
        assertEquals(Sort.Rate, defaults.getSort());
        // Without a cid field the filter stays null rather than becoming All, while mode and sort
        // fall back to List and Rate.
        assertNull(defaults.getCidFilter());
    }

    @Test
    public void writesTheCidFilterBackAsItsServerWord() {
        Gson gson = new Gson();
        // The declared type CidFilter is passed so the value is written through CidFilter's
        // handling, giving a bare JSON string instead of the concrete class's fields.
        assertEquals("\"all\"", gson.toJson(CidFilter.All.INSTANCE, CidFilter.class));
        assertEquals("\"main\"", gson.toJson(CidFilter.Main.INSTANCE, CidFilter.class));
        assertEquals("\"A123\"", gson.toJson(new CidFilter.Cid("A123"), CidFilter.class));
    }
}
