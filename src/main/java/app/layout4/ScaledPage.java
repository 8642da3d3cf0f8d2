/*
 * Article2 that shows one ImageInfo as a whole page: the size is an origin rectangle of the
 * image's dimensions, the url is its thumbnail, and the byline and caption are empty blocks.
 */
package app.layout4;

public final class ScaledPage extends Article2 {
    public final ImageInfo source;

    public ScaledPage(ImageInfo source) {
        this.source = source;

        Article2 pi = new Article2();
        pi.size = new PageRect(0, 0, source.width, source.height);
        pi.url = source.thumbnailUrl;
        pi.byline = new TextBlock();
        pi.caption = new TextBlock();
        size = pi.size;
        url = pi.url;
        // Copied from a fresh Article2, so these keep that object's defaults.
        section = pi.section;
        regionGuid = pi.regionGuid;
        caption = pi.caption;
        byline = pi.byline;
    }
}
