/*
 * Lists disconnected network devices with a signal icon, the name and, when the account allows it,
 * a subtitle telling when each was last seen. The list starts empty, and callers fill it through
 * getDevices and then notify the adapter.
 */
package app.devices.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.logging.DateUtils;
import app.account.cache.AccountEntitlements;
import app.network.model.NetworkDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DisconnectedDevicesAdapter extends RecyclerView.Adapter {

	public Context context;
	public List<NetworkDevice> devices = new ArrayList<NetworkDevice>();

	public List<NetworkDevice> getDevices() {
		return devices;
	}

	@Override
	public int getItemCount() {
		return devices.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		DisconnectedViewHolder viewHolder = (DisconnectedViewHolder) holder;

		viewHolder.name.setText(devices.get(i).name);
		viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(context, (devices.get(i).signal)));

		if (AccountEntitlements.isDisconnectTimeEnabled(context)) {
			// lastSeen counts seconds before now. It is converted to milliseconds and subtracted
			// from the clock to get the disconnect moment.
			long lastSeen = System.currentTimeMillis() - (devices.get(i).lastSeen * 1000L);
			// The moment is formatted with this pattern, then reparsed by DateUtils into an hh:mm
			// a time and, for older entries, an MM/dd/yyyy date.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT' yyyy", Locale.ENGLISH);
			String date = sdf.format(new Date(lastSeen));
			String time = DateUtils.convertDateLogged("EEE MMM dd HH:mm:ss 'GMT' yyyy", "hh:mm a", date);
			// Counts whole 24-hour periods, truncated. For example, 90000 seconds (25 hours) gives
			// 1 and prints Yesterday. 80000 seconds (about 22 hours) gives 0 and prints Today,
			// even when midnight has passed since.
			int daysPassed = (int) ((System.currentTimeMillis() - lastSeen) / 86400000);
			if (daysPassed == 0) {
				viewHolder.subtitle.setText("Disconnected at\n" + time + ", Today");
			} else if (daysPassed == 1) {
				viewHolder.subtitle.setText("Disconnected at\n" + time + ", Yesterday");
			} else {
				viewHolder.subtitle.setText("Disconnected at\n" + time + ", "
						+ DateUtils.convertDateLogged("EEE MMM dd HH:mm:ss 'GMT' yyyy", "MM/dd/yyyy", date));
			}

		} else {
			viewHolder.subtitle.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		context = viewGroup.getContext();
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_disconnected_devices, viewGroup, false);
		return new DisconnectedViewHolder(view);
	}

	public class DisconnectedViewHolder extends RecyclerView.ViewHolder {

		public ImageView_VL icon;
		public TextView_VL name, subtitle;

		public DisconnectedViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView_VL) itemView.findViewById(R.id.img_disconnect_dev);
			name = (TextView_VL) itemView.findViewById(R.id.txt_disconnect_devName);
			subtitle = (TextView_VL) itemView.findViewById(R.id.txt_disconnect_det);
		}
	}
}
