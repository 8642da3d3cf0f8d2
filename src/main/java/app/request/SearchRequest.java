package app.request;

/**
 * Request of type 7 whose path is whatever the caller stores in path.
 */
public final class SearchRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
