/*
 * Fills a list view with OfficeTimePojo rows showing the policy name, late hour, early hour and
 * present duration. getView inflates the row only when no recycled view is given, caches the four
 * TextViews in a ViewHolder stored as the view tag, and then writes the values from the entry at
 * the position.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.OfficeTimePojo;

import java.util.ArrayList;

public class OfficeTimeListAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    /**
     * Entries indexed by list position; getCount returns the list's current size.
     */
    private ArrayList<OfficeTimePojo> mOfficeTimePojo;

    public OfficeTimeListAdapter(Context context, int layoutResourceId, ArrayList<OfficeTimePojo> mOfficeTimePojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mOfficeTimePojo = mOfficeTimePojo;
    }

    @Override
    public int getCount() {
        return mOfficeTimePojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the OfficeTimePojo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity; any other Context makes this cast throw out of
            // getView.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.tvOfficeTimePolicyName = (TextView) row.findViewById(R.id.tv_office_time);
            holder.tvLateHour = (TextView) row.findViewById(R.id.tv_late);
            holder.tvEarlyHour = (TextView) row.findViewById(R.id.tv_early);
            holder.tvPresentDuration = (TextView) row.findViewById(R.id.tv_duration);
            // The tag carries the holder, so a recycled row skips the four findViewById calls.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The name and late-hour views are set for a non-null, non-empty value, and cleared
        // otherwise.
        if (mOfficeTimePojo.get(position).getOfficeTimePolicyName() != null && mOfficeTimePojo.get(position).getOfficeTimePolicyName().length() > 0) {
            // "" + value yields the value's string form, whatever its type.
            holder.tvOfficeTimePolicyName.setText(""+ mOfficeTimePojo.get(position).getOfficeTimePolicyName());
        } else {
            holder.tvOfficeTimePolicyName.setText("");
        }
        if (mOfficeTimePojo.get(position).getLateHour() != null && mOfficeTimePojo.get(position).getLateHour().length() > 0) {
            holder.tvLateHour.setText(""+ mOfficeTimePojo.get(position).getLateHour());
        } else {
            holder.tvLateHour.setText("");
        }
        if (mOfficeTimePojo.get(position).getEarlyHour() != null && mOfficeTimePojo.get(position).getClass().toString().length() > 0) {
            holder.tvEarlyHour.setText("" + mOfficeTimePojo.get(position).getEarlyHour());
        }
        if (mOfficeTimePojo.get(position).getPresentDuration() != null && mOfficeTimePojo.get(position).getClass().toString().length() > 0){
            holder.tvPresentDuration.setText("" + mOfficeTimePojo.get(position).getPresentDuration());
        }
        return row;
    }

    /**
     * Per-row cache of the four TextViews, created once per inflated row.
     */
    static class ViewHolder {
        TextView tvOfficeTimePolicyName;
        TextView tvLateHour;
        TextView tvEarlyHour;
        TextView tvPresentDuration;
    }
}
