/*
 * Binds search results to list rows. Each row shows the result's link text with every word of the
 * query in bold, matched without regard to case. A tap on a row goes to the search activity with
 * that result's URL and text. Rows are recycled through convertView, and their text and click
 * listener are set again on every bind.
 */
package app.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.velrato.search.SearchActivity;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.search.model.SearchResult;
import app.search.results.SearchResultsFragment;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchResultAdapter extends ArrayAdapter<SearchResult> {

    public Context context;
    public ArrayList<SearchResult> nameList;
    public Listener listener;
    public String query;
    /**
     * Shared across rows and overwritten on every getView call, so it only ever points at the row
     * bound last.
     */
    public TextView_VL resultView;

    public SearchResultAdapter(final Context context, final AppCompatActivity act,
                               final ArrayList<SearchResult> nameList,
                               final Listener listener, final String query) {
        super(context, R.layout.search_result_list_view, nameList);
        this.context = context;
        this.nameList = nameList;
        this.listener = listener;
        this.query = query;
    }

    @Override
    public int getCount() {
        // Counts from nameList, the same list handed to the base adapter.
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
            convertView = inflater.inflate(R.layout.search_result_list_view, null);
            resultView = convertView.findViewById(R.id.searchlist_item);
        }
        // Looked up again on every call, so a recycled convertView gets its own text view rather
        // than the one from the last newly inflated row.
        resultView = convertView.findViewById(R.id.searchlist_item);
        if (!TextUtils.isEmpty(nameList.get(position).toString())) {
            String updatedText = nameList.get(position).linkText.toString();
            // Example: the query "pay  bill" (two spaces) splits into "pay", "" and "bill". "Pay
            // your Bill" then becomes "<b>Pay</b> your <b>Bill</b>", with $0 keeping the text's
            // own case.
            String split[] = query.split(" ");
            for (int i = 0; i < split.length; i++) {
                // An empty term would be an empty pattern, which matches between every pair of
                // characters and would scatter empty bold tags through the text.
                if (split[i].isEmpty()) {
                    continue;
                }
                // Search terms are matched literally, case-insensitive, and shown in bold
                updatedText = updatedText.replaceAll("(?i)" + Pattern.quote(split[i]),
                        "<b>$0</b>");
            }
            resultView.setText(Html.fromHtml(updatedText));
            resultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SearchActivity) ((SearchResultsFragment) listener).getHostActivity())
                            .onResultClicked(nameList.get(position).linkUrl,
                                    "  " + nameList.get(position).linkText);
                }
            });

        }
        return convertView;
    }

    public interface Listener {
    }
}
