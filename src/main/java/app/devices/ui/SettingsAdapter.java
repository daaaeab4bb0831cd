/*
 * Shows advanced settings as a list of titles and passes the tapped AdvSettingItem to the
 * ResultCallback given at construction. Rows look up the same view ids as the help list, so
 * list_item_adv_settings must contain txt_helpme_subheader for binding to work.
 */
package app.devices.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.callbacks.ResultCallback;
import app.devices.model.AdvSettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {

	public ResultCallback listener;
	public List<AdvSettingItem> items = new ArrayList<AdvSettingItem>();

	public SettingsAdapter(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Returns the adapter's own list, not a copy, so callers fill it directly and then notify the
	 * adapter.
	 */
	public List<AdvSettingItem> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		((SettingsViewHolder) viewHolder).subheader.setText(items.get(i).title);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_adv_settings, viewGroup, false);
		return new SettingsViewHolder(view);
	}

	public class SettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView_VL subheader;

		public SettingsViewHolder(View itemView) {
			super(itemView);
			View divider = itemView.findViewById(R.id.divider_helpme_bottom);
			subheader = (TextView_VL) itemView.findViewById(R.id.txt_helpme_subheader);
			ImageView arrow = (ImageView) itemView.findViewById(R.id.img_helpme_right_arrow);

			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			// The position is read at tap time, so the callback gets the item the row currently
			// shows.
			listener.onResult(items.get(this.getAdapterPosition()));

		}
	}
}
