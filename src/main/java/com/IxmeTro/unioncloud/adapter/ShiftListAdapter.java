/*
 * Shows ShiftPojo entries in a list widget, with each row's shift code, start time and end time
 * taken from the record at that position. getView reuses rows through a ViewHolder kept in the
 * row's tag, and the caller's list is read by reference on every call.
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
import com.IxmeTro.unioncloud.data.ShiftPojo;

import java.util.ArrayList;

public class ShiftListAdapter   extends BaseAdapter {

    /**
     * getView casts this to Activity, so any other Context type throws ClassCastException.
     */
    private Context context;
    private int layoutResourceId;

    private ArrayList<ShiftPojo> mShiftPojo;
    /**
     * The list is stored as given, not copied. A null list fails in getCount.
     */
    public ShiftListAdapter(Context context, int layoutResourceId,
                            ArrayList<ShiftPojo> mShiftPojo) {
        super();
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mShiftPojo = mShiftPojo;
    }

    @Override
    public int getCount() {
        return mShiftPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position itself rather than the ShiftPojo.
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
            // Inflation and view lookup happen only for new rows. Recycled rows reuse the cached
            // holder.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            // The layout needs tv_shift, tv_start_time and tv_end_time. Without one of them, the
            // setText call for that view throws.
            holder.tv_shift_code = (TextView) row
                    .findViewById(R.id.tv_shift);
            holder.tv_start_time = (TextView) row.findViewById(R.id.tv_start_time);
            holder.tv_end_time = (TextView) row.findViewById(R.id.tv_end_time);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        if (mShiftPojo.get(position).getShiftCode() != null && mShiftPojo.get(position).getShiftCode().length() > 0) {
            // The empty-string prefix turns the value into a String. Fields that are null or empty
            // are cleared.
            holder.tv_shift_code.setText("" +mShiftPojo.get(position).getShiftCode() );
        } else {
            // Clearing stops a reused row from keeping the previous shift's code.
            holder.tv_shift_code.setText("");
        }

        if (mShiftPojo.get(position).getStartTime() != null && mShiftPojo.get(position).getStartTime().length() > 0) {
            holder.tv_start_time.setText("" +mShiftPojo.get(position).getStartTime());
        } else {
            holder.tv_start_time.setText("");
        }

        if (mShiftPojo.get(position).getEndTime() != null && mShiftPojo.get(position).getEndTime().length() > 0) {
            holder.tv_end_time.setText("" +mShiftPojo.get(position).getEndTime());
        } else {
            holder.tv_end_time.setText("");
        }

        return row;
    }


    /**
     * Caches the three TextViews of a row so rebinding doesn't search the view tree again.
     */
    static class ViewHolder {
        TextView tv_shift_code, tv_start_time,tv_end_time;



    }


}
