// Stand-in for the Play Store's in-app billing service (com.android.vending), which these machines lack: the service Play Billing binds; the store's products are the service stand-in's (servicestub), no purchase is paid unless a test grants it.
package playstore;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import servicestub.StubData;

/**
 * The store's billing service as Play Billing calls it (its service interface, handed over in-process): billing is
 * supported; product details of the products on sale, priced as the service's data prices them; a purchase answers
 * "cancelled" (unpaid) unless a test granted the product ({@link #grant}); the owned purchases are those granted, and
 * consuming or acknowledging answers OK only for a granted purchase's token.
 */
public final class PlayStoreBilling extends Binder implements zzan {

    /** The intent Play Billing binds the store's service with, and the store's package. */
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final int FEATURE_NOT_SUPPORTED = -2;

    private final StubData data;
    /** Granted purchases by purchase token: their product JSON (the purchase data the store reports). */
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    public PlayStoreBilling(StubData data) {
        this.data = data;
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** A test's own call: the reader has bought {@code productId} in {@code packageName}; the purchase's token. */
    public synchronized String grant(String packageName, String productId) {
        String token = "token-" + productId + "-" + (purchases.size() + 1);
        try {
            purchases.put(token, new JSONObject().put("orderId", "GPA." + (purchases.size() + 1)).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** isBillingSupported */
    @Override
    public int zzy(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    /** getSkuDetails with extra params: the details of the asked products of {@code type} on sale. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = product(id, type);
            if (product != null) {
                details.add(product.toString());
            }
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return zzl(apiVersion, packageName, type, skus, new Bundle());
    }

    /** getBuyIntent: the store's answer to a purchase; nothing is paid here, so unpaid (cancelled) for what no test granted. */
    @Override
    public synchronized Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (owned(sku) == null) {
            return answer(product(sku, type) == null ? ITEM_UNAVAILABLE : USER_CANCELED);
        }
        return answer(ITEM_ALREADY_OWNED);
    }

    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return zzf(apiVersion, packageName, sku, type, developerPayload);
    }

    /** getPurchases: the granted purchases of products of {@code type}. */
    @Override
    public synchronized Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> purchaseData = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            String productId = purchase.optString("productId");
            if (product(productId, type) != null) {
                items.add(productId);
                purchaseData.add(purchase.toString());
                signatures.add("");
            }
        }
        Bundle answer = answer(OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return zzi(apiVersion, packageName, type, continuationToken);
    }

    /** consumePurchase: a granted purchase is used up. */
    @Override
    public synchronized int zza(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return answer(zza(apiVersion, packageName, purchaseToken));
    }

    /** acknowledgePurchase */
    @Override
    public synchronized Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        JSONObject purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return answer(ITEM_NOT_OWNED);
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer(OK);
    }

    /** Purchase history, and the store's other features (in-app messages, alternative billing, billing config): not offered. */
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return answer(FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void zzm(int apiVersion, String packageName, Bundle extraParams, zzy callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extraParams, zzaa callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzo(int apiVersion, String packageName, Bundle extraParams, zzac callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzp(int apiVersion, String packageName, Bundle extraParams, zzae callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzq(int apiVersion, String packageName, Bundle extraParams, zzag callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzr(int apiVersion, String packageName, Bundle extraParams, zzai callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzs(int apiVersion, String packageName, Bundle extraParams, zzak callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzt(int apiVersion, String packageName, Bundle extraParams, zzap callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    private static Bundle answer(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    private JSONObject owned(String productId) {
        for (JSONObject purchase : purchases.values()) {
            if (purchase.optString("productId").equals(productId)) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * The store's details of {@code id} when it is on sale as {@code type} ("inapp", "subs"): the service's store
     * products (a one-time product priced as its title's issue unless it has a price of its own) and its bundles.
     */
    private JSONObject product(String id, String type) {
        for (StubData.Product product : data.products) {
            StubData.Title title = data.title(product.cid);
            if (product.sku.equals(id) && title != null) {
                return details(id, type, product.subscription, product.name,
                        product.price != null ? product.price : title.price, title.currency, product.period);
            }
        }
        for (StubData.Bundle bundle : data.bundles) {
            if (id.equals(bundle.sku)) {
                return details(id, type, bundle.subscription, bundle.name, bundle.price, bundle.currency,
                        "P" + bundle.periodCount + bundle.periodUnit.substring(0, 1).toUpperCase(Locale.ROOT));
            }
        }
        return null;
    }

    private static JSONObject details(String id, String type, boolean subscription, String name, String price, String currency, String period) {
        if (!type.equals(subscription ? "subs" : "inapp")) {
            return null;
        }
        try {
            JSONObject offer = new JSONObject()
                    .put("priceAmountMicros", Math.round(Double.parseDouble(price) * 1_000_000))
                    .put("priceCurrencyCode", currency)
                    .put("formattedPrice", currency + " " + price)
                    .put("offerIdToken", "offer-" + id);
            JSONObject details = new JSONObject().put("productId", id).put("type", type).put("title", name)
                    .put("name", name).put("description", name);
            if (subscription) {
                offer.put("billingPeriod", period).put("recurrenceMode", 1);
                details.put("subscriptionOfferDetails", new JSONArray().put(new JSONObject().put("basePlanId", id.replace('.', '-'))
                        .put("offerIdToken", "offer-" + id).put("pricingPhases", new JSONArray().put(offer)).put("offerTags", new JSONArray())));
            } else {
                details.put("oneTimePurchaseOfferDetails", offer);
            }
            return details;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
