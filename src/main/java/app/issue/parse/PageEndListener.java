/*
 * SAX end-of-page handler that completes the page PageStartListener put in the shared ParseState:
 * it moves the collected rects, section links and articles onto that page, then appends it to the
 * page list.
 */
package app.issue.parse;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.LinkedList;

import app.article4.ArticleBuilder;
import app.core.ValueHolder;
import app.layout4.Link;
import app.layout4.MediaItem;

public final class PageEndListener implements EndElementListener {
	public final boolean skipSections;
	public final ParseState state;
	public final Link.LinkElement holder;
	public final ValueHolder sectionRef;
	public final ArticleBuilder parser;

	public PageEndListener(ParseState state, Link.LinkElement holder, boolean skipSections, ValueHolder sectionRef, ArticleBuilder parser) {
		this.state = state;
		this.holder = holder;
		this.skipSections = skipSections;
		this.sectionRef = sectionRef;
		this.parser = parser;
	}

	@Override
	public void end() {
		// The rects are copied before the shared holder is cleared, so this page keeps its own
		// list while the next page starts empty.
		state.currentPage.regions = new ArrayList<>(holder.getRects());
		holder.getRects().clear();
		
		if (!skipSections) {
			if (((MediaItem.MediaParser) sectionRef.value).items != null && ((MediaItem.MediaParser) sectionRef.value).items.size() > 0) {
				state.currentPage.links = ((MediaItem.MediaParser) sectionRef.value).items;
				// flatten section links
				if (state.sections == null){
					state.sections = new LinkedList<>();
				}
				// Each link gets this page's index and is also added to the issue-wide sections
				// list; a link on page 5 gets pageNumber 5.
				for(MediaItem link:((MediaItem.MediaParser) sectionRef.value).items){
					link.pageNumber = state.currentPage.index;
					state.sections.add(link);
				}
				((MediaItem.MediaParser) sectionRef.value).items = null;
			}
		}

		// Nulling the builder's list after the handover keeps these articles off the next page.
		state.currentPage.articles = parser.articles;
		parser.articles = null;

		if(state.pages == null){
			state.pages = new ArrayList<>();
		}
		state.pages.add(state.currentPage);
	}
}
