/*
 * SAX start-of-page handler that builds a fresh PageItem from the element's attributes, makes it
 * ParseState's current page and points the article builder at it.
 */
package app.issue.parse;

import android.sax.StartElementListener;

import app.article4.ArticleBuilder;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.layout4.PageRect;

import org.xml.sax.Attributes;

public final class PageStartListener implements StartElementListener {
	public final IssueLayout issue;
	public final ParseState state;
	public final ArticleBuilder sink;
	
	public PageStartListener(ParseState state, IssueLayout issue, ArticleBuilder sink) {
		this.state = state;
		this.issue = issue;
		this.sink = sink;
	}
	
	@Override
	public void start(Attributes attributes) {
		state.currentPage = new PageItem();
		state.currentPage.layout = issue;

		// A missing or non-numeric number attribute makes parseInt throw NumberFormatException,
		// which stops the parse.
		state.currentPage.index = Integer.parseInt(attributes.getValue("number"));
		state.currentPage.label = attributes.getValue("name");
		state.currentPage.section = attributes.getValue("section");
		state.currentPage.bounds = PageRect.parse(attributes.getValue("rect"));
		
		// The attribute must be present and hold comma-separated ints; "100,200" becomes ids {100,
		// 200}.
		String idsAttr = attributes.getValue("zoom_scales");
		String[] ids = idsAttr.split(",");
		state.currentPage.ids = new int[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			state.currentPage.ids[i] = Integer.parseInt(ids[i]);
		}
		
		sink.page = state.currentPage;
	}
}
