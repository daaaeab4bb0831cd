/*
 * Lists connected network devices, each row showing a signal icon, the name and a status dot, and
 * opens a details screen when a row is tapped. The host given to the constructor must be a
 * ConnectedDevicesFragment. Binding writes the measured row height back into it. A tap stores the
 * chosen device in it, logs an analytics event through its landingActivity9 and pushes the details
 * fragment there. Until the devices list is assigned, the adapter reports no rows.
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
import app.network.model.NetworkDevice;
import app.callbacks.RestartListener;
import app.devices.ui2.ConnectedDevicesFragment;
import app.devices.ui2.NetworkPointDetailsFragment2;

import java.util.HashMap;
import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter {

	/**
	 * Declared as the interface type but cast to ConnectedDevicesFragment on every bind and tap,
	 * so any other implementation throws ClassCastException.
	 */
	public RestartListener host;
	public List<NetworkDevice> devices;
	/**
	 * Captured from the parent in onCreateViewHolder, which runs before any bind, so the drawable
	 * loads in onBindViewHolder have a context.
	 */
	public Context context;

	public DevicesAdapter(RestartListener host) {
		this.host = host;
	}

	@Override
	public int getItemCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) holder;

		// Measuring with 0,0 uses an unspecified spec, so the row reports its natural height. The
		// fragment keeps it as itemHeight, and each bind overwrites it with the latest row's
		// height.
		viewHolder.itemView.measure(0, 0);
		((ConnectedDevicesFragment) host).itemHeight = viewHolder.itemView.getMeasuredHeight();
		// The device's signal field is passed to getDrawable as a drawable resource id.
		viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, (devices.get(i).signal)));
		viewHolder.name.setText(devices.get(i).name);

		// Status 1 shows the plain dot alone. Any other value shows the poor-connection dot with
		// the exclamation overlay. Visibility is set in every branch because recycled rows keep
		// the previous row's state.
		if (devices.get(i).status == 1) {
			viewHolder.statusDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_ellipse));
			viewHolder.innerDot.setVisibility(View.GONE);
		} else if (devices.get(i).status == 2) {
			viewHolder.innerDot.setVisibility(View.VISIBLE);
			viewHolder.innerDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_exclamatory));
			viewHolder.statusDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_poor_conn));
		} else {
			viewHolder.innerDot.setVisibility(View.VISIBLE);
			viewHolder.innerDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_exclamatory));
			viewHolder.statusDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_poor_conn));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		context = viewGroup.getContext();
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_devices, viewGroup, false);
		return new DeviceViewHolder(view);
	}

	public class DeviceViewHolder extends RecyclerView.ViewHolder {

		public ImageView_VL icon, statusDot, innerDot;
		public TextView_VL name;

		public DeviceViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView_VL) itemView.findViewById(R.id.img_device);
			name = (TextView_VL) itemView.findViewById(R.id.txt_network_points_item_name);
			statusDot = (ImageView_VL) itemView.findViewById(R.id.txt_network_points_item_dot);
			innerDot = (ImageView_VL) itemView.findViewById(R.id.txt_network_points_item_inner_dot);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position is read at tap time, not captured at bind, and NO_POSITION ends
					// the tap without doing anything.
					int position = getAdapterPosition();
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					NetworkDevice device = devices.get(position);
					ConnectedDevicesFragment fragment = (ConnectedDevicesFragment) host;
					fragment.selectedDevice = device;
					HashMap<String, Object> map = new HashMap<String, Object>();
					int status = device.status;
					// Analytics label by status: 1 is good, 2 is poor, anything else is no
					// connection.
					if (status == 1) {
						map.put("ConnStatus", "good");
					} else if (status == 2) {
						map.put("ConnStatus", "poor");
					} else {
						map.put("ConnStatus", "no connection");
					}
					map.put("CustLinks", "Device Click | Connected Devices");
					map.put("DeviceName", device.name);
					AnalyticsTracker.trackEvent(fragment.landingActivity9, "Connected Devices", "WiFi", map);
					Bundle bundle = new Bundle();
					bundle.putParcelable("conn_dev_object", device);
					Fragment details = new NetworkPointDetailsFragment2();
					details.setArguments(bundle);
					fragment.landingActivity9.pushContent(details);
				}
			});
		}
	}

}
