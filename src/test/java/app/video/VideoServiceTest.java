/*
 * Tests the two video services. YoutubeService.extractVideoId must get the same eleven-character
 * id from watch, short, embed and v links, and return "" for null, blank, scheme-less or
 * wrong-length input. create on each service must return a media selection whose filter, session
 * and selected fields hold the label, the id and the thumbnail URL.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job F6 (rich media on pages): a page's video link becomes a YouTube or Vimeo id and its thumbnail. */
public class VideoServiceTest {

    @Test
    public void youtubeIdIsTakenFromEveryLinkFormAndOnlyWhenElevenCharactersLong() {
        YoutubeService youtube = new YoutubeService();
        String id = "dQw4w9WgXcQ";
        // extractVideoId is static but takes the service as its first argument. Query parts after
        // the id, such as &t=42s, are not part of the result.
        assertEquals(id, YoutubeService.extractVideoId(youtube, "https://www.youtube.com/watch?v=" + id));
        assertEquals(id, YoutubeService.extractVideoId(youtube, "https://www.youtube.com/watch?v=" + id + "&t=42s"));
        assertEquals(id, YoutubeService.extractVideoId(youtube, "https://youtu.be/" + id + "?t=42"));
        assertEquals(id, YoutubeService.extractVideoId(youtube, "http://www.youtube.com/embed/" + id + "#start"));
        assertEquals(id, YoutubeService.extractVideoId(youtube, "https://www.youtube.com/v/" + id));
        // not a link, too short or too long, or not http: no id
        assertEquals("", YoutubeService.extractVideoId(youtube, null));
        assertEquals("", YoutubeService.extractVideoId(youtube, "   "));
        // Without an http or https scheme the link is refused, even though the rest is a valid
        // watch link.
        assertEquals("", YoutubeService.extractVideoId(youtube, "www.youtube.com/watch?v=" + id));
        // "abc" has 3 characters and the id plus "X" has 12. Neither is exactly 11, so neither
        // gives an id.
        assertEquals("", YoutubeService.extractVideoId(youtube, "https://youtu.be/abc"));
        assertEquals("", YoutubeService.extractVideoId(youtube, "https://youtu.be/" + id + "X"));
    }

    @Test
    public void selectionsCarryTheLabelIdAndThumbnailUrl() {
        MediaSelection yt = new YoutubeService().create("https://youtu.be/dQw4w9WgXcQ");
        assertTrue(yt instanceof YoutubeMedia);
        // On MediaSelection, filter holds the service label, session the video id and selected the
        // thumbnail URL.
        assertEquals("YouTube", yt.filter);
        assertEquals("dQw4w9WgXcQ", yt.session);
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", yt.selected);

        VimeoService vimeo = new VimeoService();
        // canHandle is checked on the player link form and create on the plain vimeo.com form. The
        // numeric id is the same in both.
        assertTrue(vimeo.canHandle("https://player.vimeo.com/video/76979871"));
        assertFalse(vimeo.canHandle("https://youtu.be/dQw4w9WgXcQ"));
        MediaSelection vm = vimeo.create("https://vimeo.com/76979871");
        assertTrue(vm instanceof VimeoMedia);
        assertEquals("Vimeo", vm.filter);
        assertEquals("76979871", vm.session);
        assertEquals("https://i.vimeocdn.com/video/76979871_640.jpg", vm.selected);
    }
}
