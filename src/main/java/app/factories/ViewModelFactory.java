/*
 * Provider that builds a new mapper on every get(); the nested holder keeps one eagerly created,
 * shared instance of the provider.
 */
package app.factories;

import injection.Provider;

public final class ViewModelFactory implements Provider<BrazeBannerMapper> {
	@Override
	public BrazeBannerMapper get() {
		return new BrazeBannerMapper();
	}
	public static final class ViewModelFactoryHolder {
		public static final ViewModelFactory INSTANCE = new ViewModelFactory();
	}
}
