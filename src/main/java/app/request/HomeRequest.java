package app.request;

/**
 * Request of type 1 whose path is whatever the caller stores in path.
 */
public final class HomeRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
