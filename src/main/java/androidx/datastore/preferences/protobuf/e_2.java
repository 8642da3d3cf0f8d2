package androidx.datastore.preferences.protobuf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.DraviNoApp;
import app.layout4.Article2;
import app.social.ImageAttachment;
import app.social.VideoAttachment;
import com.evsanor.dravino.android.reading.simple.ArticleImages;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * Small callbacks chosen by kind, and two helpers for preferences and request text.
 */
public final class e_2 implements Function<Object, Object>, Consumer<Object>, ArticleImages.ImageSelectListener {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }

    /** Stores the text under the key; a null value removes it. */
    public static void m(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Starts a builder with five parts in order. */
    public static StringBuilder k(String a, String b, String c, String d, String e) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /**
     * 16: reads the shareable link out of a direct-link answer, which is either the bare link or
     * an object holding it under "url" or "link".
     */
    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        if (json.isJsonPrimitive()) {
            return json.getAsString();
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement link = object.has("url") ? object.get("url") : object.get("link");
        return link != null && !link.isJsonNull() ? link.getAsString() : "";
    }

    /** Error end of a request whose outcome nothing else reads: the error is reported. */
    @Override
    public void accept(Object error) {
        Timber.e((Throwable) error);
    }

    /** 4: a tapped video attachment of a comment opens in the app that plays its address. */
    @Override
    public void onImageSelected(Article2 image) {
        if (!(image instanceof ImageAttachment)) {
            return;
        }
        Object attachment = ((ImageAttachment) image).attachment;
        if (!(attachment instanceof VideoAttachment)) {
            return;
        }
        String url = ((VideoAttachment) attachment).getVideoUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            DraviNoApp.getExistingInstance().appContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Timber.e(e);
        }
    }
}
