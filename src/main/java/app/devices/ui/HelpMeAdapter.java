/*
 * Shows help topics as a list of titles and hands the tapped HelpMeItem to the ResultCallback
 * given at construction. Callers fill the public items list and notify the adapter. The click
 * handler is attached once per view holder and looks up the row's current position only when
 * tapped.
 */
package app.devices.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.optimum.lbsaopt.R;

import app.callbacks.ResultCallback;
import app.help.HelpMeItem;

import java.util.ArrayList;
import java.util.List;

public class HelpMeAdapter extends RecyclerView.Adapter {

	public ResultCallback listener;
	public List<HelpMeItem> items = new ArrayList<HelpMeItem>();

	public HelpMeAdapter(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		((HelpMeViewHolder) viewHolder).subheader.setText(items.get(i).getTitle());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_helpme, viewGroup, false);
		return new HelpMeViewHolder(view);
	}

	public class HelpMeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView subheader;

		public HelpMeViewHolder(View itemView) {
			super(itemView);
			View divider = itemView.findViewById(R.id.divider_helpme_bottom);
			subheader = (TextView) itemView.findViewById(R.id.txt_helpme_subheader);
			ImageView arrow = (ImageView) itemView.findViewById(R.id.img_helpme_right_arrow);

			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// The position is read at tap time, so a recycled holder reports the item it now shows
			// rather than the one it was created for.
			listener.onResult(items.get(this.getAdapterPosition()));

		}
	}
}
