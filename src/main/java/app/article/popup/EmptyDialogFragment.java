/*
 * Adds nothing to SettingsLauncher and only gives the inherited behaviour its own type.
 */
package app.article.popup;

public final class EmptyDialogFragment extends app.lambdas.SettingsLauncher {
}
