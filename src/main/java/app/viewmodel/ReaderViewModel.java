/*
 * Android ViewModel holding two insertion-ordered maps, cacheMap and pendingMap, that live as long
 * as the view model does.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;

public final class ReaderViewModel extends ViewModel {

    public final LinkedHashMap cacheMap = new LinkedHashMap();
    public final LinkedHashMap pendingMap = new LinkedHashMap();
}
