package app.api;

import collections.SingletonList;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.ChannelConsumerAdapter;
import app.homefeed2.MultiTaskCallable;
import io.reactivex.schedulers.Schedulers;
import o10.a_2;
import q00.r_2;
import app.cache.SingletonCache;

import java.util.List;

public final class MediaUrls {
    public static final a_2<String> blankUrl;

    /**
     * Fallback thumbnail host list, used when the thumbnail request fails.
     */
    public static final List<String> thumbnailHosts = SingletonList.of("https://img.newsapp.example/display/docserver/getimage.aspx");

    public static final r_2<String> imageUrls(Service service) {
        // Results are cached per service name; a null service shares the "null/getImagesUrls" key,
        // and failures fall back to the fixed default.
        return SingletonCache.<String>getInstance((service != null ? service.getName() : null) + "/getImagesUrls").a((q00.r_2) new e10.p_2<>(new MultiTaskCallable(service, 2)).o(Schedulers.io()).j("https://res.newsapp.example/res/en-us/g3/t259784075/images/"));
    }

    /** The image host of {@code service} (as {@link #imageUrls}), loaded at start-up so covers can show. */
    public static StreamedSingle<String> load(Service service) {
        return new StreamedSingle<>(imageUrls(service));
    }

    public static final q00.r_2<String> thumbnailUrls(Service service) {
        // The cache key is per service name, as for image URLs.
        return new e10.r_2(new e10.p_2<>(new RequestTask(service, 0)).o(Schedulers.io()).j(thumbnailHosts).compose(SingletonCache.getInstance((service != null ? service.getName() : null) + "/getThumbnailUrls")), new ChannelConsumerAdapter(20, (kotlin.jvm.functions.Function1) RandomStringPicker.INSTANCE));
    }

    /**
     * The thumbnail host of the service, picked from its thumbnail servers (see {@link #thumbnailUrls}); get() waits
     * for it the first time and then gives the cached pick.
     */
    public static java.util.concurrent.Future<String> forService(Service service) {
        return thumbnailUrls(service).toFuture();
    }

    static {
        // blankUrl starts holding an empty string.
        a_2<String> initial = a_2.q("");
        blankUrl = initial;
    }
}
