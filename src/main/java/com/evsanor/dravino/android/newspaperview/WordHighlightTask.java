/*
 * Computes highlight rectangles for the words of a search query on one page and stores them in the
 * shared cache under the given key. The page's title labels come from a per-page text cache. On a
 * miss they are parsed from a words XML file, which is extracted on demand from the issue's index
 * archive, and the list is cached by page index even when empty. The worker handle is checked for
 * cancellation between steps. A cancelled run stores no rectangles and does not call finish.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.core.StorageUtils;
import app.download.Issue;
import app.files.IoUtils;
import app.layout4.PageItem;
import app.layout4.TitleLabel;
import app.tasks.LoadTask;
import app.workers.TaskWorker;
import logging.Logger;

public final class WordHighlightTask implements LoadTask {

    public final RenderCacheHolder cache;
    public final PageItem page;
    public final String query;
    public final String cacheKey;

    public WordHighlightTask(RenderCacheHolder cache, PageItem page, String needle, String cacheKey) {
        this.cache = cache;
        this.page = page;
        this.query = needle;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void execute(TaskWorker.TaskHandle handle) {
        RenderCacheHolder cacheHolder = this.cache;
        PageItem page = this.page;
        String query = this.query;
        String key = cacheKey;

        // The text cache is keyed by page index as a string. Each lock covers only one get or put,
        // so two tasks for the same page may both parse, and the later put wins.
        String pageIdx = page.index + "";
        List<TitleLabel> titles;
        synchronized (cacheHolder.pageTextCache) {
            titles = cacheHolder.pageTextCache.get(pageIdx);
        }

        if (handle.isCancelled()) return;

        if (titles == null) {
            Issue issue = page.layout.getIssue();
            File indexFile = new File(issue.getCacheRoot(true), "index");
            File wordsFile = new File(StorageUtils.getCacheDir("temp/index_word_highlight"), page.layout.getIssue().getIssueId() + "_p" + page.index + ".words.xml");

            // Extraction only runs when the archive is non-empty and the words file is not there
            // yet. Any failure is logged and leads to an empty label list.
            if (indexFile.exists() && indexFile.length() != 0 && !wordsFile.exists()) {
                try {
                    ArrayList<String> fileNames = new ArrayList<>();
                    fileNames.add(wordsFile.getName());
                    IoUtils.unzip(indexFile, wordsFile.getParentFile(), fileNames);
                } catch (Throwable t) {
                    Logger.log(t);
                }
            }

            if (handle.isCancelled()) return;

            final ArrayList<TitleLabel> labels = new ArrayList<>();
            // titles is the same list the listeners fill, and the word and rect listeners both
            // receive it, so the parsed labels are what gets cached.
            titles = labels;
            // A missing words file still caches an empty list, so later tasks for this page do not
            // try extraction again.
            if (wordsFile.exists()) {
                InputStream source = null;
                try {
                    source = new BufferedInputStream(new FileInputStream(wordsFile));
                    final RootElement root = new RootElement("words");
                    final Element word = root.getChild("word");
                    word.setStartElementListener(new TitleLabelListener(labels));

                    final Element rect = word.getChild("rect");
                    rect.setStartElementListener(new XmlStartListener(titles, 0));

                    // A parse error is logged, and labels added before it are kept and cached.
                    Xml.parse(source, Xml.Encoding.UTF_8, root.getContentHandler());
                } catch (Throwable t) {
                    Logger.log(t);
                } finally {
                    IoUtils.closeQuietly(source);
                }
            }

            synchronized (cacheHolder.pageTextCache) {
                cacheHolder.pageTextCache.put(pageIdx, titles);
            }
        }

        if (handle.isCancelled()) return;

        ArrayList<RectF> rectList = new ArrayList<>();

        for (TitleLabel label : titles) {
            if (handle.isCancelled()) return;

            final String title = label.title;
            // Labels with no text or no line rectangles are skipped.
            if (title == null || title.length() == 0 || label.lines.isEmpty())
                continue;

            // A label is used only if its lowercased title contains at least one query word.
            // Repeated spaces leave empty words in the split, and an empty word matches any title.
            final String[] words = query.toLowerCase().split(" ");
            boolean isMatched = false;

            for (String word : words) {
                if (title.toLowerCase().contains(word)) {
                    isMatched = true;
                    break;
                }
            }

            if (!isMatched) continue;

            final ArrayList<RectF> itemRectList = new ArrayList<>();

            for (String word : query.split(" ")) {
                // an empty word would match at the same offset forever
                if (word.length() == 0) continue;

                final Paint paint = TitleLabel.paint;
                // The box width is measured on the query word with the shared label paint, not on
                // the matched slice of the title.
                float subStrW = paint.measureText(word);

                if (handle.isCancelled()) return;

                int offset = 0;
                while (true) {
                    String labelTitle = label.title;
                    offset = labelTitle.toLowerCase().indexOf(word.toLowerCase(), offset);
                    if (offset == -1 || handle.isCancelled()) break;

                    // The x of the match is in unscaled title units and is scaled by label.scale
                    // into page units. For example, a prefix width of 40 at scale 0.5 puts the box
                    // 20 right of the line's left.
                    float startInTitle = paint.measureText(labelTitle, 0, offset);
                    // Each match adds one rectangle per line of the label, all at the same
                    // horizontal offset.
                    for (Rect itemRect : (ArrayList<Rect>) label.lines) {
                        RectF rectF = new RectF();
                        rectF.left = (itemRect.left + startInTitle * label.scale);
                        rectF.top = itemRect.top;
                        rectF.bottom = itemRect.bottom;
                        rectF.right = rectF.left + label.scale * subStrW;
                        itemRectList.add(rectF);
                    }

                    offset++; // increase one offset to avoid cycling in same place
                }
            }

            rectList.addAll(itemRectList);
        }

        if (handle.isCancelled()) return;

        synchronized (cacheHolder.rectCache) {
            // Any rectangles already stored under this key are replaced.
            cacheHolder.rectCache.put(key, rectList);
        }

        // finish is only reached after a complete, uncancelled run.
        handle.finish();
    }
}
