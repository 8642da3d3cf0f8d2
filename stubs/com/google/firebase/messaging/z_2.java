// Stands in for a Firebase Messaging internal under its shrunk name (com.google.firebase.messaging.z_2), which the served firebase-messaging does not hold under that name.
package com.google.firebase.messaging;

/** The messaging event encoder; hands on to the served ProtoEncoderDoNotUse. */
public final class z_2 {
    public static final Encoder a = new Encoder();

    private z_2() {
    }

    public static final class Encoder {
        /** Writes the event as protobuf to the stream. */
        public void encode(java.io.OutputStream out, Object event) throws java.io.IOException {
            ProtoEncoderDoNotUse.encode(event, out);
        }
    }
}
