/*
 * Holds the screen for renaming a network device. When attached, it stores the host as a
 * LandingActivity. Once its view exists, it disables the side menu, titles the toolbar and fills
 * the name field from the device passed in its arguments. Save and Cancel both go through refresh,
 * which resets the activity state and turns the menu back on.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.util.text.concat.ConcatBuilder;
import app.network.model.NetworkDevice;

public class EditDeviceFragment extends BaseToolbarFragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so it is non-null there.
     * Used for menu and toolbar access.
     */
    public LandingActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated layout in the inherited rootView so that onViewCreated can look up
        // its child views.
        return rootView = inflater.inflate(R.layout.fragment_edit_device, container, false);
    }

    @Override
    public void refresh() {
        resetActivityState();
        // Undoes the setMenuEnabled(false) from onViewCreated, so every way out of this screen
        // leaves the menu usable.
        activity.getMenu().setMenuEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Save and Cancel take the same path. Neither one reads the edited name.
        if (id == R.id.txt_edit_dev_save) refresh();

        else if (id == R.id.txt_edit_dev_cancel) refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);
        String editDev = getString(R.string.tool_bar_edit_dev_det_title);
        // Stays disabled until refresh runs, so the menu cannot be opened while the name is being
        // edited.
        activity.getMenu().setMenuEnabled(false);
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView_VL txtTitle = toolbar.findViewById(R.id.txt_toolbar_title);
        // set the title and hide the toolbar's title image
        ((ImageView_VL) ConcatBuilder.setTextAndFindView(txtTitle, editDev, 0, toolbar, R.id.img_toolbar_title)).setVisibility(View.GONE);
        EditText_VL edtNewName = rootView.findViewById(R.id.edt_edit_dev_name);
        TextView_VL txtSave = rootView.findViewById(R.id.txt_edit_dev_save);
        TextView_VL txtCancel = rootView.findViewById(R.id.txt_edit_dev_cancel);
        Bundle bundle = getArguments();
        // With no arguments the name field stays empty. If arguments exist, they must hold a
        // device under "conn_dev_object", or device.name dereferences null.
        if (bundle != null) {
            NetworkDevice device = bundle.getParcelable("conn_dev_object");
            edtNewName.setText(device.name);
        }
        txtSave.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // flags the attach callback as handled
        super.onAttach(activity);
        // Both the inherited landingActivity and this class's activity field point to the same
        // host. A host that is not a LandingActivity fails here with ClassCastException.
        landingActivity = (LandingActivity) activity;
        this.activity = (LandingActivity) activity;
    }
}
