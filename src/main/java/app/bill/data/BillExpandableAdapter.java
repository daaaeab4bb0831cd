/*
 * Supplies an ExpandableListView with menu headers and their rows, backed by a list of group
 * titles and a map from each title to that group's child strings. Group and child views inflate
 * their layouts only when no recycled view is passed in, set their text, and attach click
 * listeners that forward the clicked positions, together with the stored list view, to the
 * NavigationMenuHandler. Each group is expanded whenever its header is rendered, so its children
 * show without user action.
 */
package app.bill.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.bill.overview.NavigationMenuHandler;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter to show the menu items.
 */
public class BillExpandableAdapter extends BaseExpandableListAdapter {

	public static final String TAG = BillExpandableAdapter.class.getSimpleName();

	public Context context;
	/**
	 * Groups to show items in.
	 */
	public List<String> groups;
	/**
	 * Each group containing one or more rows.
	 */
	public HashMap<String, List<String>> children;

	/**
	 * Kept so header rendering can expand groups and so click handlers can hand the list to the
	 * listener.
	 */
	public ExpandableListView listView;
	
	/**
	 * Receives every group and child click made through the row listeners set below.
	 */
	public NavigationMenuHandler listener;

	/**
	 * Constructs new adapter.
	 *
	 * @param context
	 *            The context under which the adapter operates
	 * @param listMenu
	 *            ListView in which menu items are displayed
	 * @param groups
	 *            The menu item heads
	 * @param children
	 *            The items for the respective heads
	 * @param c
	 *            Handler to handle the navigation menu selections
	 */
	public BillExpandableAdapter(Context context, ExpandableListView listMenu, List<String> groups,
			HashMap<String, List<String>> children, NavigationMenuHandler c) {

		super();

		this.context = context;
		this.groups = groups;
		this.children = children;
		this.listView = listMenu;
		this.listener = c;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// Each title in groups must have an entry in children; a missing one makes the map lookup
		// return null and this call throw a NullPointerException.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are only positions inside a group, so they repeat across groups; hasStableIds
		// returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final String childText = (String) this.getChild(groupPosition, childPosition);

		// Inflate only when the list gives no recycled row to reuse.
		if (convertView == null) {
			final LayoutInflater innflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = innflater.inflate(R.layout.list_item, null);
		}

		final TextView txtListChild = (TextView_VL) convertView.findViewById(R.id.expandedlist_item);

		txtListChild.setText(childText);
		// A fresh listener is set on each bind, replacing the one a recycled row carried, so
		// clicks report the positions captured for this bind.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String logMessage = "In on onChildClick :" + childText;
				listener.onChildClick(listView, groupPosition, childPosition);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Same precondition as getChild: the group's title must map to a non-null list.
		return this.children.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		final String groupText = (String) getGroup(groupPosition);
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}
		final TextView_VL lblListHeader = (TextView_VL) convertView.findViewById(R.id.list_title);
		final View lblDividerHeader = convertView.findViewById(R.id.view_list_divider);
		// The first header hides its divider with INVISIBLE, which keeps its space, so dividers
		// only separate groups.
		if (groupPosition == 0) {
			lblDividerHeader.setVisibility(View.INVISIBLE);
		} else {
			lblDividerHeader.setVisibility(View.VISIBLE);
		}
		lblListHeader.setText(groupText);
		// Expanding here opens each group as soon as it is drawn; the group indicator is removed
		// because expansion is not left to the user.
		this.listView.expandGroup(groupPosition);
		this.listView.setGroupIndicator(null);

		convertView.setTag(groupPosition);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				String logMessage = "In on GroupClick :" + groupText;
				listener.onGroupClick(listView, groupPosition);

			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		// Ids are derived from positions, so they do not stay tied to items when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
