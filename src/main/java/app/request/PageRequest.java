package app.request;

/**
 * Request of type 3 whose path is whatever the caller stores in path.
 */
public final class PageRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 3;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
