/*
 * Lists network points with their name and a status icon chosen from three flags, and opens a
 * details screen when a point is tapped. The host must be a NetworkPointsFragment. A tap stores
 * the chosen point in its mSelectedNetworkPoint, logs an analytics event through its
 * mLandingActivity, and pushes NetworkPointDetailsFragment there with the point in the arguments
 * bundle. items has no default value, so it must be assigned before the RecyclerView first asks
 * for the item count.
 */
package app.devices.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.network.model.NetworkPoint;
import app.callbacks.HelpListener;
import app.devices.ui2.NetworkPointDetailsFragment;
import app.devices.ui2.NetworkPointsFragment;

import java.util.HashMap;
import java.util.List;

public class NetworkPointsAdapter extends RecyclerView.Adapter {

	/**
	 * Declared as HelpListener but cast to NetworkPointsFragment on every tap.
	 */
	public HelpListener host;
	public List<NetworkPoint> items;
	/**
	 * Set in onCreateViewHolder, which runs before any bind, and used to load the status
	 * drawables.
	 */
	public Context context;

	public NetworkPointsAdapter(HelpListener host) {
		this.host = host;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		NetworkPointViewHolder viewHolder = (NetworkPointViewHolder) holder;

		viewHolder.name.setText(items.get(i).name);
		// Flags are checked in the order matched, conflict, unresolved, so a point with both
		// matched and conflict set shows as matched. Matched shows the excellent icon alone.
		// Conflict shows the poor icon with the exclamation overlay. Anything else shows the
		// disconnection icon with a cross.
		if (items.get(i).matched) {
			viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_excellent_conn));
			viewHolder.innerStatusIcon.setVisibility(View.GONE);
		} else if (items.get(i).conflict) {
			viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_poor_conn));
			viewHolder.innerStatusIcon.setVisibility(View.VISIBLE);
			viewHolder.innerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_exclamatory));
		} else if (items.get(i).unresolved) {
			viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_disconnection));
			viewHolder.innerStatusIcon.setVisibility(View.VISIBLE);
			viewHolder.innerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cross));
		} else {
			viewHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_disconnection));
			viewHolder.innerStatusIcon.setVisibility(View.VISIBLE);
			viewHolder.innerStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cross));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		context = viewGroup.getContext();
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_network_point, viewGroup, false);
		return new NetworkPointViewHolder(view);
	}

	public class NetworkPointViewHolder extends RecyclerView.ViewHolder {

		public TextView_VL name;
		public ImageView_VL statusIcon, innerStatusIcon;

		public NetworkPointViewHolder(View itemView) {
			super(itemView);
			name = (TextView_VL) itemView.findViewById(R.id.txt_network_points_item_name);
			statusIcon = (ImageView_VL) itemView.findViewById(R.id.img_network_pt_item_status);
			innerStatusIcon = (ImageView_VL) itemView.findViewById(R.id.img_network_pt_item_status_inner);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read when tapped, so a recycled holder opens the point it
					// currently shows.
					NetworkPoint point = items.get(getAdapterPosition());
					getAdapterPosition();
					NetworkPointsFragment fragment = (NetworkPointsFragment) host;
					fragment.mSelectedNetworkPoint = point;
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The quality label follows the same flag order as the icons: matched is good,
					// conflict is weak, and everything else, including unresolved, is bad.
					if (point.matched) {
						map.put("networkPointQuality", "good");
					} else if (point.conflict) {
						map.put("networkPointQuality", "weak");
					} else {
						map.put("networkPointQuality", "bad");
					}
					map.put("CustLinks", point.name + "|" + "Network Points");
					map.put("networkPointName", point.name);
					AnalyticsTracker.trackEvent(fragment.mLandingActivity, "Network Point Click | Network Points", "WiFi", map);
					Bundle bundle = new Bundle();
					// The point reaches the details screen as a Parcelable under
					// network_point_object.
					bundle.putParcelable("network_point_object", point);
					Fragment details = new NetworkPointDetailsFragment();
					details.setArguments(bundle);
					fragment.mLandingActivity.pushContent(details);
				}
			});
		}
	}
}
