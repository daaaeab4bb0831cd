/*
 * Screen for renaming a network point: the point arrives in the arguments, and its name fills an
 * edit box and its serial a label. Save trims the text, rejects an empty name and ignores an
 * unchanged one. Otherwise it writes the name into the point, starts EditNetworkPointService with
 * it, swaps the form for a progress layout and hides the activity's bottom bars. Results come back
 * through the receiver, which is registered in onResume and unregistered in onPause. The receiver
 * drives the bar through runProgress or, on success, a ProgressThread whose chain ends in refresh.
 * Views are looked up through findCachedView, whose cache is cleared when the view is destroyed.
 */
package com.velrato.wifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DisplayUtils;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.request.service.EditNetworkPointService;
import com.optimum.lbsaopt.R;

import app.resources.IdResources;
import app.payment.listener.Refreshable;
import app.network.model.NetworkPoint;
import core.app.wifi.ui.fragments.BaseFragment;
import app.devices.ui2.ProgressPollTask;
import app.devices.ui2.NetworkNameWatcher;
import app.devices.ui2.NetworkPointProgressRunnable;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class EditNetworkPointFragment extends BaseFragment implements Refreshable, View.OnClickListener  {
    /**
     * Host activity cast in onAttach; a host that is not a LandingActivity makes that cast throw
     * ClassCastException.
     */
    public LandingActivity activity;
    /**
     * Point being edited, read from the arguments. Save overwrites its name before calling the
     * service, and Cancel or a failed save restores originalName.
     */
    public NetworkPoint networkPoint;
    /**
     * When this handler is set, ProgressThread removes progressRunnable from it before finishing
     * the bar.
     */
    public Handler progressHandler;
    public Runnable progressRunnable;
    /**
     * Set true by runProgress and by the receiver's success path.
     */
    public boolean progressRunning;
    /**
     * Starting value for runProgress and ProgressThread, which both count up from it to 100; if it
     * is null, both throw NullPointerException.
     */
    public Integer progress = 0;

    /**
     * Name at load time, used to detect an unchanged name on Save and to restore the point's name.
     */
    public String originalName;

    /**
     * Shown by Save when the trimmed name is empty, in place of the hint text.
     */
    public LinearLayout networkNameErrorLayout;
    public TextView networkNameErrorText;

    /**
     * Maps autoboxed view ids to views; entries may be null.
     */
    public HashMap viewCache;

    //Receiver updating list when pt data modified
    public final BroadcastReceiver receiver =  new EditNetworkPointFragment$mReceiver$1(this);

    // Looks up a view of the fragment's layout once and keeps it until the view is destroyed
    public View findCachedView(int i) {
        // Created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A missing or null entry triggers a fresh findViewById. A lookup that returned null is
        // stored as null, so it is retried on the next call.
        View view = (View) viewCache.get(i);
        if (view == null) {

            // Before the view exists or after it is gone there is nothing to search, so null is
            // returned and nothing is cached.
            if (getView() == null) {
                return null;
            }
            view = getView().findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Used by Cancel and at the end of a successful save. It closes this screen and makes the
     * activity's bottom layout and its shadow visible again, undoing what Save hid.
     */
    @Override
    public void refresh() {
        closeFragment();
        if(activity!=null){
            ViewGroup bottom_layout= activity.getBottomLayout();
            if(bottom_layout!=null) {
                bottom_layout.setVisibility(View.VISIBLE);
            }
        }
        if(activity!=null){
            ViewGroup bottomtabShadow_layout= activity.getBottomTabShadowLayout();
            if(bottomtabShadow_layout!=null) {
                bottomtabShadow_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // Cancel the updated if you are not interested.
            case R.id.txt_edit_dev_cancel:
                DisplayUtils.hideKeypad(getView());
                if(networkPoint!=null)
                {
                    // Discards any edited name already written into the point.
                    networkPoint.name = originalName;
                }
                refresh();
                return;
            case R.id.txt_edit_dev_save:
                // Proceeds only when the trimmed text is non-empty and differs from originalName.
                // For example, "  Den  " with originalName "Den" trims to "Den" and does nothing,
                // while "Den 2" goes on to save.
                if(!StringsKt.trim((CharSequence) String.valueOf(((EditText_VL)findCachedView(IdResources.edt_edit_dev_name)).getText())).toString().isEmpty()&&!StringsKt.trim((CharSequence) String.valueOf(((EditText_VL)findCachedView(IdResources.edt_edit_dev_name)).getText())).toString().equals(originalName))
                {
                    DisplayUtils.hideKeypad(getView());
                    Intent editLabelService = new Intent(getContext(), EditNetworkPointService.class);
                    Bundle bundle = new Bundle();
                    if(networkPoint!=null)
                    {
                        // The untrimmed text is stored in the point and sent to the service; only
                        // the comparison above and the saved node list use the trimmed form.
                        String name = String.valueOf(((EditText_VL)findCachedView(IdResources.edt_edit_dev_name)).getText());
                        networkPoint.name = name;
                    }
                    // Put even when networkPoint is null, in which case the service receives a
                    // null extra.
                    bundle.putParcelable("network_point_object", networkPoint); // Adding network point data
                    editLabelService.putExtras(bundle);
                    // Start updating network point name service
                    Context context=getContext();
                    // Without a context the service is not started, but the progress UI below is
                    // still shown.
                    if(context!=null) {
                        context.startService(editLabelService);
                    }
                    //progress for network point edit
                    View editlayout=findCachedView(IdResources.edt_netpt_progressLay);
                    // Swaps the form card for the progress layout; RestartDoneRunnable hides this
                    // layout again.
                    editlayout.setVisibility(View.VISIBLE);
                    FrameLayout cardViewNPteditlayout=(CardView) findCachedView(IdResources.cardview_edit_netpt);
                    cardViewNPteditlayout.setVisibility(View.GONE);
                    if(activity!=null){
                        ViewGroup bottom_layout= activity.getBottomLayout();
                        if(bottom_layout!=null) {
                            bottom_layout.setVisibility(View.GONE);
                        }
                    }
                    if(activity!=null){
                        ViewGroup bottomtabShadow_layout= activity.getBottomTabShadowLayout();
                        if(bottomtabShadow_layout!=null) {
                            bottomtabShadow_layout.setVisibility(View.GONE);
                        }
                    }
                    // Polling starts on its own background thread alongside the service call.
                    new Thread(new ProgressPollTask(this)).start();
                }
                else if(StringsKt.trim((CharSequence) String.valueOf(((EditText_VL)findCachedView(IdResources.edt_edit_dev_name)).getText())).toString().isEmpty())
                {
                    networkNameErrorLayout.setVisibility(View.VISIBLE);
                    TextView_VL editNetworkHintText=(TextView_VL) findCachedView(IdResources.txt_edit_network_pt_hint);
                    editNetworkHintText.setVisibility(View.GONE);
                    networkNameErrorText.setText(getString(R.string.edit_network_point_name_error));
                }
                return;


        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the old hierarchy so that a recreated view is looked up afresh.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Context context = getContext();
        if (context != null) {
            // Paired with registration in onResume, so the service's outcomes are handled only
            // while this screen is resumed; a missing context throws.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Filter for the service's outcome actions that the receiver compares against.
        IntentFilter intentFilter = EditNetworkPointService.Companion.createIntentFilter();
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, intentFilter);
            return;
        }
        throw new NullPointerException();
    }



    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Registers this screen as Refreshable with the base fragment's registry.
        listenerRegistry.register((Refreshable) this);

        String title = getString(R.string.tool_bar_edit_network_point_title);
        // The toolbar belongs to the activity, so onAttach must have set activity before this
        // point.
        Toolbar toolbar = this.activity.findViewById(R.id.tool_bar);
        View toolbarTitleView = toolbar.findViewById(R.id.txt_toolbar_title);
        ((TextView_VL) toolbarTitleView).setText(title);
        ((TextView_VL) toolbarTitleView).setVisibility(View.VISIBLE);
        View toolbarImageView = toolbar.findViewById(R.id.img_toolbar_title);
        ((ImageView_VL) toolbarImageView).setVisibility(View.GONE);

        // Looked up directly rather than through the cache; findCachedView later returns the same
        // edit box.
        EditText_VL edt_edit_devicename = getView().findViewById(R.id.edt_edit_dev_name);

        TextView_VL txt_edit_networkserialno = getView().findViewById(R.id.txt_edit_network_serialno);


        TextView_VL editSaveText = getView().findViewById(R.id.txt_edit_dev_save);

        TextView_VL editCancelText = getView().findViewById(R.id.txt_edit_dev_cancel);

        View errorLayoutView = getView().findViewById(R.id.NetworkNameErrorLay);
        this.networkNameErrorLayout = (LinearLayout) errorLayoutView;

        View errorTextView = this.networkNameErrorLayout.findViewById(R.id.text_card_txt);
        this.networkNameErrorText = (TextView) errorTextView;

        // Without arguments or a network point, the fields stay empty and originalName stays null,
        // so any non-empty name then passes Save's unchanged check.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.networkPoint = (NetworkPoint) arguments.getParcelable("network_point_object");
            NetworkPoint point = this.networkPoint;
            if (point != null) {
                this.originalName = point.name;
                edt_edit_devicename.setText(this.originalName);
                txt_edit_networkserialno.setText(this.networkPoint.serial);
            }
        }
        editSaveText.setOnClickListener(this);
        editCancelText.setOnClickListener(this);

        ((EditText_VL) findCachedView(IdResources.edt_edit_dev_name)).addTextChangedListener(new NetworkNameWatcher(this));
    }


    // Moves the progress from its current value up to 100, one step every 20 ms on the main thread
    public static final void runProgress(EditNetworkPointFragment editNetworkPointFragment) {
        // All steps are posted at once with growing delays. Starting from 40, values 40 to 100
        // give 61 posts at 0, 20, …, 1200 ms.
        Integer num = editNetworkPointFragment.progress;

        if (num != null) {
            for (int progressValue = num; progressValue <= 100; progressValue++){
                editNetworkPointFragment.progressRunning = true;
                // Each post uses a new main-looper Handler, and its delay is measured from the
                // starting value.
                new Handler(Looper.getMainLooper()).postDelayed(new NetworkPointProgressRunnable(editNetworkPointFragment, progressValue), (progressValue - num) * 20L);
            }
            return;
        }
        throw new NullPointerException();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the toolbar and bottom-bar changes made elsewhere in this fragment.
        this.activity = (LandingActivity) context;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment framework adds the returned view.
        return layoutInflater.inflate(R.layout.fragment_edit_network_point, viewGroup, false);
    }

}
