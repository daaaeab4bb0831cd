package app.util.text.concat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.logging.DiagnosticLog;

/**
 * Small helpers that join text, and that put a text or colour resource on a TextView.
 */
public final class ConcatBuilder {

    private ConcatBuilder() {
    }

    /** The parts joined in order; a null part reads "null". */
    public static String concat(Object... parts) {
        return appendParts(new StringBuilder(), parts).toString();
    }

    /** Appends the parts to the builder and returns it. */
    public static StringBuilder appendParts(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** A builder holding the parts, to append more to. */
    public static StringBuilder start(Object... parts) {
        return appendParts(new StringBuilder(), parts);
    }

    public static StringBuilder builder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    /** Appends the last value and the closing text, and returns the whole text. */
    public static String finish(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** Builds a log message from the parts and hands it to the logging hook. */
    public static String log(Object... parts) {
        String message = concat(parts);
        DiagnosticLog.logDebug();
        return message;
    }

    public static void setStringResource(Context context, int stringResId, TextView textView) {
        textView.setText(context.getString(stringResId));
    }

    public static void setTextColor(Fragment fragment, int colorResId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(fragment.requireContext(), colorResId));
    }

    /** Shows the text with the given visibility and returns the view with the id in parent. */
    public static View setTextAndFindView(TextView textView, CharSequence text, int visibility, View parent, int id) {
        textView.setText(text);
        textView.setVisibility(visibility);
        return parent.findViewById(id);
    }
}
