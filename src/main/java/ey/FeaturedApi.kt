package ey

/**
 * The online services' featured-content API, created by OnlineServicesRepository.createService
 * (Retrofit) for the featured content data sources.
 */
interface FeaturedApi
