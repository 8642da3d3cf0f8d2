package images;

/** The callbacks of an image request. */
public final class ImageRequestInfo {
    private ImageRequestInfo() {
    }

    /** Takes the loaded image. */
    public interface Callback {
        void accept(Object image);
    }

    /** Told when the request finished, with the event's flags. */
    public interface FinishedCallback {
        void onFinished(Object request, androidx.media3.common.FlagSet flags);
    }
}
