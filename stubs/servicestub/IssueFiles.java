// Stand-in for the reader service's issue delivery: the activation answer of an issue, its files (layout, page images, small page images, zoom tiles, word index) and its articles' audio, generated from data/service.json.
package servicestub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * An issue the owner may read (an active library entry) is activated with an ActivationResponse (namespace
 * http://tempuri.org/) that lists its pages and the URLs of its parts; each part is a zip made from the data: the
 * layout (layout.xml with pages, articles, links and video regions, one text entry per article and a media_ID.xml per
 * video), the page images pN.png, the small
 * page images, the zoom tiles p{N}_l{L}_t{T}_r{R}_b{B}.png (200 units square) and the word index
 * ({issueId}_p{N}.words.xml). Page images are drawn: the masthead in the title's colour, each article's title,
 * subtitle, byline and text lines where layout.xml places them. Files are stored as they are (EncryptionType 0): the
 * stand-in issues no licence keys. An article's audio is a WAV tone, one beat per word of its text.
 */
final class IssueFiles {

    static final String NS = "http://tempuri.org/";
    /** The parts of an issue, in the order the activation lists them, with the element naming their URLs. */
    static final String[][] PARTS = {
            {"WordIndexUrls", "index"}, {"SmartLayoutUrls", "layout"}, {"ThumbnailUrlsByWidth", "pages"},
            {"ThumbnailUrlsByHeight", "small_pages"}, {"ZoomUrls", "zooms"}};
    private static final int MASTHEAD = 120;
    private static final int TILE = 200;
    private static final int LINE = 36;

    /** An HTTP answer: status, content type, body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One issue of the data. */
    static final class IssueRef {
        final StubData.Title title;
        final StubData.IssueData issue;
        final String id;

        IssueRef(StubData.Title title, StubData.IssueData issue) {
            this.title = title;
            this.issue = issue;
            this.id = StubData.issueId(title.cid, issue.date);
        }
    }

    /** A text block of a page (an article's title, subtitle, byline or text line, or a link) and where it stands. */
    static final class Block {
        final String kind;
        final String text;
        final int article;
        final int x;
        final int y;
        final int w;
        final int h;

        Block(String kind, String text, int article, int x, int y, int w, int h) {
            this.kind = kind;
            this.text = text;
            this.article = article;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        String rect() {
            return x + " " + y + " " + w + " " + h;
        }
    }

    private final ServiceStub stub;
    private final StubData data;
    private final Map<String, byte[]> made = new ConcurrentHashMap<>();

    IssueFiles(ServiceStub stub) {
        this.stub = stub;
        this.data = stub.state.data;
    }

    IssueRef find(String issueId) {
        for (StubData.Title title : data.titles) {
            for (StubData.IssueData issue : title.issues) {
                if (StubData.issueId(title.cid, issue.date).equals(issueId)) {
                    return new IssueRef(title, issue);
                }
            }
        }
        return null;
    }

    /** The licence URL get-messages gives a library issue; the app adds its client parameters to the query. */
    String licenseUrl(String issueId) {
        return stub.baseUrl() + "issues/" + issueId + "/activation?issue=" + issueId;
    }

    /** The audio URL of an article; it names the caller's activation number, whose access to the issue the audio needs. */
    String audioUrl(String articleId, StubState.Activation caller) {
        return stub.baseUrl() + "audio/" + articleId + ".wav" + (caller == null ? "" : "?activationNumber=" + caller.activationNumber);
    }

    /** GET issues/ID/activation, issues/ID/PART and audio/ARTICLE.wav. */
    Reply handle(String path, Map<String, String> query) throws IOException {
        String[] parts = path.substring(1).split("/");
        if (parts.length == 2 && parts[0].equals("audio") && parts[1].endsWith(".wav")) {
            String articleId = parts[1].substring(0, parts[1].length() - 4);
            Articles.Ref article = stub.articles.find(articleId);
            if (article == null) {
                return Reply.text(404, "No article " + articleId);
            }
            if (!mayRead(query.get("activationNumber"), new IssueRef(article.title, article.issue))) {
                return Reply.text(403, "No access to " + article.issueId());
            }
            return new Reply(200, "audio/wav", made.computeIfAbsent(path, p -> audio(article)));
        }
        IssueRef ref = parts.length == 3 && parts[0].equals("issues") ? find(parts[1]) : null;
        if (ref == null) {
            return Reply.text(404, "Nothing at " + path);
        }
        boolean allowed = mayRead(query.get("activationNumber"), ref);
        if (parts[2].equals("activation")) {
            long expires = allowed ? expires(query.get("activationNumber"), ref) : 0L;
            return new Reply(200, "text/xml; charset=utf-8", activation(ref, allowed, expires, query.get("activationNumber")).getBytes(StandardCharsets.UTF_8));
        }
        if (!allowed) {
            return Reply.text(403, "No access to " + ref.id);
        }
        for (String[] part : PARTS) {
            if (part[1].equals(parts[2])) {
                return new Reply(200, "application/zip", part(ref, part[1]));
            }
        }
        return Reply.text(404, "No part " + parts[2]);
    }

    /** The activation (or the caller) may read the issue: it is in its owner's library and not expired, or the title is free. */
    private boolean mayRead(String activationNumber, IssueRef ref) {
        synchronized (stub.state) {
            StubState.Activation activation = stub.state.activation(activationNumber);
            if (activation == null) {
                return false;
            }
            StubState.LibraryEntry entry = stub.state.owner(activation).library.get(ref.id);
            long now = System.currentTimeMillis();
            return ref.title.free || entry != null && (entry.expires <= 0 || entry.expires > now)
                    || activation.account != null && stub.state.coveringGrant(stub.state.owner(activation), ref.title.cid, ref.issue.date, now) != null;
        }
    }

    /** The end of the caller's access to the issue (its library entry's), 0 for none. */
    private long expires(String activationNumber, IssueRef ref) {
        synchronized (stub.state) {
            StubState.LibraryEntry entry = stub.state.owner(stub.state.activation(activationNumber)).library.get(ref.id);
            return entry == null ? 0L : entry.expires;
        }
    }

    // ----- the activation

    private String activation(IssueRef ref, boolean allowed, long expires, String activationNumber) {
        XmlOut out = new XmlOut();
        out.start("ActivationResponse").attr("xmlns", NS);
        if (!allowed) {
            out.element("StatusCode", "ActivationFailed");
            return out.toString();
        }
        out.element("StatusCode", "Success");
        out.element("Issue", ref.id);
        // No licence key: the files are stored as they are.
        out.element("EncryptionType", 0);
        out.element("LayoutVersion", 1);
        if (expires > 0) {
            out.element("ExpirationDate", StubData.dayFormat().format(new Date(expires)));
        }
        out.start("DocumentOptions").element("EnableTTS", "true").end();
        out.start("DocumentInfo");
        out.element("IsRightToLeft", "false");
        out.start("Pages");
        for (int page = 1; page <= ref.issue.pages; page++) {
            out.start("Page").attr("PageNumber", page).attr("PageName", page).attr("Section", section(ref, page))
                    .attr("W", data.service.pageWidth).attr("H", data.service.pageHeight).attr("ZoomScales", "100").end();
        }
        out.end();
        out.end();
        for (String[] part : PARTS) {
            out.start(part[0]).element("Url", stub.baseUrl() + "issues/" + ref.id + "/" + part[1] + "?activationNumber=" + activationNumber).end();
        }
        return out.toString();
    }

    /** A page's section: that of the last article on it or before it, else of the first article. */
    private static String section(IssueRef ref, int page) {
        String section = ref.issue.articles.isEmpty() ? "" : ref.issue.articles.get(0).section;
        int best = 0;
        for (StubData.ArticleData article : ref.issue.articles) {
            if (article.page <= page && article.page >= best) {
                best = article.page;
                section = article.section;
            }
        }
        return section;
    }

    // ----- the page plan

    /** The blocks of a page: per article its region ("article"), title, subtitle, byline and text lines; then the links. */
    List<Block> plan(IssueRef ref, int page) {
        int width = data.service.pageWidth;
        int height = data.service.pageHeight;
        List<Block> blocks = new ArrayList<>();
        List<Integer> onPage = new ArrayList<>();
        for (int i = 0; i < ref.issue.articles.size(); i++) {
            if (ref.issue.articles.get(i).page == page) {
                onPage.add(i);
            }
        }
        int slot = onPage.isEmpty() ? 0 : (height - MASTHEAD - 160) / onPage.size();
        int x = 60;
        int w = width - 120;
        for (int k = 0; k < onPage.size(); k++) {
            int number = onPage.get(k) + 1;
            StubData.ArticleData article = ref.issue.articles.get(number - 1);
            int top = MASTHEAD + 40 + k * slot;
            int bottom = top + slot - 40;
            blocks.add(new Block("article", article.title, number, x, top, w, bottom - top));
            blocks.add(new Block("title", article.title, number, x, top, w, 64));
            blocks.add(new Block("subtitle", article.subtitle, number, x, top + 76, w, 40));
            blocks.add(new Block("byline", article.author, number, x, top + 124, w, 32));
            int y = top + 176;
            for (String paragraph : article.paragraphs) {
                for (String line : wrap(paragraph, w / 15)) {
                    if (y + LINE > bottom) {
                        break;
                    }
                    blocks.add(new Block("line", line, number, x, y, w, LINE - 6));
                    y += LINE;
                }
            }
        }
        int j = 0;
        for (StubData.LinkData link : ref.issue.links) {
            if (link.page == page) {
                blocks.add(new Block("link", link.type + "|" + link.target, 0, x + j++ * 370, height - 110, 350, 70));
            }
        }
        for (int m = 0; m < ref.issue.media.size(); m++) {
            StubData.MediaData media = ref.issue.media.get(m);
            if (media.page == page) {
                blocks.add(new Block("media", media.type + "|" + media.url, m + 1, x + j++ * 370, height - 110, 350, 70));
            }
        }
        return blocks;
    }

    private static List<String> wrap(String text, int columns) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split("\\s+")) {
            if (line.length() > 0 && line.length() + 1 + word.length() > columns) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines;
    }

    // ----- the parts

    /** The zip of a part, made on first request; the three image parts are made together, each page drawn once. */
    private byte[] part(IssueRef ref, String part) throws IOException {
        String key = ref.id + "/" + part;
        synchronized ((ref.id + "/").intern()) {
            if (!made.containsKey(key)) {
                if (part.equals("layout") || part.equals("index")) {
                    made.put(key, text(ref, part));
                } else {
                    images(ref);
                }
            }
        }
        return made.get(key);
    }

    /** layout: layout.xml and a text entry per article (its paragraphs, one a line); index: a words file per page. */
    private byte[] text(IssueRef ref, String part) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (part.equals("layout")) {
                put(zip, "layout.xml", layoutXml(ref).getBytes(StandardCharsets.UTF_8));
                for (int i = 0; i < ref.issue.articles.size(); i++) {
                    put(zip, "a" + (i + 1) + ".txt", String.join("\n", ref.issue.articles.get(i).paragraphs).getBytes(StandardCharsets.UTF_8));
                }
                // A video region's description: the panel names the player (refType) and, after the id, the video's link.
                for (int m = 0; m < ref.issue.media.size(); m++) {
                    StubData.MediaData media = ref.issue.media.get(m);
                    XmlOut panel = new XmlOut();
                    panel.start("root").start("view").start("mainPanel").start("panel").attr("refType", media.type).attr("refId", "m" + (m + 1) + "|" + media.url);
                    put(zip, "media_m" + (m + 1) + ".xml", panel.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                for (int page = 1; page <= ref.issue.pages; page++) {
                    put(zip, ref.id + "_p" + page + ".words.xml", wordsXml(ref, page).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return bytes.toByteArray();
    }

    /** pages (half size), small_pages (an eighth) and zooms (full size in tiles). */
    private void images(IssueRef ref) throws IOException {
        ByteArrayOutputStream pages = new ByteArrayOutputStream();
        ByteArrayOutputStream small = new ByteArrayOutputStream();
        ByteArrayOutputStream zooms = new ByteArrayOutputStream();
        try (ZipOutputStream pagesZip = new ZipOutputStream(pages); ZipOutputStream smallZip = new ZipOutputStream(small);
             ZipOutputStream zoomsZip = new ZipOutputStream(zooms)) {
            for (int page = 1; page <= ref.issue.pages; page++) {
                BufferedImage image = draw(ref, page);
                put(pagesZip, "p" + page + ".png", png(scaled(image, image.getWidth() / 2, image.getHeight() / 2)));
                put(smallZip, "p" + page + ".png", png(scaled(image, image.getWidth() / 8, image.getHeight() / 8)));
                tiles(zoomsZip, page, image);
            }
        }
        made.put(ref.id + "/pages", pages.toByteArray());
        made.put(ref.id + "/small_pages", small.toByteArray());
        made.put(ref.id + "/zooms", zooms.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    /** layout.xml: the issue, its pages with their articles (texts, rectangles, text entry) and links. */
    private String layoutXml(IssueRef ref) {
        XmlOut out = new XmlOut();
        out.start("issue").attr("ID", ref.id).attr("title", ref.title.title).attr("language", ref.title.languageIso).attr("version", 0);
        for (int page = 1; page <= ref.issue.pages; page++) {
            out.start("page").attr("number", page).attr("name", page).attr("section", section(ref, page))
                    .attr("rect", "0 0 " + data.service.pageWidth + " " + data.service.pageHeight).attr("zoom_scales", "100");
            List<Block> blocks = plan(ref, page);
            for (Block region : blocks) {
                if (!region.kind.equals("article")) {
                    continue;
                }
                out.start("article").attr("id", StubData.articleId(ref.title.cid, ref.issue.date, region.article));
                for (Block block : blocks) {
                    if (block.article == region.article && (block.kind.equals("title") || block.kind.equals("subtitle") || block.kind.equals("byline"))) {
                        out.start(block.kind).element("text", block.text).element("rect", block.rect()).end();
                    }
                }
                out.start("text").attr("file", "a" + region.article + ".txt").end();
                out.element("rect", region.rect());
                out.end();
            }
            for (Block block : blocks) {
                if (block.kind.equals("link")) {
                    String[] link = block.text.split("\\|", 2);
                    out.start("link").attr("type", link[0]).attr("target", link[1]).element("rect", block.rect()).end();
                }
            }
            if (blocks.stream().anyMatch(block -> block.kind.equals("media"))) {
                out.start("mediaRegions");
                for (Block block : blocks) {
                    if (block.kind.equals("media")) {
                        out.start("mediaRegion").element("rect", block.rect()).element("mediaObjectId", "m" + block.article).end();
                    }
                }
                out.end();
            }
            out.end();
        }
        return out.toString();
    }

    /** A page's words file of the index: each text block of the page with its rectangle. */
    private String wordsXml(IssueRef ref, int page) {
        XmlOut out = new XmlOut();
        out.start("words");
        for (Block block : plan(ref, page)) {
            if (!block.kind.equals("article") && !block.kind.equals("link") && !block.kind.equals("media")) {
                out.start("word").attr("text", block.text)
                        .start("rect").attr("x", block.x).attr("y", block.y).attr("w", block.w).attr("h", block.h).end().end();
            }
        }
        return out.toString();
    }

    /** The page at full size (page units are pixels at 100 %). */
    private BufferedImage draw(IssueRef ref, int page) {
        int width = data.service.pageWidth;
        int height = data.service.pageHeight;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Color color = new Color(Integer.parseInt(ref.title.color, 16));
        g.setColor(new Color(0xf6f3ec));
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillRect(0, 0, width, MASTHEAD);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SERIF, Font.BOLD, 56));
        g.drawString(ref.title.title, 60, 82);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        g.drawString(ref.issue.date + "  ·  " + page + " / " + ref.issue.pages, width - 420, 82);
        for (Block block : plan(ref, page)) {
            switch (block.kind) {
                case "article":
                    g.setColor(new Color(0xd8d2c4));
                    g.drawRect(block.x - 10, block.y - 10, block.w + 20, block.h + 20);
                    continue;
                case "media":
                case "link":
                    g.setColor(block.kind.equals("media") ? Color.DARK_GRAY : color.brighter());
                    g.fillRoundRect(block.x, block.y, block.w, block.h, 20, 20);
                    g.setColor(Color.WHITE);
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
                    String[] link = block.text.split("\\|", 2);
                    g.setClip(block.x, block.y, block.w - 14, block.h);
                    g.drawString(block.kind.equals("media") ? "Video" : link[0].equals("Page") ? "Page " + link[1] : link[1], block.x + 14, block.y + 44);
                    g.setClip(null);
                    continue;
                case "title":
                    g.setFont(new Font(Font.SERIF, Font.BOLD, 46));
                    break;
                case "subtitle":
                    g.setFont(new Font(Font.SERIF, Font.ITALIC, 32));
                    break;
                case "byline":
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
                    break;
                default:
                    g.setFont(new Font(Font.SERIF, Font.PLAIN, 26));
                    break;
            }
            g.setColor(block.kind.equals("title") ? Color.BLACK : new Color(0x333333));
            g.drawString(block.text, block.x, block.y + block.h - 8);
        }
        g.dispose();
        return image;
    }

    /** The page cut into tiles of 200 units, named as the reader's tile grid looks them up. */
    private static void tiles(ZipOutputStream zip, int page, BufferedImage image) throws IOException {
        for (int top = 0; top < image.getHeight(); top += TILE) {
            for (int left = 0; left < image.getWidth(); left += TILE) {
                int right = Math.min(left + TILE, image.getWidth());
                int bottom = Math.min(top + TILE, image.getHeight());
                put(zip, String.format(Locale.US, "p%d_l%d_t%d_r%d_b%d.png", page, left, top, right, bottom),
                        png(image.getSubimage(left, top, right - left, bottom - top)));
            }
        }
    }

    private static BufferedImage scaled(BufferedImage image, int width, int height) {
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return small;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ----- audio

    /** 8 kHz, 8-bit mono WAV: per word of the article a 0.3 s tone (its pitch from the article's number) and a 0.1 s pause. */
    private static byte[] audio(Articles.Ref ref) {
        int rate = 8000;
        String[] words = (ref.article.title + " " + ref.text()).trim().split("\\s+");
        double pitch = 330.0 + 55.0 * ref.number;
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (int w = 0; w < words.length; w++) {
            for (int i = 0; i < rate * 4 / 10; i++) {
                double tone = i < rate * 3 / 10 ? Math.sin(2 * Math.PI * pitch * i / rate) * 60 : 0;
                samples.write((int) (128 + tone));
            }
        }
        byte[] pcm = samples.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + pcm.length, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate, 4);
        le(wav, 1, 2);
        le(wav, 8, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, pcm.length, 4);
        wav.writeBytes(pcm);
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
