package hp

/**
 * Applies the free access a sponsored place (hotspot) grants; DeepLinkHandler holds one for
 * hotspot links (`?jwt=` / `?token=`).
 */
class ApplyRadianAccessUseCase
