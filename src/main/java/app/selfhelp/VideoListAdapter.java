/*
 * Binds a list of tutorials to video rows, each showing a thumbnail loaded with Glide, a formatted
 * running time and a title. Rows are recycled through a view holder stored as the row view's tag.
 * Tapping a row passes its tutorial to the HelpMarker listener given at construction. When a
 * thumbnail load ends, whether it succeeds or fails, the row's progress bar is hidden and its play
 * icon shown.
 */
package app.selfhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.selfhelp.model.Tutorial;
import app.logging.DateUtils;
import com.bumptech.glide.DrawableTypeRequest;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<Tutorial> {
    public Context context;
    /**
     * The same list is handed to the ArrayAdapter superclass; getCount and getView read it
     * directly.
     */
    public ArrayList<Tutorial> items;
    public HelpMarker listener;

    public VideoListAdapter(Context context, ArrayList<Tutorial> values, HelpMarker listener) {
        super(context, R.layout.self_help_list_video_item, values);
        this.context = context;
        this.items = values;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count comes from items, the list that getView indexes by position.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater lInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final VideoViewHolder viewHolder;
        // Views are looked up once, when the row is first inflated. Thumbnail, duration, click
        // target and name are bound on every call, so a recycled row shows its new position.
        if (convertView == null) {
            convertView = lInflator.inflate(R.layout.self_help_list_video_item, null);
            viewHolder = new VideoViewHolder();
            viewHolder.nameView = (TextView_VL) convertView.findViewById(R.id.self_help_tut_name);
            viewHolder.durationView = (TextView_VL) convertView.findViewById(R.id.self_help_tut_duration);
            viewHolder.thumbnailView = (ImageView_VL) convertView.findViewById(R.id.self_help_video_thumbnail);
            viewHolder.loader = (ProgressBar) convertView.findViewById(R.id.self_help_pg_loader);
            viewHolder.playIcon = (ImageView_VL) convertView.findViewById(R.id.self_help_video_play_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }
        // Builds a Glide request for this position's thumbnail URL, tied to the adapter's context.
        DrawableTypeRequest<String> request = RequestManagerRetriever.get().get(getContext()).load(items.get(position).thumbnailUrl);
        // Both callbacks return false, so Glide still goes on to deliver the result or error to
        // the target itself.
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                viewHolder.loader.setVisibility(View.GONE);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                viewHolder.loader.setVisibility(View.GONE);
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Apply the transformation that matches the thumbnail's scale type, then load into it
        ImageView thumbnail = viewHolder.thumbnailView;
        // The into call must run on the main thread with a non-null view; assertMainThread throws
        // when called from another thread.
        Util.assertMainThread();
        if (thumbnail == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        // Scale types other than CENTER_CROP and the FIT ones get no transform.
        if (thumbnail.getScaleType() != null) {
            switch (thumbnail.getScaleType()) {
                case CENTER_CROP:
                    request.centerCrop();
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    request.fitCenter();
                    break;
                default:
                    break;
            }
        }
        request.into(thumbnail);
        // runningTime is passed to DateUtils.formatDuration as a long.
        viewHolder.durationView.setText(DateUtils.formatDuration((long) items.get(position).runningTime));
        // The listener is replaced on every call, so it opens the position the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // items is read at click time with the position captured for this binding.
                listener.openItem(items.get(position));
            }
        });
        viewHolder.nameView.setText(items.get(position).title);
        return convertView;
    }

    /**
     * Holds a row's child views so they are looked up only once per inflated row.
     */
    public class VideoViewHolder {
        public TextView_VL nameView, durationView;
        public ImageView_VL thumbnailView, playIcon;
        public ProgressBar loader;
    }
}
