/*
 * Builds consent forms from the resources held in cachedFormData, either loading one straight to
 * the caller's listeners or building one marked as cached and handing it to ResponseCache's
 * handler. Both paths fetch a fresh builder from the provider, apply the resources, build, and
 * unwrap the LoadableConsentForm through formProvider. When no resources are set, both stop early.
 */
package consent;

import android.util.Log;

import com.google.android.gms.common.api.internal.k2_2;
import com.google.android.gms.internal.consent_sdk.zzg;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormLoader {
    public final AtomicReference cachedFormData;
    public final AtomicReference cachedForm;
    public final Provider formBuilderProvider;
    public final Executor executor;

    public ConsentFormLoader(Provider contextProvider, ConsentExecutor consentExecutor) {
        AtomicReference atomicReference = new AtomicReference();
        this.cachedFormData = atomicReference;
        // Starts empty, so loadForm and cacheForm both stop early until resources are stored.
        atomicReference.set(null);
        this.cachedForm = new AtomicReference(null);
        this.formBuilderProvider = contextProvider;
        this.executor = consentExecutor;
    }

    public final void loadForm(UserMessagingPlatform.OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener onConsentFormLoadFailureListener) {
        // The thread check runs before anything else, ahead of the empty-resources failure.
        ResponseCache.checkThread();
        ConsentFormResources consentFormResources = (ConsentFormResources) this.cachedFormData.get();
        if (consentFormResources == null) {
            onConsentFormLoadFailureListener.onConsentFormLoadFailure(new zzg(3, "No available form can be built.").a());
            return;
        }
        ((LoadableConsentForm) ((k2_2) ((ConsentFormBuilder) this.formBuilderProvider.get()).setResources(consentFormResources).build().formProvider).zza()).load(onConsentFormLoadSuccessListener, onConsentFormLoadFailureListener);
    }

    public final void cacheForm() {
        ConsentFormResources consentFormResources = (ConsentFormResources) this.cachedFormData.get();
        if (consentFormResources == null) {
            Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
            return;
        }
        LoadableConsentForm loadableConsentForm = (LoadableConsentForm) ((k2_2) ((ConsentFormBuilder) this.formBuilderProvider.get()).setResources(consentFormResources).build().formProvider).zza();
        loadableConsentForm.cached = true;
        // The form is flagged as cached before it is posted, and the post hands it to a
        // ConsentFormTask of type 0 along with this loader.
        ResponseCache.handler.post(new ConsentFormTask(0, this, loadableConsentForm));
    }
}
