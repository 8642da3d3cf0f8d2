package app.request;

/**
 * Request of type 5 whose path is whatever the caller stores in path.
 */
public final class CollectionRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 5;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
