/*
 * A clickable text span for a WifiStatusFragment. A click opens WebActivity on a fixed profile
 * URL, with a title looked up from ConnectionPolicy for that URL and an empty type. The span is
 * drawn without an underline.
 */
package app.devices.ui2;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core.ConnectionPolicy;

import com.velrato.login.tos.WebActivity;

public class TermsLinkSpan extends ClickableSpan {
    public final WifiStatusFragment host;

    public TermsLinkSpan(WifiStatusFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(host.getActivity(), WebActivity.class);
        intent.putExtra("url", "https://www.provider.example/profile");
        intent.putExtra("title", ConnectionPolicy.Companion.getTitleForUrl("https://www.provider.example/profile"));
        intent.putExtra("type", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TOP together with SINGLE_TOP reuses a WebActivity already at the top of the stack
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the base span's paint settings, such as link color, and then removes only the
        // underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
