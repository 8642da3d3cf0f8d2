/*
 * Deferred action whose mode picks what the target is and what runs. Mode 0 puts a
 * RegistrationPresenter into its loading state and then confirms on its view. Any other mode
 * treats the target as a LocalCollectionsLoader: it reports the loader's store to analytics and
 * starts fetching article collections.
 */
package app.registration;

import com.google.android.gms.internal.ads.l_2;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;

import calls.MapApiCall;

import io.reactivex.Single;

import app.DraviNoApp;
import app.collections.api.CollectionRepository;
import app.collections.loader.LocalCollectionsLoader;

import errors.ErrorLogger;

import functions.CheckedAction;

import observers.ResultSubscriber;

public final class DeferredRunnable implements CheckedAction {
    public final int mode;
    public final Object target;

    public DeferredRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ((RegistrationPresenter)this.target).setLoading(true);
                ((RegistrationPresenter)this.target).getView().onConfirm();
                break;
            }
            default: {
                LocalCollectionsLoader localCollectionsLoader = (LocalCollectionsLoader)this.target;
                DraviNoApp.getExistingInstance().getAnalytics().showDialog(localCollectionsLoader.store);
                Service service = localCollectionsLoader.service;
                String string = localCollectionsLoader.store.getRootDisplayName();
                // The collections are fetched for the loader's service under the store's root
                // display name. Each result goes through a TaskCallbackAdapter bound to the
                // loader.
                Single categoryGroup = new MapApiCall<>(CollectionRepository.fetchArticleCollections(service, string), new TaskCallbackAdapter(localCollectionsLoader, 16));
                // Subscribing is what starts the request; success and error are each left to the
                // two callbacks passed here.
                categoryGroup.subscribe(new ResultSubscriber<>(new l_2(7), new ErrorLogger(12)));
            }
        }
    }
}
