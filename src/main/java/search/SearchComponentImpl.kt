/*
 * Exposes the application component it is given as the search component.
 */
package search

import app.bootstrap.AppComponent2

class SearchComponentImpl(override val appComponent: AppComponent2) : SearchComponent
