package app.request;

/**
 * Request of type 2 whose path is whatever the caller stores in path.
 */
public final class ArticleRequest extends ApiRequest {
    public String path;

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
