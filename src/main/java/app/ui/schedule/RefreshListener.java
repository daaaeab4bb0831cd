package app.ui.schedule;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * On appointment screen swipe refresh request will reload of the appointments data
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final AppointmentFragment screen;

    public RefreshListener(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        // Hides the swipe spinner right away; the reload that follows does not wait for it.
        screen.refreshLayout.setRefreshing(false);
        screen.reloadAppointments();
    }
}
