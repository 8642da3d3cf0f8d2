/*
 * Provider that builds a new CollectionsViewModel on every get(), each with whatever the wrapped
 * StringProvider provider returns at that moment.
 */
package app.library.ui;

import app.core.StringProvider;
import injection.Provider;
import injection.Provider;

public final class ArticleSourceFactory implements Provider<CollectionsViewModel> {
	public final Provider<StringProvider> provider;
	public ArticleSourceFactory(Provider<StringProvider> provider) {
		this.provider = provider;
	}
	@Override
	public CollectionsViewModel get() {
		return new CollectionsViewModel(provider.get());
	}
}
