package proto.stream;

import androidx.lifecycle.x0_2;

import io.grpc.Drainable;
import io.grpc.KnownLength;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLite;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link InputStream} that can only be constructed with a {@link MessageLite}.
 */
public final class ProtoInputStream extends InputStream implements Drainable, KnownLength {
    /**
     * Holds the message until first use. After that, either it or bufferStream holds the data,
     * never both.
     */
    public MessageLite pendingMessage;

    public final Parser<?> parser;

    public ByteArrayInputStream bufferStream;

    public ProtoInputStream(MessageLite partial, Parser<?> parser) {
        this.pendingMessage = partial;
        this.parser = parser;
    }

    @Override
    public int drainTo(OutputStream output) throws IOException {
        int written;
        if (pendingMessage != null) {
            // The size is read before writing, since the field is cleared afterwards.
            written = pendingMessage.getSerializedSize();
            pendingMessage.writeTo(output);
            pendingMessage = null;
        } else if (bufferStream != null) {
            x0_2.k(output, "outputStream cannot be null!");
            byte[] buffer = new byte[8192];
            long total = 0L;
            while (true) {
                int read = bufferStream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
                total += (long) read;
            }
            written = (int) total;
            // Message fully consumed, avoid holding the bytes in memory.
            bufferStream = null;
        } else {
            written = 0;
        }
        return written;
    }

    @Override
    public int available() {
        if (pendingMessage != null) {
            // While unserialized, the full message size is reported.
            return pendingMessage.getSerializedSize();
        }
        if (bufferStream != null) {
            return bufferStream.available();
        }
        return 0;
    }

    @Override
    public int read() {
        if (pendingMessage != null) {
            // A single-byte read forces full serialization into memory.
            bufferStream = new ByteArrayInputStream(pendingMessage.toByteArray());
            pendingMessage = null;
        }
        if (bufferStream != null) {
            return bufferStream.read();
        }
        return -1;
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        // Write the pending message to the output byte[] buffer directly
        if (pendingMessage != null) {
            int size = pendingMessage.getSerializedSize();
            // An empty message signals end of stream straight away.
            if (size == 0) {
                // Message fully consumed, avoid holding the bytes in memory.
                pendingMessage = null;
                bufferStream = null;
                return -1;
            } else if (length >= size) {
                // Buffer is big enough to store the entire message.
                CodedOutputStream cos = CodedOutputStream.newInstance(buf, offset, size);
                pendingMessage.writeTo(cos);
                // A nonzero remaining space means the message wrote fewer bytes than its reported
                // size.
                if (cos.spaceLeft() != 0) {
                    throw new IllegalStateException("Did not write as much data as expected.");
                }

                // Message fully consumed, avoid holding the bytes in memory.
                pendingMessage = null;
                bufferStream = null;
                return size;
            } else {
                // Buffer is not big enough to store the entire message, create
                // an InputStream to hold it as we read from the InputStream.
                bufferStream = new ByteArrayInputStream(pendingMessage.toByteArray());
                pendingMessage = null;
            }
        }
        if (bufferStream != null) {
            return bufferStream.read(buf, offset, length);
        }
        return -1;
    }
}
