/*
 * Backs an expandable list in which each TerminologyGroup is a header row and each of its
 * TerminologyItems is a child row. Header rows show the group's toString(). Child rows show the
 * term, its translation and a step indicator that is visible only when the item has steps.
 * Recycled rows are reused through convertView, and child rows keep their looked-up views in a
 * TerminologyHolder stored as the row's tag. Tapping the indicator hands the item to the hosting
 * context when that context implements TermListFragment.Callbacks.
 */
package org.miredor.android.tkd.terminology;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.miredor.android.tkd.R;
import org.miredor.android.tkd.model.TerminologyGroup;
import org.miredor.android.tkd.model.TerminologyItem;

public class TerminologyListAdapter extends BaseExpandableListAdapter {
	private final Context context;
    /**
     * Each group's size() gives its child count, and getItemAt(i) returns a child. Group and child
     * positions index straight into this list.
     */
    private List<TerminologyGroup> terminologyGroup;
    private final int categoryLayoutResourceId;
    private final int itemLayoutResourceId;
    /**
     * Reassigned on every getChildView call, so it only ever points at the holder of the row being
     * bound at that moment.
     */
    private TerminologyHolder holder;
    private static final String TAG="TerminologyListAdapter";
	
	/**
	 * Caches a child row's three views so a recycled row skips the findViewById lookups; it is
	 * attached to the row with setTag.
	 */
	public static class TerminologyHolder {
		TextView terminologyItemName;
		TextView terminologyItemDescription;
		ImageView terminologyStepIndication;
	}



	
	 /**
     * Constructor defining details of the list view and providing context.
     * 
     */
    public TerminologyListAdapter(List<TerminologyGroup> terminologyGroup, Context context, int categoryLayoutResourceId, int itemLayoutResourceId)
    {
        this.terminologyGroup = terminologyGroup;
        this.context = context;
        this.categoryLayoutResourceId = categoryLayoutResourceId;
        this.itemLayoutResourceId = itemLayoutResourceId;
    }

	@Override
	public int getGroupCount() {
		return terminologyGroup.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return terminologyGroup.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return terminologyGroup.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return terminologyGroup.get(groupPosition).getItemAt(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView triggers inflation. The
		// category layout must contain a TextView with id terminologyGroupName.
		View row = convertView;
		if(row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(categoryLayoutResourceId, parent, false);
		}
		TextView categoryName = (TextView)row.findViewById(R.id.terminologyGroupName);
		categoryName.setText(getGroup(groupPosition).toString());
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 View row = convertView; 
		 // New rows get a fresh holder stored as their tag; recycled rows read it back. The item
		 // layout must contain all three ids looked up here.
		 if (row == null) {
	            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            row = inflater.inflate(itemLayoutResourceId, parent, false);
	            holder = new TerminologyHolder(); 
	            holder.terminologyItemName = (TextView) row.findViewById(R.id.terminologyItemName); 
	            holder.terminologyItemDescription = (TextView) row.findViewById(R.id.terminologyItemDescription);
	            holder.terminologyStepIndication = (ImageView)row.findViewById(R.id.terminologyStepIndicator);
	            row.setTag(holder); 
	    } else { 
	            holder = (TerminologyHolder) row.getTag(); 
	    } 

	    // The callback target is the parent view's context, and its type is checked only when the
	    // indicator is clicked, not when the row is bound.
	    final Context context = parent.getContext();
	    final TerminologyItem item = (TerminologyItem)getChild(groupPosition, childPosition);
	    holder.terminologyItemName.setText(item.getTerm()); 
	    holder.terminologyItemDescription.setText(item.getTranslation());
	    // INVISIBLE rather than GONE keeps the indicator's space, so term and translation line up
	    // whether or not an item has steps.
	    holder.terminologyStepIndication.setVisibility(item.hasSteps()? View.VISIBLE : View.INVISIBLE);
	    //Listen for clicks
	    holder.terminologyStepIndication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if(context instanceof TermListFragment.Callbacks) {
					Log.i(TAG, "Selected term " +item);
					TermListFragment.Callbacks callbackHandler = (TermListFragment.Callbacks)context;
					callbackHandler.onTerminologySelected(item);
				}
			}
		});
	    return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		//Step indication is selectable if item has further terms
		return terminologyGroup.get(groupPosition).getItemAt(childPosition).hasSteps();
	}

}
