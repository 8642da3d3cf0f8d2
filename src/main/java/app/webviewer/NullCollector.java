/*
 * Empty UiState with one shared instance that carries no data.
 */
package app.webviewer;

import base.viewmodel.UiState;

public final class NullCollector implements UiState {
    public static final NullCollector instance = new NullCollector();
}
