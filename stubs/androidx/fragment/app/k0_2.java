// Stands in for fragment's pager adapter under its shrunk name (FragmentStatePagerAdapter); hands the shrunk title and count members on to the served androidx.fragment.app.FragmentStatePagerAdapter.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public abstract class k0_2 extends FragmentStatePagerAdapter {
    public k0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** Title of the page at the position. */
    public abstract CharSequence d(int position);

    /** Number of pages. */
    public abstract int c();

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }

    @Override
    public int getCount() {
        return c();
    }
}
