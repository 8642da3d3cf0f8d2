package app

/** The catalogue screens' component is [AppComponent]; some screens name it by its implementation. */
typealias AppComponentImpl = AppComponent
