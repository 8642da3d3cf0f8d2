package app.di4

/** The registration screen's actions: the same thing as [RegistrationEvent], under the name its view model and form use. */
typealias RegistrationAction = RegistrationEvent
