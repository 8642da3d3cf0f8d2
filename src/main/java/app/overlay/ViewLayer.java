/*
 * Enumerates three view roles: parent, obstruction and underlying view.
 */
package app.overlay;

public enum ViewLayer {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
