/*
 * Two-method contract: one method returns a LibraryItemWrapper, and the other, refresh, takes no
 * arguments and returns nothing.
 */
package ui.library;

import openbook.LibraryItemWrapper;

public interface LibraryPresenter {

    LibraryItemWrapper getMyLibraryGroupItem();

    void refresh();
}
