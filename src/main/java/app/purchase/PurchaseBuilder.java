package app.purchase;

import android.app.Activity;

import com.evsanor.dravino.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.DraviNoApp;
import app.api.BehaviourProfileApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Shows the purchase page of a subscription behaviour: when the server answers an order with a
 * "subscription-behaviour" profile, the issue is bought through that profile's page (its
 * params.url, as the account screen opens behaviour profiles) for the given service, not in the
 * app. The page does the purchase; nothing is granted here.
 */
public final class PurchaseBuilder {

    /** Told whether the purchase page could be opened. */
    public interface Listener {
        void onPurchasePageOpened(boolean opened);
    }

    public final Activity activity;
    public final Service service;
    public Listener listener;
    public Disposable request;

    public PurchaseBuilder(Activity activity, Listener listener, Service service) {
        this.activity = activity;
        this.listener = listener;
        this.service = service;
    }

    /** Loads the behaviour profile [behaviourName] and opens its purchase page. */
    public void show(String behaviourName) {
        if (request != null) {
            request.dispose();
        }
        request = BehaviourProfileApi.getProfile(behaviourName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openProfile, error -> {
                    Timber.e(error);
                    report(false);
                });
    }

    private void openProfile(JsonObject profile) {
        String url = null;
        JsonObject params = profile.getAsJsonObject("params");
        if (params != null) {
            JsonElement urlElement = params.get("url");
            if (urlElement != null && urlElement.isJsonPrimitive()) {
                url = urlElement.getAsString();
            }
        }
        boolean opened = url != null && !url.isEmpty() && activity != null && !activity.isFinishing();
        if (opened) {
            DraviNoApp.getExistingInstance().getRouter().openInWebViewer(activity, url);
        }
        report(opened);
    }

    private void report(boolean opened) {
        Listener current = listener;
        if (current != null) {
            current.onPurchasePageOpened(opened);
        }
    }
}
