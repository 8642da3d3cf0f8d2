/*
 * Pairs a library record with a LicenseWithMessage fixed at construction; BookRecordSaver uses it
 * to build its output pair.
 */
package openbook

import books.MyLibraryBook

class LicensedBookPair(
    val license: BookOpener.LicenseWithMessage,
) : (MyLibraryBook) -> Pair<MyLibraryBook, BookOpener.LicenseWithMessage> {
    override fun invoke(it: MyLibraryBook): Pair<MyLibraryBook, BookOpener.LicenseWithMessage> {
        return Pair(
            it,
            license
        )
    }
}
