/*
 * Fills suggestion rows with each summary's category text, which for suggestion results is the
 * "text" field set by SearchSuggestRequest. Each call reuses convertView when one is given, finds
 * the row's text view, and sets or clears its text.
 */
package app.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.search.model.SearchResultSummary;

import java.util.ArrayList;

public class SuggestAdapter extends ArrayAdapter<SearchResultSummary> {

    public static final String TAG = SuggestAdapter.class.getSimpleName();
    public Context context;
    public ArrayList<SearchResultSummary> nameList;
    /**
     * Holds the text view of the row bound last; each getView call overwrites it.
     */
    public TextView_VL textView;

    public SuggestAdapter(final Context context, final AppCompatActivity act,
                          final ArrayList<SearchResultSummary> nameList) {
        // The layout passed here is the same one getView inflates itself, so the base class's own
        // row building is never used.
        super(context, R.layout.list_view, nameList);
        this.context = context;
        this.nameList = nameList;
    }

    @Override
    public int getCount() {
        return this.nameList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_view, null);
            textView = convertView.findViewById(R.id.search_list_item);
        }
        // Found again on every call so that a recycled row writes to its own text view.
        textView = convertView.findViewById(R.id.search_list_item);
        // An empty category clears the row's text.
        if (!TextUtils.isEmpty(nameList.get(position).category.toString())) {
            String message = "mSuggestDataList.get(position) " + nameList.get(position).category.toString();
            DiagnosticLog.logEvent();
            textView.setText(nameList.get(position).category.toString());
        } else {
            textView.setText("");
        }
        return convertView;
    }
}
