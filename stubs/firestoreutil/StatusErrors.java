// Stand-in for Cloud Firestore's status mapping (com.google.firebase.firestore.util.Util.exceptionFromStatus; firebase-firestore isn't served): a gRPC status becomes the Firestore error with the same code.
package firestoreutil;

import com.google.firebase.firestore.FirebaseFirestoreException;
import io.grpc.Status;

public final class StatusErrors {

    private StatusErrors() {
    }

    public static FirebaseFirestoreException exceptionFromStatus(Status status) {
        FirebaseFirestoreException.Code[] codes = FirebaseFirestoreException.Code.values();
        int value = status.getCode().value();
        FirebaseFirestoreException.Code code =
                value >= 0 && value < codes.length ? codes[value] : FirebaseFirestoreException.Code.UNKNOWN;
        String description = status.getDescription();
        return new FirebaseFirestoreException(description != null ? description : status.getCode().toString(),
                code, status.getCause());
    }
}
