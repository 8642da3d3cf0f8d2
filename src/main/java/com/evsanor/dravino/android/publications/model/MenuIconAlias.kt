/*
 * Defines menu icon identifiers, each carrying a string value that differs from its constant name
 * in case and sometimes in wording.
 */
package com.evsanor.dravino.android.publications.model

enum class MenuIconAlias(val value: String) {
    HOME("home"),
    FOR_YOU("forYou"),
    CATALOG("catalog"),
    /**
     * The value is plural while the constant is singular, so matching against these strings has to
     * use value, not name.
     */
    PRINT_EDITION("printEditions"),
    LIBRARY("library"),
    ACCOUNT("account"),
    WEATHER1("weather"),
    WEATHER2("weather2"),
    SETTINGS("settings"),
    ABOUT("about"),
    SUBSCRIPTIONS("subscriptions"),
    SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"),
    VIDEO("video"),
    MORE("more"),
    CUSTOMER_SUPPORT("customerSupport"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles")
}
