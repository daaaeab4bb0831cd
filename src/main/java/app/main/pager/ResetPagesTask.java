package app.main.pager;

/**
 * Refreshes the fragment's adapter, then jumps to item 1 and smooth-scrolls to item 0, bringing
 * the pager back to its start.
 */
public class ResetPagesTask implements Runnable {

    public final MainPagerFragment.PageChangeListener listener;

    public ResetPagesTask(final MainPagerFragment.PageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.getFragment().pagerAdapter.notifyDataSetChanged();
        listener.pager.setCurrentItem(1, false);
        listener.pager.setCurrentItem(0, true);
    }

}
