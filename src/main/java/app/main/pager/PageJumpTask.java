/*
 * Moves a pager to a given item by jumping without animation to the item before it, so the final
 * step is a one-page smooth scroll.
 */
package app.main.pager;

public class PageJumpTask implements Runnable {

    public final MainPagerFragment.PageChangeListener listener;

    public final int position;

    public PageJumpTask(final MainPagerFragment.PageChangeListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        listener.pager.setCurrentItem(position - 1, false);
        listener.pager.setCurrentItem(position, true);
    }
}
