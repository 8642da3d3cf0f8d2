package base.viewmodel

/** An action a screen sends to its view model (BaseViewModel.setAction). */
interface UiEvent
