// Stand-in for com.bumptech.glide.load.model.ModelLoader (glide 4.16.0) under its shrunk name: a = handles, b = buildLoadData,
// a_2 = LoadData; the served methods hand on to them.
package fb;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

public interface p_2<Model, Data> extends ModelLoader<Model, Data> {
    boolean a(Model model);

    a_2<Data> b(Model model, int width, int height, Options options);

    @Override
    default boolean handles(Model model) {
        return a(model);
    }

    @Override
    default ModelLoader.LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
        return b(model, width, height, options);
    }

    /** The cache key and fetcher of one load. */
    class a_2<Data> extends ModelLoader.LoadData<Data> {
        public a_2(Key sourceKey, DataFetcher<Data> fetcher) {
            super(sourceKey, fetcher);
        }
    }
}
