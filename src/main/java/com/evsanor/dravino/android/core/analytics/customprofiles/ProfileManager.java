/*
 * Finds the analytics profiles that apply to an issue and turns each into a ProfileTracker. An
 * issue's profile list is looked up by cid and date in a persisted store, or requested from the
 * service and stored once parsed. Each listed profile is then taken from the tracker memory cache,
 * the persisted profile store, or the service, in that order. A copy found in a cache is used only
 * when its version is at least the one the list asks for. Both persisted caches write JSON to one
 * SharedPreferences file.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.layout.MultiHandler;
import app.layout4.Issue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProfileManager {

    /**
     * Issue profile lists keyed by "cid/date string"; both PersistentCache fields share one
     * preferences file, told apart only by key.
     */
    public final PersistentCache<String, List<AnalyticProfile>> issueListStore;                // persisted
    public final MemoryCache<String, List<AnalyticProfile>> issueMemoryCache = new MemoryCache<>();
    public final PersistentCache<String, AnalyticProfile> profileStore;                    // persisted
    public final MemoryCache<String, ProfileTracker> profileMemoryCache = new MemoryCache<>();

    public ProfileManager(Context context) {
        // The TypeToken keeps the element type, so Gson rebuilds a stored list as AnalyticProfile
        // objects rather than generic maps.
        Type listType = new TypeToken<List<AnalyticProfile>>() {
        }.getType();
        issueListStore = new PersistentCache<>(context, listType);
        profileStore = new PersistentCache<>(context, AnalyticProfile.class);
    }

    @SuppressWarnings("unchecked")
    public q00.r_2<List<AnalyticProfile>> getIssueProfiles(@NonNull Issue issue) {
        // Cache key; for example, cid "x1" with date string "d" gives "x1/d".
        String id = issue.getCid() + "/" + issue.getDateString();
        List<AnalyticProfile> profiles = issueListStore.get(id);
        if (profiles == null) {
            // Fetch the remote list
            Service service = MultiHandler.currentService();
            String cid = issue.getCid();
            Date date = issue.getDate();
            // A fixed pattern and Locale.US keep the date in the request path as plain ASCII
            // digits, whatever the device locale.
            DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // The cid is URL-encoded so characters such as '/' or spaces cannot break the request
            // path.
            e10.v_2 getIssueProfiles = new RestRequest(service, "v1/analyticprofiles/issues/" + URLEncoder.encode(cid) + "/" + format.format(date)).get();
            e10.r_2 parsed = new e10.r_2<>(getIssueProfiles, response -> {
                List<AnalyticProfile> parsedProfiles = new ArrayList<>();
                // The response must be a JSON array; each element is parsed in order into one
                // profile.
                for (JsonElement element : ((JsonElement) response).getAsJsonArray()) {
                    parsedProfiles.add(AnalyticProfile.Parser.parse(element));
                }
                return parsedProfiles;
            });
            q00.r_2 request = new e10.k_2<>(parsed, result -> {
                // The parsed list is kept in memory and persisted under the same key, so a later
                // call for this issue is served from issueListStore without a request.
                issueMemoryCache.put(result, id);
                issueListStore.put(result, id);
            });

            if (profiles != null) {
                request.j(profiles);
            } else {
                request.j(new ArrayList<>());
            }
            return request;
        }
        // A stored list is returned directly, with no request.
        return q00.r_2.h(profiles);
    }


    /**
     * The trackers of one issue: its profile list (cached per cid and date), then each profile in
     * at least the listed version.
     */
    public q00.l_2<ProfileTracker> getProfileTrackerForCid(@NonNull Issue issue) {
        io.reactivex.Observable<ProfileTracker> trackers = getIssueProfiles(issue)
                .flatMapObservable(this::getProfileTracker);
        return new q00.l_2<ProfileTracker>(trackers) {
        };
    }

    /**
     * One tracker per listed profile, in list order; each profile is fetched again when the
     * stored copy is older than the listed version.
     */
    public q00.l_2<ProfileTracker> getProfileTracker(@NonNull List<AnalyticProfile> profiles) {
        io.reactivex.Observable<ProfileTracker> trackers = io.reactivex.Observable.fromIterable(profiles)
                .concatMapSingle(profile -> getProfile(profile.id, profile.version, profileStore));
        return new q00.l_2<ProfileTracker>(trackers) {
        };
    }

    /**
     * put takes the value first and the key second, the reverse of get, and accepts any Object;
     * implementations cast it without a check.
     */
    public interface Cache<K, V> {
        @Nullable
        V get(K key);

        void put(Object value, String key);
    }

    /**
     * Keeps at most 50 entries in an LruCache and holds nothing across restarts.
     */
    public static final class MemoryCache<K, V> implements Cache<K, V> {
        public final androidx.collection.LruCache<K, V> entries = new androidx.collection.LruCache<>(50);

        @Override
        @SuppressWarnings("unchecked")
        public void put(Object value, String key) {
            // Both casts are unchecked: a value of the wrong type is stored silently and only
            // fails where it is later read as V.
            entries.put((K) key, (V) value);
        }

        @Override
        public V get(K key) {
            return entries.get(key);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class PersistentCache<K extends String, V> implements Cache<K, V> {
        public final androidx.collection.LruCache<K, V> memory = new androidx.collection.LruCache<>(50);
        @NonNull
        public final Context context;
        @NonNull
        public final Type type;

        // type is the Gson type used to rebuild values read from disk, and must match what put
        // stores.
        public PersistentCache(@NonNull Context context, @NonNull Type type) {
            this.context = context;
            this.type = type;
        }

        @Override
        public void put(Object value, String key) {
            ((androidx.collection.LruCache) memory).put(key, (V) value);
            // The value is serialised with default Gson settings, and the in-memory copy is set
            // first so a get right after put needs no disk read.
            String json = new Gson().toJson(value);
            // apply() commits the edit asynchronously, so the disk copy may lag the memory copy
            // briefly.
            context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, json)
                    .apply();
        }

        @Nullable
        @Override
        public V get(K key) {
            String keyString = (String) key;
            Object value = ((androidx.collection.LruCache) memory).get(keyString);
            if (value == null) {
                String json = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).getString(keyString, null);
                // isEmpty covers both a missing key, which getString returns as null here, and an
                // empty stored string.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // A string that fails to parse is logged and treated as absent, so the
                        // caller fetches the data again.
                        value = new Gson().fromJson(json, type);
                    } catch (Exception e) {
                        t80.a_2.a_3 logger = t80.a_2.a;
                        logger.n("Analytic");
                        logger.k(e);
                        value = null;
                    }
                }
                // Only a value that was found is copied into memory, so later reads of the same
                // key skip the disk.
                if (value != null) {
                    ((androidx.collection.LruCache) memory).put(keyString, (V) value);
                }
            }
            return (V) value;
        }
    }

    /**
     * Looks in the tracker memory cache, then in cache, then asks the service; version is the
     * minimum acceptable. Example: a stored copy at version 5 serves a request for 4, but a
     * request for 6 triggers a fetch.
     */
    public final q00.r_2<ProfileTracker> getProfile(@NonNull String id, long version, @NonNull Cache<String, AnalyticProfile> cache) {
        ProfileTracker commitedProfile = profileMemoryCache.get(id);

        if (commitedProfile != null && commitedProfile.getProfile().version >= version) {
            return q00.r_2.h(commitedProfile);
        }

        AnalyticProfile profile = cache.get(id);

        q00.r_2 request;
        // A copy from cache older than version is not used directly and leads to a fetch.
        if (profile != null && profile.version >= version) {
            request = q00.r_2.h(profile);
        } else {
            // Fetch from the API
            Service service = MultiHandler.currentService();
            e10.v_2 getAnalyticProfile = new RestRequest(service,
                    "v1/analyticprofiles/" +
                            URLEncoder.encode(id) + "/app")
                    .get();

            e10.r_2 parsed = new e10.r_2<>(getAnalyticProfile,
                    response -> AnalyticProfile.Parser.parse((JsonElement) response));
            // The fetched profile is written back to cache under its id, so the next lookup at
            // that version or lower needs no request.
            request = new e10.k_2<>(parsed, result -> cache.put(result, id));

            if (profile != null) {
                request.j(profile);
            }
        }

        // Whichever way the profile was found, it is wrapped in a new ProfileTracker.
        return new e10.r_2<>(request, p -> new ProfileTracker((AnalyticProfile) p));
    }
}
