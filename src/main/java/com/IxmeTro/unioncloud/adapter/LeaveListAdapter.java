/*
 * Lists leave types, one row per LeavePojo, showing its type code and type name. getView inflates
 * the caller's layout through the Activity only when no recycled view is offered and keeps the two
 * text views in a ViewHolder on the view's tag. Otherwise it reads that holder back. The count
 * follows the list size, and getItem and getItemId return the position.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.LeavePojo;

import java.util.ArrayList;

public class LeaveListAdapter extends BaseAdapter {

    private int layoutResourceId;
    /**
     * Must be an Activity, since getView casts it to get the layout inflater.
     */
    private Context context;
    private ArrayList<LeavePojo> leavePojo;


    public LeaveListAdapter(Context context, int layoutResourceId, ArrayList<LeavePojo> leavePojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.leavePojo = leavePojo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvLeaveCode = (TextView) convertView.findViewById(R.id.tv_leave_code);
            holder.tvLeaveName = (TextView) convertView.findViewById(R.id.tv_leave_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set for non-null, non-empty values, and cleared otherwise, so a recycled row
        // keeps none of the previous item's text.
        if (leavePojo.get(position).getLTypeCode() != null && leavePojo.get(position).getLTypeCode().length() > 0) {

            // Concatenating with an empty string only turns the value into a String, so the code
            // is shown as it is.
            holder.tvLeaveCode.setText("" + leavePojo.get(position).getLTypeCode());
        } else {
            holder.tvLeaveCode.setText("");
        }
        if (leavePojo.get(position).getLTypeName() != null && leavePojo.get(position).getLTypeName().length() > 0) {

            holder.tvLeaveName.setText("" + leavePojo.get(position).getLTypeName());
        } else {
            holder.tvLeaveName.setText("");
        }

        return convertView;

    }

    @Override
    public int getCount() {
        return leavePojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed index, not the LeavePojo at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Two text views, found once per inflated row.
     */
    static class ViewHolder {
        TextView tvLeaveCode, tvLeaveName;
    }


}
