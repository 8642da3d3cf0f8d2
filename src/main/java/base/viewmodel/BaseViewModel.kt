package base.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<Action : UiEvent, State : UiState, Effect : NavigationEvent> : ViewModel() {

    /**
     * createInitialState is called during construction, before subclass properties are
     * initialised, so it must not read them.
     */
    private val state = MutableStateFlow(createInitialState())
    val stateFlow = state.asStateFlow()

    /** The state as the screens read it; the same flow as [stateFlow]. */
    val viewState: StateFlow<State> get() = stateFlow

    /** The state for the model and its helpers to write; the same flow as [state]. */
    val mutableViewState: MutableStateFlow<State> get() = state

    /**
     * MutableSharedFlow with no replay and no buffer: emit suspends until the collector started in
     * init takes the action, so actions sent before collection begins are dropped.
     */
    private val actions = MutableSharedFlow<Action>()
    val actionFlow = actions.asSharedFlow()

    // Conflated: only the latest undelivered effect is kept
    val effects = Channel<Effect>(Channel.CONFLATED)
    val effectFlow = effects.receiveAsFlow()

    abstract fun createInitialState(): State
    abstract fun handleAction(action: Action)

    init {
        // Collection runs in viewModelScope, so handleAction stops being called once the ViewModel
        // is cleared.
        viewModelScope.launch {
            actionFlow.collect {
                handleAction(it)
            }
        }
    }

    fun setAction(action: Action) {
        viewModelScope.launch {
            actions.emit(action)
        }
    }

    /**
     * A later effect replaces one not yet received, so rapid navigation events can be lost.
     */
    fun setEffect(effect: Effect) {
        viewModelScope.launch {
            effects.send(effect)
        }
    }

    fun setState(newState: State) {
        state.value = newState
    }

    /** The same as [setAction]. */
    fun sendAction(action: Action) = setAction(action)

    /** The same as [setEffect]. */
    fun sendEffect(effect: Effect) = setEffect(effect)
}
