package app.di

import app.request2.NetworkClient
import app.wrapper.NewspaperHolder
import radio.RadioIssueRepository

/**
 * Builds the repository of the issues' radio editions from the network client and the library's
 * newspapers; each get() makes a new one.
 */
class RadioIssueRepositoryFactory(
    val writer: AztecWriter,
    val networkClientProvider: q10.a_2<*>,
    val newspaperHolderProvider: q10.a_2<*>
) : injection.Factory<RadioIssueRepository> {

    override fun get(): RadioIssueRepository =
        RadioIssueRepository(networkClientProvider.get() as NetworkClient, newspaperHolderProvider.get() as NewspaperHolder)
}
