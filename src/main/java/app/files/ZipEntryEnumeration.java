/*
 * Yields the ZIP entries named in a list, in list order, and removes each name as it is consumed.
 * hasMoreElements drops leading names that the archive lacks, but nextElement takes the head name
 * without that check. It should therefore follow a true hasMoreElements; an absent name or an
 * empty list makes it return null.
 */
package app.files;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipEntryEnumeration implements Enumeration<ZipEntry> {
    public final List<String> names;
    public final ZipFile zipFile;

    public ZipEntryEnumeration(ArrayList arrayList, ZipFile zipFile) {
        this.names = arrayList;
        this.zipFile = zipFile;
    }

    @Override
    public final boolean hasMoreElements() {
        while (!this.names.isEmpty()) {
            String str = this.names.get(0);
            ZipFile zipFile = this.zipFile;
            if (zipFile.getEntry(str) != null) {
                return true;
            }
            this.names.remove(0);
        }
        return false;
    }

    @Override
    public final ZipEntry nextElement() {
        ZipEntry zipEntry;
        if (this.names.isEmpty()) {
            zipEntry = null;
        } else {
            try {
                zipEntry = this.zipFile.getEntry(this.names.get(0));
            } finally {
                this.names.remove(0);
            }
        }
        return zipEntry;
    }
}
