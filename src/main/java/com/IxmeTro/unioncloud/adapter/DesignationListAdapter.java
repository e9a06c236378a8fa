/*
 * Shows DesignationPojo items in an AdapterView, one designation name per row, using the layout id
 * passed in. getView reuses a recycled row when given one. For a new row it inflates the layout,
 * finds tv_designation_name once, and keeps it in a ViewHolder tagged onto the row. The name is
 * then set from the item at the requested position, and the row count comes from the caller's
 * list, held by reference.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.DesignationPojo;

import java.util.ArrayList;

public class DesignationListAdapter extends BaseAdapter {

    private int layoutResourceId;
    private ArrayList<DesignationPojo> mDesignationPojo = null;
    private Context context;

    /**
     * The context must be an Activity; getView casts it to obtain a LayoutInflater.
     */
    public DesignationListAdapter(Context context, int layoutResourceId, ArrayList<DesignationPojo> mDesignationPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mDesignationPojo = mDesignationPojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // The holder is looked up and tagged only for freshly inflated rows. Recycled rows reuse
        // their tagged holder, avoiding a second findViewById.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvDesignation = (TextView) row.findViewById(R.id.tv_designation_name);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The name is written when it is non-null and non-empty, and cleared otherwise.
        if (mDesignationPojo.get(position).getDesName() != null && mDesignationPojo.get(position).getDesName().length() > 0) {
            holder.tvDesignation.setText("" + mDesignationPojo.get(position).getDesName());
        } else {
            holder.tvDesignation.setText("");
        }
        return row;
    }

    @Override
    public int getCount() {
        // Counts the live list, so items added by the caller appear once the AdapterView
        // refreshes.
        return mDesignationPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvDesignation;
    }
}
