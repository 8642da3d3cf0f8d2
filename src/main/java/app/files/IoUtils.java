/*
 * Static helpers for files and ZIP archives: copying, moving, deleting and creating files and
 * directories, writing streams into archives and extracting them, formatting byte counts, and
 * reading or writing text. move falls back on copyFile when a rename fails. unzip relies on
 * forceMkdir, closeQuietly and ZipEntryEnumeration, and calls itself for archives found inside an
 * archive. Several helpers log failures through Timber and swallow them. copyFile, forceMkdir and
 * unzip throw IOException, while copyToFile and writeStringToFile wrap failures in
 * RuntimeException. formatSize reads sizeUnits and sizeFormat, whose pattern the static
 * initializer sets before any call.
 */
package app.files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import timber.log.Timber;

public final class IoUtils {
    /**
     * Index i is the unit for 1024 to the power i, so the array runs from bytes to terabytes;
     * entry 0 marks plain bytes and formatSize never prints it.
     */
    public static final String[] sizeUnits = new String[]{"&nbsp;", "K", "M", "G", "T"};
    /**
     * Taken from the default locale, so grouping and decimal separators follow the device setting.
     */
    public static final DecimalFormat sizeFormat = (DecimalFormat) NumberFormat.getNumberInstance();

    static {
        // Groups every three digits and keeps at most two decimals, so 1234.567 formats as
        // 1,234.57 in an English locale.
        sizeFormat.applyPattern("#,###.##");
    }

    /**
     * Copies the whole stream into a new entry named entryName, and an empty stream adds no entry
     * at all. The stream is read but not closed, and any error is logged rather than thrown, so a
     * failure is visible only in the log.
     */
    public static void addToZip(ZipOutputStream zipOutputStream, String entryName, InputStream inputStream) {
        byte[] buffer = new byte[10240];
        ZipEntry entry = null;
        try {
            try {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    // the entry is only created once there is data to write
                    if (entry == null) {
                        entry = new ZipEntry(entryName);
                        zipOutputStream.putNextEntry(entry);
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
            } finally {
                // closeEntry runs even after a write failure, but only when putNextEntry was
                // reached, so no entry that was never opened gets closed.
                if (entry != null) {
                    zipOutputStream.closeEntry();
                }
            }
        } catch (Throwable th) {
            Timber.e(th);
        }
    }

    /**
     * Ignores null and logs, instead of throwing, any error raised by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                Timber.e(th);
            }
        }
    }

    /**
     * Same contract as closeQuietly, for a ZipFile.
     */
    public static void closeZipFileQuietly(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Throwable th) {
                Timber.e(th);
            }
        }
    }

    /**
     * Copies file into file2 through FileChannel.transferFrom and then compares the two lengths.
     * With z set, file2 also gets file's modification time. A directory at file2 is rejected
     * before anything is opened, and a length mismatch deletes file2 and throws.
     */
    public static void copyFile(File file, File file2, boolean z) throws IOException {
        if (file2.exists() && file2.isDirectory()) {
            StringBuilder stringBuilder = new StringBuilder("Destination '");
            stringBuilder.append(file2);
            stringBuilder.append("' exists but is a directory");
            throw new IOException(stringBuilder.toString());
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel channel = null;
        FileChannel channel2 = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            channel = fileInputStream.getChannel();
            channel2 = fileOutputStream.getChannel();
            long size = channel.size();
            long j2 = 0;
            // transfer in chunks of at most 30 MB
            while (j2 < size) {
                // Each call asks for the smaller of the remaining bytes and the chunk limit, and
                // the position advances by what was actually transferred. A 70 MB file therefore
                // moves in steps of 30, 30 and 10 MB, and a call that moves fewer bytes just adds
                // another round.
                long j3 = size - j2;
                j2 += channel2.transferFrom(channel, j2, j3 > 31457280L ? 31457280L : j3);
            }
        } catch (Throwable th) {
            closeQuietly(channel2);
            closeQuietly(fileOutputStream);
            closeQuietly(channel);
            closeQuietly(fileInputStream);
            throw th;
        }
        closeQuietly(channel2);
        closeQuietly(fileOutputStream);
        closeQuietly(channel);
        closeQuietly(fileInputStream);
        if (file.length() != file2.length()) {
            file2.delete();
            throw new IOException("Failed to copy full contents from '" + file + "' to '" + file2 + "'");
        } else if (z) {
            file2.setLastModified(file.lastModified());
        }
    }

    /**
     * Moves a file: renamed in place when source and target are on the same volume, otherwise
     * copied (with its modification time when preserveTime is set) and the source deleted. An
     * existing target is replaced.
     */
    public static void move(File source, File target, boolean preserveTime) throws IOException {
        // A directory target is not removed here; if the rename fails, copyFile then rejects it
        // with an IOException.
        if (target.exists() && !target.isDirectory()) {
            target.delete();
        }
        if (source.renameTo(target)) {
            return;
        }
        copyFile(source, target, preserveTime);
        // The source is deleted only once copyFile has returned, which means the lengths matched;
        // the result of delete is not checked.
        source.delete();
    }

    /**
     * Acts only on an existing regular file. If the first delete fails it tries again through the
     * canonical path, and a second failure is logged, not thrown.
     */
    public static void deleteFileQuietly(File file) {
        if (file.exists() && file.isFile()) {
            try {
                if (!file.delete() && !file.getCanonicalFile().delete()) {
                    StringBuilder stringBuilder = new StringBuilder("Failed to delete file ");
                    stringBuilder.append(file.getAbsolutePath());
                    throw new Exception(stringBuilder.toString());
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Works depth first, so each directory is already emptied when its own delete runs; failed
     * deletes are not reported. A regular file passed in has no listing and is simply deleted by
     * the final call.
     */
    public static void deleteDirectory(File file) {
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (File file2 : listFiles) {
                    if (file2.isDirectory()) {
                        deleteDirectory(file2);
                    } else {
                        deleteFileQuietly(file2);
                    }
                }
            }
        }
        // Runs even when file does not exist, in which case delete just returns false.
        file.delete();
    }

    /**
     * A null, empty or root path is ignored. The result of mkdirs is not used and existence is
     * checked instead, so a directory created at the same moment by another caller still counts as
     * success.
     */
    public static void forceMkdir(String str) throws IOException {
        if (str != null && str.length() != 0 && !str.equals("/")) {
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
                if (!file.exists()) {
                    StringBuilder stringBuilder = new StringBuilder("Unable to create directory ");
                    stringBuilder.append(file.getAbsolutePath());
                    throw new IOException(stringBuilder.toString());
                }
            }
        }
    }

    /**
     * Extracts zipFile into destDir: all entries, or, when entryNames is non-empty, only those
     * names present in the archive, in list order. A missing or empty archive does nothing. Each
     * entry ending in .zip is then unpacked into a sibling directory named after it without the
     * extension, always with all of its entries.
     */
    public static void unzip(File zipFile, File destDir, ArrayList<String> entryNames) throws IOException {
        ArrayList<File> nestedZips = new ArrayList<>();
        if (zipFile.exists() && zipFile.length() != 0L) {
            forceMkdir(destDir.getAbsolutePath());
            ZipFile file = new ZipFile(zipFile, ZipFile.OPEN_READ);
            try {
                Enumeration enumeration;
                // Names are passed as a copy because ZipEntryEnumeration removes each one it
                // consumes, which leaves the caller's list unchanged.
                if (entryNames != null && !entryNames.isEmpty()) {
                    // only extract the requested entries that exist in the archive
                    enumeration = new ZipEntryEnumeration(new ArrayList<>(entryNames), file);
                } else {
                    enumeration = file.entries();
                }
                // One buffer serves every entry of this archive.
                byte[] buffer = new byte[20480];
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) enumeration.nextElement();
                    String name = entry.getName();
                    File outFile = new File(destDir, name);
                    // Both paths are canonicalized so that .. segments and symbolic links are
                    // resolved before the comparison. The entry must resolve to destDir itself or
                    // to a path below it. A separator is appended so that a sibling such as dest2
                    // does not pass as dest; any other path stops extraction with
                    // SecurityException.
                    String destPath = destDir.getCanonicalPath();
                    String outPath = outFile.getCanonicalPath();
                    if (!outPath.equals(destPath) && !outPath.startsWith(destPath.endsWith(File.separator) ? destPath : destPath + File.separator)) {
                        throw new SecurityException("Zip Path Traversal Vulnerability");
                    }
                    // Nested archives are only recorded here; they are extracted after this
                    // archive is closed.
                    if (name.endsWith(".zip")) {
                        nestedZips.add(outFile);
                    }
                    if (entry.isDirectory()) {
                        forceMkdir(outFile.getAbsolutePath());
                    } else {
                        // Parent directories are created for every file entry, since an archive
                        // need not list directory entries before their files.
                        forceMkdir(outFile.getParentFile().getAbsolutePath());
                    }
                    if (entry.isDirectory()) {
                        continue;
                    }
                    InputStream entryStream = null;
                    BufferedInputStream bufferedInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        entryStream = file.getInputStream(entry);
                        bufferedInputStream = new BufferedInputStream(entryStream);
                        fileOutputStream = new FileOutputStream(outFile);
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 20480);
                        while (true) {
                            int read = bufferedInputStream.read(buffer, 0, 20480);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(buffer, 0, read);
                        }
                        bufferedOutputStream.flush();
                    } catch (IOException e) {
                        Timber.e(e);
                        throw e;
                    } finally {
                        closeQuietly(bufferedInputStream);
                        closeQuietly(entryStream);
                        closeQuietly(bufferedOutputStream);
                        closeQuietly(fileOutputStream);
                    }
                }
            } finally {
                file.close();
            }
            // The output directory is the nested file's path up to its last .zip, so /out/a/b.zip
            // unpacks into /out/a/b.
            for (File nestedZip : nestedZips) {
                unzip(nestedZip, new File(
                        nestedZip.getAbsolutePath().substring(0, nestedZip.getAbsolutePath().lastIndexOf(".zip"))), null);
            }
        }
    }

    /**
     * Picks the largest unit not exceeding j, scanning from terabytes down. For 1536 the checks at
     * T, G and M fail and K matches at 1024, giving 1.5 KB. 500 matches only the byte unit and
     * gives 500 B. 0 skips the loop and gives 0 B, and a negative j matches no unit and also gives
     * 0 B.
     */
    public static String formatSize(long j) {
        int i = 0;
        String str = sizeUnits[0];
        float f = 0.0f;
        if (j != 0) {
            int length = sizeUnits.length;
            while (i < length) {
                int i2 = (length - i) - 1;
                long pow = (long) Math.pow(1024.0d, (double) i2);
                if (j >= pow) {
                    f = (float) (((double) j) * 1.0d / ((double) pow));
                    str = sizeUnits[i2];
                    break;
                }
                i++;
            }
        }
        StringBuilder stringBuilder = new StringBuilder(3);
        stringBuilder.append(sizeFormat.format(f));
        stringBuilder.append(" ");
        if (!str.equals(sizeUnits[0])) {
            stringBuilder.append(str);
        }
        stringBuilder.append("B");
        return stringBuilder.toString();
    }

    /**
     * Reads text in the platform default charset and joins lines with \n, so line endings are
     * normalized and a trailing newline is dropped. A null stream gives an empty builder;
     * otherwise closing the reader also closes the given stream.
     */
    public static StringBuilder readStreamToString(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        if (inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            boolean firstLine = true;
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (!firstLine) {
                        stringBuilder.append('\n');
                    }
                    firstLine = false;
                    stringBuilder.append(readLine);
                }
            } finally {
                bufferedReader.close();
                inputStreamReader.close();
            }
        }
        return stringBuilder;
    }

    /**
     * Writes all of inputStream to the file at path str, replacing its content. IOException and
     * OutOfMemoryError are logged and rethrown as RuntimeException. The output is always closed,
     * but inputStream is left open for the caller.
     */
    public static void copyToFile(InputStream inputStream, String str) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(str), 20480);
            byte[] bArr = new byte[2048];
            while (true) {
                int i = inputStream.read(bArr);
                if (i == -1) {
                    break;
                }
                bufferedOutputStream.write(bArr, 0, i);
            }
            bufferedOutputStream.flush();
        } catch (IOException e) {
            Timber.e(e);
            throw new RuntimeException("Unable to copy data to " + str, e);
        } catch (OutOfMemoryError e2) {
            Timber.e(e2);
            throw new RuntimeException("There are no memory to copy data to " + str, e2);
        } finally {
            closeQuietly(bufferedOutputStream);
        }
    }

    /**
     * Writes str in the platform default charset, replacing the file's contents; an IOException
     * becomes a RuntimeException naming the file.
     */
    public static void writeStringToFile(File file, String str) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(str);
            fileWriter.flush();
        } catch (IOException e) {
            Timber.e(e);
            throw new RuntimeException("Unable to save data to " + file, e);
        } finally {
            closeQuietly(fileWriter);
        }
    }
}
