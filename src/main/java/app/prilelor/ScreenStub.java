/*
 * Empty final class with no fields or methods beyond those of Object.
 */
package app.prilelor;

public final class ScreenStub {

}
