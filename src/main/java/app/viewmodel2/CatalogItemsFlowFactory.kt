/*
 * Builds one catalog reload. The use case's catalog items are paired with the repository's library
 * items, and that pair is passed to the use case's update. The result is then handed to a
 * CatalogStateFlowFactory to supply the list.
 */
package app.viewmodel2

import app.core.Newspaper

class CatalogItemsFlowFactory(private val viewModel: MyLibraryViewModel) : (Unit) -> q00.r_2<List<Newspaper>> {
    override fun invoke(t: Unit): q00.r_2<List<Newspaper>> {
        val useCase = viewModel.updateMyLibraryBookItemsCatalog
        val combined = q00.r_2.s(
            e10.p_2 { useCase.getCatalogItems() },
            useCase.booksRepository.getMyLibraryItems(),
            { items, books -> items to books }
        )
        val updated = e10.m_2(combined) { useCase.update(it.first, it.second) }
        val finished = e10.r_2(updated) { Unit }
        return e10.m_2(finished, CatalogStateFlowFactory(viewModel))
    }
}
