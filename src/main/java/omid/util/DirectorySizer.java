package omid.util;

import android.content.Context;

import java.io.File;

public final class DirectorySizer {
    public final Context context;

    public DirectorySizer(Context context) {
        this.context = context;
    }

    // Size in bytes of a file, or the summed size of everything below a directory.
    public static long computeSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            // listFiles returns null for an unreadable directory, and that subtree then counts as
            // 0 bytes.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    size += computeSize(files[i]);
                }
            }
            return size;

        } else {
            return file.length();
        }
    }

}
