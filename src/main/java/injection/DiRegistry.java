package injection;

import ads.AdsRepository;
import app.config.AppConfig;

/**
 * The instances a screen hands to the dependency graph once it has them from its component (the
 * home screen registers the app configuration and the ads repository); the last one registered
 * of each kind is kept.
 */
public final class DiRegistry {

    private static volatile AppConfig appConfig;
    private static volatile AdsRepository adsRepository;

    private DiRegistry() {
    }

    public static void register(AppConfig config) {
        appConfig = config;
    }

    public static void register(AdsRepository repository) {
        adsRepository = repository;
    }
}
