/*
 * ArrayAdapter that renders FaqItem rows in the self_help_list_item layout, showing each title,
 * and passes a tapped row's item to the callback's openItem. getView reuses recycled rows through
 * FaqViewHolder and rebinds the click listener on every call.
 */
package app.selfhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.selfhelp.model.FaqItem;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import java.util.ArrayList;

public class FaqListAdapter extends ArrayAdapter<FaqItem> {

    public final static String TAG = FaqListAdapter.class.getSimpleName();

    public Context context;

    /**
     * The same list is handed to the superclass; getCount and getView read this reference
     * directly.
     */
    public ArrayList<FaqItem> items;

    /**
     * Declared as HelpMarker but cast to SelfHelpClickHandler on click, so a callback of another
     * type throws ClassCastException; null leaves rows inert.
     */
    public HelpMarker callback;

    public FaqListAdapter(Context context, ArrayList<FaqItem> items,
                          HelpMarker callback) {
        super(context, R.layout.self_help_list_item, items);
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        FaqViewHolder viewHolder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when no recycled view is given; otherwise the holder stored in the tag
        // saves a findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.self_help_list_item, null);

            viewHolder = new FaqViewHolder();
            viewHolder.itemText = view.findViewById(R.id.self_help_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FaqViewHolder) view.getTag();
        }

        // A new listener is set on every bind so it captures this call's position rather than the
        // one a recycled row showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {

                    String callbackLog = "Selfhelp Callback -- " +
                            items.get(position).articleId;
                    ((SelfHelpClickHandler) callback).openItem(items.get(position));
                }
            }
        });

        viewHolder.itemText.setText(items.get(position).title);

        return view;
    }

    public class FaqViewHolder {

        public TextView_VL itemText;
    }
}
