/*
 * Gives a document an issue layout with no content. Every article and page-set query returns zero,
 * false, null or a new empty list, while the issue and the reading direction come from the wrapped
 * document. Each list is created afresh on every call, so a caller that changes one does not
 * affect later calls.
 */
package app.download2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.download.Issue;

import app.layout4.Article;
import app.layout4.IssueLayout;

import app.social.IssueFilter;

public final class EmptyDownloadSession extends IssueLayout {
    public final MyLibraryDocumentItem document;

    public EmptyDownloadSession(MyLibraryDocumentItem myLibraryDocumentItem) {
        this.document = myLibraryDocumentItem;
    }

    @Override // app.layout4.IssueLayout
    public final int articleCount() {
        return 0;
    }

    @Override // app.layout4.IssueLayout
    public final IssueFilter findPageSet(Set<Integer> set) {
        return null;
    }

    @Override // app.layout4.IssueLayout
    public final List<String> getArticleKeys(int i) {
        return new ArrayList<>();
    }

    @Override // app.layout4.IssueLayout
    public final ArrayList getArticleLongKeys() {
        return new ArrayList<>();
    }

    @Override // app.layout4.IssueLayout
    public final List<Article> getArticlesList() {
        return new ArrayList<>();
    }

    @Override // app.layout4.IssueLayout
    public final Issue getIssue() {
        return this.document;
    }

    @Override // app.layout4.IssueLayout
    public final List<IssueFilter> getPageSets() {
        return new ArrayList<>();
    }

    @Override // app.layout4.IssueLayout
    public final boolean hasArticles() {
        return false;
    }

    @Override // app.layout4.IssueLayout
    public final boolean hasArticlesLegacy() {
        return false;
    }

    @Override // app.layout4.IssueLayout
    public final boolean isRightToLeft() {
        // Reading direction is taken from the document, so it still matches the document even
        // though there is no content.
        return this.document.isRightToLeft();
    }

    @Override // app.layout4.IssueLayout
    public final List<Article> loadArticles() {
        return new ArrayList<>();
    }
}
