/*
 * Builds one item of type T from the CatalogNode given to create.
 */
package account;

import xml.CatalogNode;

public interface ItemFactory<T> {
    T create(CatalogNode info);
}
