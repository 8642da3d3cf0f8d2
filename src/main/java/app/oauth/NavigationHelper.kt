package app.oauth

/**
 * The navigation state of a sign-in page (OAuthDialog keeps one per dialog); the dialog itself
 * steps back through the page's history.
 */
class NavigationHelper
