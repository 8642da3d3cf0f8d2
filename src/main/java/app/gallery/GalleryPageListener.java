/*
 * Page-change listener that adds nothing to the no-op callbacks it inherits.
 */
package app.gallery;

import androidx.viewpager.widget.ViewPager;

public final class GalleryPageListener extends ViewPager.SimpleOnPageChangeListener {
}
