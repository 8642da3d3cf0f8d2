/*
 * Creates a new ArticleFlowViewModel on every get call; the nested holder keeps one shared
 * factory.
 */
package app.article2;

public final class ProviderFactory implements zy.e_2 {
    @Override
    public Object get() {
        return new ArticleFlowViewModel();
    }

    public static final class ProviderFactoryHolder {
        /**
         * Created when the holder class is first used, through JVM class initialization.
         */
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }
}
