package app.request;

/**
 * Request of type 4 whose path is read from its public path field; the int constructor ignores its
 * argument.
 */
public final class EmptyRequest extends ApiRequest {
    public String path;

    public EmptyRequest() {
        throw null;
    }

    public EmptyRequest(int i) {
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final String getPath() {
        return this.path;
    }
}
