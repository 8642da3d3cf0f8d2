package onboarding

/**
 * Posted when the onboarding state was reset from the developer settings: [code] 2 after a full
 * reset (the banners start again too), 0 after a reset that re-initialised the onboarding flags.
 */
class OnboardingEvent(@JvmField val code: Int)
