/*
 * Reports page views to the app's analytics when the publication details pager selects a page.
 * Only onPageSelected does any work: it maps the position to a section through the pager's
 * adapter. The editions and supplements sections log an issues-page event, and the issue-date
 * section logs an issue-date event. The scroll callbacks are empty, and other sections are not
 * reported.
 */
package app.publications2;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.DraviNoApp;
import app.publications4.PublicationDetailsPagerAdapter;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final PublicationDetailsFragment fragment;

    public PagerChangeListener(final PublicationDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Look up the type of the page that became visible
        final PublicationDetailsPagerAdapter adapter = (fragment.viewPager != null) && (fragment.viewPager.getAdapter() instanceof PublicationDetailsPagerAdapter) ?
                (PublicationDetailsPagerAdapter) fragment.viewPager.getAdapter() : null;
        // The position indexes the adapter's page list. For example, position 1 with pages
        // [EditionsView, IssueDate] selects IssueDate and logs the issue-date event.
        final PublicationDetailsPagerAdapter.Section pageType = (adapter != null) && (adapter.getPages() != null) ?
                adapter.getPages().get(position) : null;
        if (pageType == null) {
            return;
        }

        // Sections without a case match nothing and log nothing.
        switch (pageType) {
            // Editions and supplements share one analytics event.
            case EditionsView:
            case SupplementsView: {
                final FragmentActivity activity = fragment.getActivity();
                // getActivity returns null when the fragment is not attached, and the event is
                // skipped in that case.
                if (activity != null) {
                    DraviNoApp.getExistingInstance().getAnalytics().onIssuesPageShown(activity);
                }
                break;
            }
            case IssueDate: {
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    DraviNoApp.getExistingInstance().getAnalytics().onIssueDatePageShown(activity);
                }
                break;
            }
        }
    }
}
