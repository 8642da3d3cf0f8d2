/*
 * A UiEvent subtype that declares no members of its own.
 */
package app.webviewer;

import base.viewmodel.UiEvent;

public interface ContentSource extends UiEvent {
}
