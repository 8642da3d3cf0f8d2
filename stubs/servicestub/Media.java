// Stand-in for the reader service's image and resource servers: covers, page previews, mastheads and profile pictures drawn on request, and the downloadable resources zipped from data/resources.
package servicestub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Images are plain PNGs drawn from what the URL names: a title's cover or page (its colour from the data, a band
 * whose place shows the page number), a masthead or profile picture (a colour made from its id). Resources are the
 * files of data/resources/KEY, zipped when asked for.
 */
final class Media {

    private final StubData data;

    Media(StubData data) {
        this.data = data;
    }

    /**
     * The PNG for an image path below img/ ("thumbnail", "page", "profile/ID", "static/NAME" or an image id) with the
     * query's width, height, cid and page; null when a named title is unknown.
     */
    byte[] image(String path, Map<String, String> query) throws IOException {
        int height = clamp(intOf(query.get("height"), 0));
        int width = clamp(intOf(query.get("width"), 0));
        String cid = query.get("cid");
        int page = intOf(query.get("page"), 1);
        Color color;
        if (cid != null) {
            StubData.Title title = data.title(cid);
            if (title == null) {
                return null;
            }
            color = new Color(Integer.parseInt(title.color, 16));
        } else {
            color = new Color(0xff000000 | (path.hashCode() & 0x00ffffff));
        }
        // Pages keep the data's page proportions; other images are square unless both sides are given.
        double ratio = cid != null ? (double) data.service.pageHeight / data.service.pageWidth : 1.0;
        if (width == 0 && height == 0) {
            width = cid != null ? 240 : 96;
        }
        if (width == 0) {
            width = clamp((int) Math.round(height / ratio));
        }
        if (height == 0) {
            height = clamp((int) Math.round(width * ratio));
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        if (cid != null) {
            // A light band lower on the page the higher its number, so pages tell apart.
            int pages = 1;
            for (StubData.IssueData issue : data.title(cid).issues) {
                pages = Math.max(pages, issue.pages);
            }
            int band = Math.max(1, height / 12);
            int y = (int) ((long) (height - band) * (Math.max(1, page) - 1) / Math.max(1, pages - 1));
            g.setColor(color.brighter().brighter());
            g.fillRect(0, Math.min(y, height - band), width, band);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The zip of data/resources/KEY, or null when the data offers no such resource. */
    byte[] resourceZip(String key) throws IOException {
        if (!data.resources.has(key) || data.folder == null) {
            return null;
        }
        File folder = new File(new File(data.folder, "resources"), key);
        if (!folder.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                zip.closeEntry();
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static int clamp(int size) {
        return Math.max(0, Math.min(size, 2400));
    }

    private static int intOf(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
