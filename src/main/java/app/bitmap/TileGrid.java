/*
 * Splits a page into 200-pixel square tiles and gets each tile's image from a zoom archive or from
 * files cached in a per-issue tile directory, decoding it into RGB_565 bitmaps. The constructor
 * opens the archive, builds the tile grid and hands the finished grid to a background task. Each
 * Tile finds its archive entry through openEntry and copies it to disk with save. It turns the
 * image into a bitmap with decodeBitmap, which reads the cached file, or with renderBitmap, which
 * reads the archive directly; when ByteCache has a key for the archive, entry bytes pass through
 * DecryptingInputStream. All tiles share the grid's single state field, which the first successful
 * lookup moves from UNKNOWN to FOREGROUND or BACKGROUND, and which then picks the name suffix for
 * every tile; VisibleTiles maps a scaled view rectangle to the tiles it overlaps.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.ByteCache;

import app.download.Issue;

import app.layout4.PageItem;

import app.core.TaskRunner;

import app.stream.DecryptingInputStream;

import logging.Logger;

public final class TileGrid {
    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, so a full 200 by 200 tile decodes to 80,000
     * bytes.
     */
    public static final Bitmap.Config TILE_CONFIG = Bitmap.Config.RGB_565;
    /**
     * A single worker thread shared by every grid, so jobs submitted to it run one at a time in
     * submission order.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final PageItem document;
    public final File tileDir;
    /**
     * Stays null if the archive cannot be opened; openEntry and renderBitmap then return null.
     */
    public ZipFile zip;
    public boolean loaded;
    public Listener listener;
    /**
     * Shared by all tiles of this grid; openEntry and getFile move it from UNKNOWN to the first
     * variant they find, and after that only that variant's names are used.
     */
    public TileState state;
    public final int rows;
    public final int cols;
    public final Tile[][] tiles;

    public TileGrid(PageItem document) {
        this.document = document;
        Issue issue = document.layout.getIssue();
        this.tileDir = issue.getCacheSubDir("/tiles/");

        try {
            // An opening failure is only logged and leaves zip null, so tiles can still be read
            // from files already in tileDir.
            this.zip = new ZipFile(issue.getZoomsDir());
        } catch (Exception e) {
            Logger.log(e);
        }

        this.state = TileState.UNKNOWN;

        int pageW = document.bounds.width;
        int pageH = document.bounds.height;
        // Rounding up gives a partial strip its own tile: a 450 by 300 page yields 2 rows and 3
        // columns.
        rows = (int) Math.ceil(pageH / 200f);
        cols = (int) Math.ceil(pageW / 200f);
        tiles = new Tile[rows][cols];

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                Rect bounds = new Rect(
                        col * 200,
                        row * 200,
                        (col + 1) * 200,
                        (row + 1) * 200
                );

                // Edge tiles are clipped to the page size
                if (bounds.right > pageW) {
                    // In the 450 by 300 example the last column spans 400 to 600 and is cut back
                    // to 450, and the second row's bottom of 400 is cut to 300.
                    bounds.right = pageW;
                }

                if (bounds.bottom > pageH) {
                    bounds.bottom = pageH;
                }

                tiles[row][col] = new Tile(bounds);
            }
        }

        // Submitted only after every field and tile is set, since the task receives this instance.
        TaskRunner.shared.submit(new TileRenderTask(this));
    }

    /**
     * Which of the two image variants the archive and cache hold for this page; UNKNOWN until a
     * lookup finds one.
     */
    public enum TileState {
        UNKNOWN,
        FOREGROUND,
        BACKGROUND
    }

    public interface Listener {
    }

    public final class Tile {
        public final Rect bounds;
        /**
         * Built from the page index and the clipped edges, so page 3's last tile in the example
         * above is p3_l400_t200_r450_b300; archive entry names and cache file names are derived
         * from it.
         */
        public final String key;
        public boolean cached;
        public Bitmap bitmap;

        public Tile(Rect bounds) {
            this.bounds = bounds;
            this.key = "p" + document.index
                    + "_l" + bounds.left
                    + "_t" + bounds.top
                    + "_r" + bounds.right
                    + "_b" + bounds.bottom;
        }

        // Copies the tile image out of the archive into the tile directory unless it is already there
        public static void save(Tile tile) {
            // An existing file is taken as complete, so a copy already on disk is never rewritten.
            File file = tile.getFile();
            if (file != null && file.exists()) {
                return;
            }

            TileGrid grid = tile.grid();
            // A non-null key means the archive entries are encrypted and must be read through
            // DecryptingInputStream; a null key means they are read as stored.
            byte[] dk = ByteCache.getKey(grid.zip);
            InputStream in = null;
            OutputStream out = null;
            try {
                if (dk == null) {
                    in = new BufferedInputStream(tile.openEntry(grid.zip), 65536);
                } else {
                    in = new DecryptingInputStream(tile.openEntry(grid.zip), dk);
                }
                // When state was UNKNOWN and no cached file existed, getFile returned null;
                // openEntry has by now set state from the entry it found, so asking again yields
                // the path for that variant.
                if (file == null) {
                    file = tile.getFile();
                }
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int count;
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
            } catch (Exception e) {
                Logger.log(e);
                if (file != null) {
                    // A failed copy removes the partial file, because the existence check at the
                    // top would otherwise treat it as a finished tile on the next call.
                    file.delete();
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            }
        }

        // Opens the tile's archive entry; while the state is unknown the foreground variant is tried first
        public final InputStream openEntry(ZipFile z) {
            if (z == null) {
                return null;
            }

            ZipEntry entry = null;
            // A known state looks only for its own suffix, so once any tile has set FOREGROUND, a
            // tile with only a plain .png entry is not found.
            switch (state) {
                case BACKGROUND:
                    entry = z.getEntry(key + ".png");
                    break;
                case FOREGROUND:
                    entry = z.getEntry(key + "_fg.png");
                    break;
                case UNKNOWN:
                    entry = z.getEntry(key + "_fg.png");
                    if (entry != null) {
                        state = TileState.FOREGROUND;
                        break;
                    }

                    entry = z.getEntry(key + ".png");
                    if (entry != null) {
                        state = TileState.BACKGROUND;
                        break;
                    }

                    break;
            }
            if (entry == null) {
                return null;
            }

            InputStream inputStream = null;
            try {
                // An I/O error is logged and null is returned, the same result as a missing entry.
                inputStream = z.getInputStream(entry);
            } catch (IOException e) {
                Logger.log(e);
            }
            return inputStream;
        }

        /**
         * Returns the cache path for the current state, prefixed by the issue identity; with
         * UNKNOWN it probes the disk, preferring the _fg file, and returns null if neither file
         * exists yet.
         */
        public final File getFile() {
            PageItem document = TileGrid.this.document;
            File tileDir = TileGrid.this.tileDir;
            String key = this.key;
            File file;

            switch (state) {
                case FOREGROUND:
                    return new File(tileDir, document.layout.getIssue().getIssueIdentity().getPrefix() + key + "_fg");
                case BACKGROUND:
                    return new File(tileDir, document.layout.getIssue().getIssueIdentity().getPrefix() + key);
                case UNKNOWN:
                    file = new File(tileDir, document.layout.getIssue().getIssueIdentity().getPrefix() + key + "_fg");
                    if (file.exists()) {
                        TileGrid.this.state = TileState.FOREGROUND;
                        break;
                    } else {
                        file = new File(tileDir, document.layout.getIssue().getIssueIdentity().getPrefix() + key);
                        if (file.exists()) {
                            TileGrid.this.state = TileState.BACKGROUND;
                            break;
                        } else {
                            return null;
                        }
                    }
                default:
                    return null;
            }

            return file;
        }

        /**
         * Decodes the copy that save wrote to tileDir, returning null when there is no such file
         * or when decoding fails, including on OutOfMemoryError.
         */
        public final Bitmap decodeBitmap() {
            File file = getFile();
            Bitmap bitmap = null;
            if (file == null || !file.exists()) {
                return null;
            }

            InputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file), 65536);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = TILE_CONFIG;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (OutOfMemoryError | Exception e) {
                Logger.log(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            }

            return bitmap;
        }

        /**
         * Decodes the tile directly from the archive without writing anything to tileDir.
         */
        public final Bitmap renderBitmap() {
            final ZipFile zip = TileGrid.this.zip;
            if (zip == null) {
                return null;
            }

            byte[] dk = ByteCache.getKey(zip);
            InputStream in = null;
            ByteArrayOutputStream out = null;
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = TILE_CONFIG;
                if (dk == null) {
                    in = new BufferedInputStream(openEntry(zip), 65536);
                    // Unencrypted entries are decoded as a stream; the finally block still closes
                    // in before the value is returned.
                    return BitmapFactory.decodeStream(in, null, options);
                }

                in = new DecryptingInputStream(openEntry(zip), dk);
                // Decrypted bytes are gathered in memory first and then decoded with
                // decodeByteArray, using out.size() as the length.
                byte[] buf = new byte[8192];
                out = new ByteArrayOutputStream(buf.length);
                int count;
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
                bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size(), options);
            } catch (OutOfMemoryError e) {
                // After the cleanup below this call returns null, the same result callers get for
                // a missing entry.
                Logger.log(e);
                // Free every loaded tile bitmap to recover memory
                for (int row = 0; row < rows; ++row) {
                    for (int col = 0; col < cols; ++col) {
                        Tile tile = tiles[row][col];
                        if (tile.bitmap != null) {
                            tile.bitmap.recycle();
                            tile.bitmap = null;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
            }
            return bitmap;
        }

        TileGrid grid() {
            return TileGrid.this;
        }
    }

    /**
     * Row and column ranges are half-open, with the start inclusive and the end exclusive, and are
     * counted in tiles of the unscaled page.
     */
    public final class VisibleTiles implements Iterable<Tile> {
        public int rowStart;
        public int rowEnd;
        public int colStart;
        public int colEnd;
        public int nextRow;
        public int nextCol;

        // Converts the visible area at the given scale into a clamped range of tile rows and columns
        public VisibleTiles(RectF rectF, float scaleFactor) {
            // The view rectangle is in scaled pixels, so dividing by 200 and by the scale gives
            // tile indices: top 250 and bottom 700 at scale 2 give rowStart floor(0.625) = 0 and
            // rowEnd ceil(1.75) = 2.
            this.rowStart = (int) Math.floor(rectF.top / 200 / scaleFactor);
            if (rowStart > rows) {
                rowStart = rows;
            }
            if (rowStart < 0) {
                rowStart = 0;
            }

            this.rowEnd = (int) Math.ceil(rectF.bottom / 200 / scaleFactor);
            if (rowEnd > rows) {
                rowEnd = rows;
            }
            if (rowEnd < 1) {
                rowStart = 0;
            }

            this.colStart = (int) Math.floor(rectF.left / 200 / scaleFactor);
            if (colStart < 0) {
                colStart = 0;
            }
            if (colStart > cols) {
                colEnd = cols;
            }

            this.colEnd = (int) Math.ceil(rectF.right / 200 / scaleFactor);
            if (colEnd > cols) {
                colEnd = cols;
            }
            if (colEnd < 0) {
                colEnd = 0;
            }

            // The iteration cursor is stored in this object rather than in the iterator, so every
            // iterator from one instance shares it and another pass needs a new VisibleTiles.
            this.nextRow = rowStart;
            this.nextCol = colStart;
        }

        @Override
        public Iterator<Tile> iterator() {
            return new Iterator<Tile>() {
                @Override
                public boolean hasNext() {
                    // An empty row or column range ends iteration at once.
                    return nextRow < rowEnd && nextCol < colEnd;
                }

                @Override
                public Tile next() {
                    // Walks row by row, and after the last column the cursor wraps to colStart on
                    // the next row, so rows 0 to 2 and columns 1 to 3 yield (0,1), (0,2), (1,1),
                    // (1,2).
                    Tile tile = tiles[nextRow][nextCol];

                    nextCol += 1;
                    if (nextCol == colEnd) {
                        nextCol = colStart;
                        nextRow += 1;
                    }

                    return tile;
                }

                @Override
                public void remove() {
                    // The tile array is fixed by the grid, so removal is not supported.
                    throw new UnsupportedOperationException();
                }
            };
        }
    }
}
