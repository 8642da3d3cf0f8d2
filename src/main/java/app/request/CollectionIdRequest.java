package app.request;

/**
 * A queued action on one collection, named by its server id ({@link #path}): deleting it while
 * offline. Type code 4, the code an {@link EmptyRequest} is read back under.
 */
public final class CollectionIdRequest extends ApiRequest {
    /** The collection's server id. */
    public String path;

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
