/*
 * Lays out an article's images, minus the selected one, as rows of one to three thumbnails, at
 * most two rows deep. setImages splits images into portrait and landscape, groups them into
 * ImageRows, trims to two rows, then inflates and sizes a thumbnail per slot and loads it with
 * Glide. When images are left out, the last thumbnail shows a "+N more" badge. Every size change
 * reruns setImages with the stored arguments and the new width, so the grid always fits.
 */
package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.laregione.app.R;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import app.feed.FeedViewHolderFactory;
import app.feed.ImageUrlBuilder;
import app.layout4.Article2;
import app.pdfcache.PdfDocumentController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.disposables.CompositeDisposable;

import utils.ListUtils;

public class ArticleImages extends LinearLayout {

    /**
     * Cleared at every rebuild and, except in CommentsImages, on detach.
     */
    public final CompositeDisposable imageCache = new CompositeDisposable();
    public PdfDocumentController pdfController;
    public Article2 selectedImage;
    public List<Article2> images = new ArrayList<>();
    public ImageSelectListener listener;
    /**
     * Raw list of ImageRow, rebuilt by each setImages call.
     */
    public ArrayList rows = new ArrayList();

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        addOnLayoutChangeListener(new RecyclerViewEx.OnGalleryLayoutChangeListener() {
            @Override
            public final void onLayoutSizeChanged() {
                // Posted so the rebuild runs after the current layout pass instead of inside it.
                post(() -> setImages(images, selectedImage, pdfController, getWidth()));
            }
        });
    }

    /**
     * Hook that lets a subclass wrap each thumbnail before it enters the row.
     */
    public void addItemView(LinearLayout containerHorizontal, View item, LinearLayout.LayoutParams layoutParams) {
        containerHorizontal.addView(item, layoutParams);
    }

    // Removes and returns the widest image (equalRatio) or the one with the largest area
    public static Article2 removeBestImage(ArrayList images, boolean equalRatio) {
        Article2 bestImage = null;
        for (Object obj : images) {
            Article2 image = (Article2) obj;
            if (bestImage == null) {
                bestImage = image;
            } else {
                if (equalRatio) {
                    if (bestImage.size.width < image.size.width) {
                        bestImage = image;
                    }
                } else {
                    int bestSize = bestImage.size.width * bestImage.size.height;
                    int size = image.size.width * image.size.height;
                    if (bestSize < size) {
                        bestImage = image;
                    }
                }
            }
        }
        if (bestImage != null) images.remove(bestImage);
        return bestImage;
    }

    public void setImages(List<Article2> images, Article2 selectedImage, PdfDocumentController pdfController, int screenWidth) {
        this.images = images;
        this.pdfController = pdfController;
        this.selectedImage = selectedImage;
        imageCache.clear();
        removeAllViews();
        rows = new ArrayList();
        // The caller's list is kept and changed: the selected image is taken out so it is not
        // repeated as a thumbnail.
        images.remove(selectedImage);

        if (!images.isEmpty()) {
            ArrayList vertical = new ArrayList();
            ArrayList horizontal = new ArrayList();

            for (Object obj : images) {
                Article2 image = (Article2) obj;
                // Square images count as portrait.
                if (image.size.height >= image.size.width) {
                    vertical.add(image);
                } else {
                    horizontal.add(image);
                }
            }

            // Group the images into at most three rows of one to three thumbnails
            while (rows.size() <= 2 && (!vertical.isEmpty() || !horizontal.isEmpty())) {
                // One image left gets a row to itself, as the only slot.
                if (vertical.size() + horizontal.size() <= 1) {
                    ImageRow row = new ImageRow(0);
                    row.images = new ArrayList();
                    row.images.add(new ImageSlot(removeBestImage(!horizontal.isEmpty() ? horizontal : vertical, false)));
                    rows.add(row);
                } else if (!horizontal.isEmpty() && vertical.size() + horizontal.size() > 2 && rows.size() % 3 == 0 && rows.size() > 0 && ((ImageRow) ListUtils.getFromEnd(rows, 1)).images.size() > 1) {
                    ImageRow row = new ImageRow(0);
                    row.images = new ArrayList();
                    row.images.add(new ImageSlot(removeBestImage(!horizontal.isEmpty() ? horizontal : vertical, false)));
                    rows.add(row);
                } else if (vertical.size() + horizontal.size() <= 2) {
                    ImageRow row = new ImageRow();
                    if (!horizontal.isEmpty() && !vertical.isEmpty()) {
                        row.addImage((Article2) horizontal.remove(0));
                        row.addImage((Article2) vertical.remove(0));
                    }
                    for (int i = 0; i < 2; i++) {
                        if (row.images.size() < 2) {
                            if (!vertical.isEmpty()) {
                                row.addImage((Article2) vertical.remove(0));
                            } else if (!horizontal.isEmpty()) {
                                row.addImage((Article2) horizontal.remove(0));
                            }
                        }
                    }
                    rows.add(row);
                } else if (vertical.size() >= 3) {
                    ImageRow row = new ImageRow();
                    row.addImage(removeBestImage(vertical, true));

                    ImageSlot slotLeft = new ImageSlot((Article2) vertical.remove(0));
                    row.images.add(0, slotLeft);

                    ImageSlot slotRight = new ImageSlot((Article2) vertical.remove(0));
                    row.images.add(2, slotRight);

                    rows.add(row);
                } else if (horizontal.size() >= 2) {
                    ImageRow row = new ImageRow();
                    for (int i = 0; i < 2; i++) {
                        row.addImage((Article2) horizontal.remove(0));
                    }
                    rows.add(row);
                } else if (vertical.size() + horizontal.size() > 1) {
                    ImageRow row = new ImageRow();

                    if (!horizontal.isEmpty()) {
                        row.addImage((Article2) horizontal.remove(0));
                    }

                    if (!vertical.isEmpty()) {
                        row.addImage((Article2) vertical.remove(0));
                    }

                    if (row.images.size() < 2 && !vertical.isEmpty()) {
                        row.addImage((Article2) vertical.remove(0));
                    }
                    rows.add(row);
                }
            }

            // The loop can build a third row; only two are kept. Example: seven portraits give
            // rows of 3, 3 and 1, so six show and the badge reads "+1".
            while (rows.size() > 2) {
                rows.remove(ArticleImages.this.rows.size() - 1);
            }

            int imgCount = 0;
            // Counts every image except the selected one, including those cut from rows, so it
            // drives the "+N" number.
            int count = images.size();

            Point screenSize = FeedViewHolderFactory.getScreenSize(getContext());

            for (int i = 0; i < rows.size(); i++) {
                ImageRow row = (ImageRow) rows.get(i);
                LinearLayout containerHorizontal = new LinearLayout(getContext(), null);
                containerHorizontal.setOrientation(LinearLayout.HORIZONTAL);
                addView(containerHorizontal);

                for (int j = 0; j < row.images.size(); j++) {
                    imgCount = imgCount + 1;
                    View view = LayoutInflater
                            .from(getContext())
                            .inflate(R.layout.article_image_thumbnail, containerHorizontal, false);
                    ImageView image = view.findViewById(R.id.image);
                    ImageSlot imageSlot = (ImageSlot) row.images.get(j);

                    // The last shown thumbnail tells how many images are left out
                    if (j == row.images.size() - 1 && i == rows.size() - 1 && imgCount < count) {
                        TextView txtCount = view.findViewById(R.id.txtCount);
                        txtCount.setText("+" + (count - imgCount));
                        View more = view.findViewById(R.id.more);
                        more.setVisibility(View.VISIBLE);
                        TextView txtMore = view.findViewById(R.id.txtMore);
                        txtMore.setText(getResources().getString(R.string.navigation_more).toLowerCase());
                    }

                    Article2 article = (imageSlot).image;
                    image.setTag(article);

                    int margin = FeedViewHolderFactory.dpToPx(5);
                    int height = FeedViewHolderFactory.dpToPx(103);
                    // Equal share after the 5 dp gaps. Example at density 3 and screenWidth 1080
                    // with three slots: (1080-30)/3 = 350.
                    int width = (screenWidth - margin * (row.images.size() - 1)) / row.images.size();

                    // The middle slot gains 20 dp and each side loses 10 dp, so the row total
                    // stays the same: 410 + 320 + 320 + 30 = 1080.
                    if (row.images.size() == 3) {
                        if (j == 1) {
                            width += 2 * FeedViewHolderFactory.dpToPx(10);
                        } else {
                            width -= FeedViewHolderFactory.dpToPx(10);
                        }
                    }

                    // A lone image keeps its aspect ratio at full width, capped at 90% of screen
                    // height. Wider than 3:1, it is capped at 25%: a 3000x800 image on a
                    // 1080-wide, 1920-high screen gives 288, under the 480 cap.
                    if (row.images.size() == 1) {
                        float dIF = (screenWidth * 1f) * article.size.height / article.size.width;
                        height = (int) Math.min(dIF, screenSize.y * 0.9f);

                        if (article.size.width * 1f / article.size.height > 3) {
                            height = (int) Math.min(height, screenSize.y * 0.25f);
                            width = screenWidth;
                        }
                    }

                    int index = article.size.height;

                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);

                    // Only slots after the first get a gap on the left; every slot gets one on
                    // top.
                    if (j > 0) {
                        ll.leftMargin = margin;
                    }

                    ll.topMargin = margin;

                    addItemView(containerHorizontal, view, ll);

                    // The listener is read now, so setListener must be called before setImages for
                    // clicks to work.
                    if (listener != null) {
                        image.setOnClickListener(v -> listener.onImageSelected((Article2) v.getTag()));
                    }

                    Glide.with(image)
                            .load(ImageUrlBuilder.createLoader(null, (imageSlot).image))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(image);

                }

            }
        }
    }

    /**
     * Returns the images actually placed, row by row. In a three-slot row the order is left,
     * widest, right. Empty before the first setImages call.
     */
    public List<Article2> getImages() {
        ArrayList<Article2> image2s = new ArrayList<>();
        for (Object rowObj : rows) {
            ImageRow row = (ImageRow) rowObj;
            Iterator<?> iterator2 = row.images.iterator();
            while (iterator2.hasNext()) {
                image2s.add(((ImageSlot) iterator2.next()).image);
            }
        }
        return image2s;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (!(this instanceof CommentsImages)) {
            imageCache.clear();
        }
        super.onDetachedFromWindow();
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public interface ImageSelectListener {
        void onImageSelected(Article2 image);
    }

    public static final class ImageSlot {
        public final Article2 image;

        public ImageSlot(Article2 image) {
            this.image = image;
        }
    }

    public static final class ImageRow {
        /**
         * Holds ImageSlot objects.
         */
        public ArrayList images;

        public ImageRow() {
            images = new ArrayList();
        }

        // Leaves the list unset; the caller assigns it
        public ImageRow(int unused) {
        }

        /**
         * Needs images to be non-null, which the int constructor does not ensure.
         */
        public final void addImage(Article2 image) {
            ImageSlot slot = new ImageSlot(image);
            images.add(slot);
        }
    }
}
