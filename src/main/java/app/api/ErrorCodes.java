package app.api;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Service error codes whose text is not shown at sign-in: the activation errors (203, 204 and 206,
 * the codes NdRequest treats as errors of the service's activation); the generic sign-in failure is
 * shown for them instead.
 */
public final class ErrorCodes {

    public static final HashSet<Integer> errorCodes = new HashSet<>(Arrays.asList(203, 204, 206));

    private ErrorCodes() {
    }
}
