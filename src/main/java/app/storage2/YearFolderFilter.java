/*
 * Accepts directories whose name is longer than 20 characters and contains any string from years;
 * files and shorter names are rejected. CacheCleaner passes it a range of ten year strings.
 */
package app.storage2;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class YearFolderFilter implements FileFilter {
    public final List years;

    public YearFolderFilter(ArrayList years) {
        this.years = years;
    }

    @Override
    public final boolean accept(File file) {
        boolean matches;
        if (file.getName().length() > 20 && file.isDirectory()) {
            Iterator iterator = this.years.iterator();

            while (iterator.hasNext()) {
                String year = (String) iterator.next();
                // contains matches anywhere in the name, so a year string inside a longer run of
                // digits still counts.
                if (file.getName().contains(year)) {
                    matches = true;
                    return matches;
                }
            }
        }

        matches = false;
        return matches;
    }
}
