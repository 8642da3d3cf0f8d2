package app.request;

/**
 * Request of type 6 whose path is whatever the caller stores in path.
 */
public final class IssueRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
