/*
 * Merges a resource with a loading flag: if either signals loading, the result is a fresh Loading,
 * and otherwise the state passes through unchanged.
 */
package app.bundles3

import app.core.Resource

val LoadingStateReducer: Function2<Resource<Any?>, Boolean?, Resource<Any?>> =
    { state: Resource<Any?>, isLoading: Boolean? ->
        if (state is Resource.Loading<*> || isLoading == true) Resource.Loading() else state
    }
