package app.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A multipart/form-data POST: file parts are streamed to the connection as they are added, and
 * {@link #execute()} finishes the body and returns the connection with the server's answer.
 */
public final class MultipartRequest {

    /** Told how many bytes of a part have been sent. */
    public interface ProgressListener {
        void onProgress(long sent, long total);
    }

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String boundary = "----Boundary" + System.currentTimeMillis();
    private final HttpURLConnection connection;
    private DataOutputStream output;

    /**
     * @param url the upload address
     * @param chunked whether the body is streamed in chunks (its length is not known ahead)
     * @param headers extra request headers, or null
     */
    public MultipartRequest(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        if (chunked) {
            connection.setChunkedStreamingMode(64 * 1024);
        }
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    private DataOutputStream output() throws IOException {
        if (output == null) {
            output = new DataOutputStream(connection.getOutputStream());
        }
        return output;
    }

    /** Adds a text field. */
    public void addFormField(String name, String value) throws IOException {
        DataOutputStream out = output();
        out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        out.writeBytes(LINE_END);
        out.write(value.getBytes("UTF-8"));
        out.writeBytes(LINE_END);
    }

    /**
     * Streams a file part from the input, which is closed afterwards when closeInput is set;
     * progress goes to the listener when there is one.
     */
    public void addFilePart(String name, String fileName, InputStream input, ProgressListener listener, boolean closeInput) throws IOException {
        DataOutputStream out = output();
        out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
        out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END).getBytes("UTF-8"));
        out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
        out.writeBytes(LINE_END);
        long total = input.available();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sent += read;
                if (listener != null) {
                    listener.onProgress(sent, Math.max(total, sent));
                }
            }
        } finally {
            if (closeInput) {
                input.close();
            }
        }
        out.writeBytes(LINE_END);
    }

    /** Ends the body and sends the request; the returned connection carries the answer. */
    public HttpURLConnection execute() throws IOException {
        DataOutputStream out = output();
        out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        out.flush();
        out.close();
        connection.getResponseCode();
        return connection;
    }

    public void close() {
        connection.disconnect();
    }
}
