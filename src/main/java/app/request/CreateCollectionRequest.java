package app.request;

/**
 * Request of type 8 with a fixed path for creating an offline collection.
 */
public final class CreateCollectionRequest extends ApiRequest {
    @Override
    public final int getType() {
        return 8;
    }

    @Override
    public final String getPath() {
        return "/newsstand/offline/create_collection";
    }
}
