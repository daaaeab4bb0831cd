/*
 * ArrayAdapter for SelfHelpItem rows in the self_help_list_item layout. Each row's text is the
 * item's url field, and a tap passes the item's link, card and url to the callback's logCallback.
 * Rows are recycled through SelfHelpViewHolder and rebound on every getView call.
 */
package app.selfhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.billing.items.SelfHelpItem;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import java.util.ArrayList;

public class SelfHelpListAdapter  extends ArrayAdapter<SelfHelpItem> {

    public final static String TAG = SelfHelpListAdapter.class.getSimpleName();

    public Context context;

    public ArrayList<SelfHelpItem> items;

    /**
     * Declared as HelpMarker but cast to SelfHelpClickHandler on click, so a callback of another
     * type throws ClassCastException; null leaves rows inert.
     */
    public HelpMarker callback;

    public SelfHelpListAdapter(Context context, ArrayList<SelfHelpItem> items,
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
    public View getView(final int position, View view,  ViewGroup viewGroup) {

        SelfHelpViewHolder viewHolder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates only when no recycled view is given; otherwise the holder kept in the view's
        // tag supplies the text view.
        if (view == null) {
            view = inflater.inflate(R.layout.self_help_list_item, null);

            viewHolder = new SelfHelpViewHolder();
            viewHolder.itemText = view.findViewById(R.id.self_help_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SelfHelpViewHolder) view.getTag();
        }

        // The listener is replaced on every bind so it captures this call's position instead of
        // the one a recycled row held before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {

                    String callbackLog = "Selfhelp Callback -- " + items.get(position).link +
                            "--" + items.get(position).url;
                    ((SelfHelpClickHandler) callback).logCallback(items.get(position).link,
                            items.get(position).card, items.get(position).url);

                }
            }
        });

        // The displayed text comes from url, the same field passed to logCallback as its third
        // argument.
        viewHolder.itemText.setText(items.get(position).url);

        return view;
    }

    public class SelfHelpViewHolder {

        public TextView_VL itemText;
    }
}
