/*
 * Generic mutable holder for one value, reused as a consent-form load listener, a consent Provider
 * and a bounds setter, depending on what value holds.
 */
package popup;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicReference;

import consent.Provider;

import render.PageRenderer;

public final class ObjectHolder<T> implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, Provider {

  public static ObjectHolder instance;

    /**
     * Requires value to be a PageRenderer; otherwise the cast throws ClassCastException.
     */
    public void applyBounds(float x1, float y1, float x2, float y2, int i) {
        ((PageRenderer) value).getTarget().setBounds(x1, y1, x2, y2, i);
    }
    /**
     * Stores the loaded form in value, which must be an AtomicReference.
     */
    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ((AtomicReference) value).set(consentForm);
    }

    // Kind 6 holds a LinkedHashSet, every other kind a HashMap.
    public ObjectHolder(int kind) {
        switch (kind) {
            case 6:
                value = (T) new LinkedHashSet();
                return;
            default:
                value = (T) new HashMap();
                return;
        }
    }

    public T value;

    /**
     * Leaves value null until it is assigned.
     */
    public ObjectHolder() {}
  public ObjectHolder(T mDecoratedProvider) {
    this.value = mDecoratedProvider;
  }

    @Override
    public Object get() {
        return this.value;
    }
}
