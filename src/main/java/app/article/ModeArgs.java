/*
 * Reads the OpenSource mode stored under a fixed key in a fragment's argument bundle, giving null
 * when the key is absent.
 */
package app.article;

import android.os.Bundle;

import app.article.popup.OpenSource;

import java.io.Serializable;

public final class ModeArgs {

    private static final String key = "ArticleFragment.mode";

    public static Serializable getMode(Bundle bundle) {
        return bundle.getSerializable(key, OpenSource.class);
    }

}
