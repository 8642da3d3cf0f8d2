package app.callbacks2

import interceptors.Interceptor

/** The interceptor every request passes through when nothing else is configured. */
class DefaultInterceptor : Interceptor
