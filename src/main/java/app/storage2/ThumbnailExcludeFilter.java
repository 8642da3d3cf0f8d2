/*
 * Accepts every entry except a non-file one named exactly "thumbnail", such as that directory.
 */
package app.storage2;

import java.io.File;
import java.io.FileFilter;

public final class ThumbnailExcludeFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() || !file.getName().equals("thumbnail");
    }
}
