// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which the registry doesn't serve: the Firestore error with its status code (the gRPC status codes, in their numeric order).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /** The status code of this error. */
    public final Code b;

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.b = code;
    }

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.b = code;
    }

    public enum Code {
        OK,
        CANCELLED,
        UNKNOWN,
        INVALID_ARGUMENT,
        DEADLINE_EXCEEDED,
        NOT_FOUND,
        ALREADY_EXISTS,
        PERMISSION_DENIED,
        RESOURCE_EXHAUSTED,
        FAILED_PRECONDITION,
        ABORTED,
        OUT_OF_RANGE,
        UNIMPLEMENTED,
        INTERNAL,
        UNAVAILABLE,
        DATA_LOSS,
        UNAUTHENTICATED;

        /** The code of a numeric status value; a value outside the table is UNKNOWN. */
        public static Code fromValue(int value) {
            Code[] codes = values();
            return value >= 0 && value < codes.length ? codes[value] : UNKNOWN;
        }
    }
}
