/*
 * Validates the network name as it is typed on the network-point edit screen. On each text change
 * it trims the text. If nothing is left, it shows the fragment's error layout with the name error
 * message and hides the hint. Otherwise it hides the error and shows the hint again. It reads the
 * fragment's error views directly and throws if they have not been assigned yet.
 */
package app.devices.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.ui.fragments.EditNetworkPointFragment;
import com.optimum.lbsaopt.R;

import app.resources.IdResources;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NetworkNameWatcher implements TextWatcher {

    /**
     * Supplies the error layout, error text and cached hint view that are toggled on each change.
     */
    public final EditNetworkPointFragment fragment;

    public NetworkNameWatcher(EditNetworkPointFragment editNetworkPointFragment) {
        this.fragment = editNetworkPointFragment;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Example: "  " trims to "", so the error appears and the hint is hidden. "Home" trims to
     * "Home", so the error is hidden and the hint appears. A null sequence counts as not blank.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean isBlank = true;
        if (charSequence != null) {
            CharSequence trimmed = StringsKt.trim(charSequence);
            // isBlank stays true only when trimming gives a non-null, zero-length result.
            if (trimmed == null || trimmed.length() != 0) {
                isBlank = false;
            }
            if (isBlank) {
                LinearLayout errorLayout = fragment.networkNameErrorLayout;
                if (errorLayout == null) {
                    // Throws UninitializedPropertyAccessException when this runs before the
                    // fragment has bound its error layout.
                    Intrinsics.throwUninitializedPropertyAccessException("edtNetworkNameErrorLay");
                    throw null;
                }
                errorLayout.setVisibility(View.VISIBLE);
                TextView networkNameErrorText = fragment.networkNameErrorText;
                if (networkNameErrorText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("edtNetworkNameErrorTxt");
                    throw null;
                }
                // The error message is set only on this path. The valid path just hides the layout
                // and leaves the text as it is.
                networkNameErrorText.setText(fragment.getString(R.string.edit_network_point_name_error));
                TextView_VL hintText = (TextView_VL) fragment.findCachedView(IdResources.txt_edit_network_pt_hint);
                Intrinsics.checkNotNullExpressionValue((Object) hintText, "txt_edit_network_pt_hint");
                hintText.setVisibility(View.GONE);
                return;
            }
        }
        // Reached for null or non-blank input. It clears the error state that the blank branch
        // set.
        LinearLayout errorLayout = fragment.networkNameErrorLayout;
        if (errorLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("edtNetworkNameErrorLay");
            throw null;
        }
        errorLayout.setVisibility(View.GONE);
        TextView_VL hintText = (TextView_VL) fragment.findCachedView(IdResources.txt_edit_network_pt_hint);
        Intrinsics.checkNotNullExpressionValue((Object) hintText, "txt_edit_network_pt_hint");
        hintText.setVisibility(View.VISIBLE);
    }

    public void afterTextChanged(Editable editable) {
    }
}
