/*
 * Holds a masthead's colour and white image ids with their width and height, filled by Gson from
 * the named JSON keys. Loader builds a single from the first value of the config subject, mapped
 * by a HomeFeedFunction made from the selected index, zero and the feed id.
 */
package com.evsanor.dravino.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.catalog2.HomeFeedFunction;
import app.social.ConfigLoader;

import io.reactivex.Single;

import e10.r_2;

public class MastheadInfo {
    @SerializedName("colorImageId")
    public String colorImageId;
    @SerializedName("height")
    public int height;
    @SerializedName("whiteImageId")
    public String whiteImageId;
    @SerializedName("width")
    public int width;

    public static final class Loader {
        @SuppressWarnings({"rawtypes", "unchecked"})
        public static r_2<Object, String> create(int selectedIndex, String feedId) {
            o10.a_2 subject = ConfigLoader.getInstanceSubject();
            // firstOrError takes only the first value the subject emits, so later values are
            // ignored.
            Single first = subject.firstOrError();
            // The second argument is always 0 here; only selectedIndex and feedId vary between
            // calls.
            HomeFeedFunction mapper = new HomeFeedFunction(selectedIndex, 0, feedId);
            r_2 single = new r_2<>(first, mapper);
            return single;
        }
    }
}
