package filterpopup

/**
 * A filter popup the publications screen is asked to open (categories, countries, languages,
 * regions ...). The filter model posts one as a one-shot event on its filter UI state and clears
 * it right after; each kind carries its filter, its choices and the view it anchors to.
 */
abstract class FilterUiState
