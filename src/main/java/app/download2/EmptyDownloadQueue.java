/*
 * A PageItem subclass that adds no fields or behaviour, so it acts exactly as PageItem.
 */
package app.download2;

import app.layout4.PageItem;

public final class EmptyDownloadQueue extends PageItem {
}
