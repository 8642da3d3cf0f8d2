/*
 * Accepts directories whose name is longer than 20 characters and whose absolute path differs,
 * ignoring case, from every File in excludedDirs. Files, shorter names and listed paths are
 * rejected. CacheCleaner uses it to find issue folders the library no longer holds.
 */
package app.storage2;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExcludedDirFilter implements FileFilter {
    public final List excludedDirs;

    public ExcludedDirFilter(ArrayList excludedDirs) {
        this.excludedDirs = excludedDirs;
    }

    @Override
    public final boolean accept(File file) {
        if (file.getName().length() > 20 && file.isDirectory()) {
            Iterator iterator = this.excludedDirs.iterator();

            while (iterator.hasNext()) {
                File excluded = (File) iterator.next();
                if (excluded.getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
}
