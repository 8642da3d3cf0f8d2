/*
 * Accepts only names that start with the case-sensitive prefix pdf_, ignoring the directory.
 */
package app.download;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File file, String fileName) {
        return fileName.startsWith("pdf_");
    }
}
