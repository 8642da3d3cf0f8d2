package ads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import logging.Logger;

/**
 * Downloads a URL into a local file, skipping any file that already exists.
 */
public final class FileDownloader {

    public static final FileDownloader instance = new FileDownloader();
    public Set<String> activeDownloads = Collections.synchronizedSet(new HashSet<String>());

    public static void downloadToFile(File destFile, String url2) {
        boolean exists = destFile.exists();
        // An existing file is never overwritten, and a failed download removes the partial
        // file it left.
        if (exists) {
            return;
        }
        // Errors are only logged, never rethrown, and the streams opened here are closed on
        // every path.
        try {
            final URL url = new URL(url2);

            try (ReadableByteChannel rbc = Channels.newChannel(url.openStream());
                    FileOutputStream fos = new FileOutputStream(destFile)) {
            FileChannel fileChannel = fos.getChannel();

            // 16K transfer buffer
            ByteBuffer buffer = ByteBuffer.allocate(16384);

            // Standard channel copy: flip makes the bytes just read available to the write, and
            // clear resets the buffer for the next read.
            while (rbc.read(buffer) != -1) {
                buffer.flip();
                fileChannel.write(buffer);
                buffer.clear();
            }
            buffer.flip();
            }
        } catch (MalformedURLException malformedUrlException) {
            Logger.error(malformedUrlException);
        } catch (IOException ioException) {
            Logger.error(ioException);
            destFile.delete();
        }

    }


}
