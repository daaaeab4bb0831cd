package core.app.wifi.ui.fragments;

import androidx.fragment.app.Fragment;

import com.velrato.common.activities.LandingActivity;

import app.payment.listener.Refreshable;

/**
 * Base of the Wi-Fi edit screens hosted in LandingActivity: a screen registers itself to take the
 * back presses, and closes itself by popping the back stack.
 */
public class BaseFragment extends Fragment {

    public final ListenerRegistry listenerRegistry = new ListenerRegistry();

    /** Clears the back-press listener and pops this screen. */
    public void closeFragment() {
        LandingActivity activity = (LandingActivity) getActivity();
        if (activity != null) {
            activity.setBackPressListener(null);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public class ListenerRegistry {

        /** Routes the host's back presses to the listener. */
        public void register(Refreshable listener) {
            ((LandingActivity) requireActivity()).setBackPressListener(listener);
        }
    }
}
