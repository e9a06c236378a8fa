/*
 * Shows GPSReportPojo records in an AdapterView, each row giving an employee code, name, time and
 * location in the layout passed to the constructor. getView inflates a row only when no recycled
 * view is supplied. It keeps the row's four TextViews in a ViewHolder stored as the row's tag,
 * then writes each value with a fixed label in front. The caller's list is held by reference, and
 * getCount reports its current size.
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
import com.IxmeTro.unioncloud.data.GPSReportPojo;

import java.util.ArrayList;

public class GPSListAdapter extends BaseAdapter {

    private int layoutResourceId;
    private ArrayList<GPSReportPojo> mReportPojo = null;
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public GPSListAdapter(Context context, int layoutResourceId, ArrayList<GPSReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // For a new row, the four ids are looked up once and the holder is tagged onto the row; a
        // recycled row brings back its tagged holder instead.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode = (TextView) row.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) row.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Each value gets a fixed label. For example, code E12 shows as "Employee Code: E12". A
        // null or empty value clears its view.
        if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode());
        } else {
            holder.tvEmployeeCode.setText("");
        }
        if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName());
        } else {
            holder.tvEmployeeName.setText("");
        }
        // The record's time goes into the view found at tv_intime, and its location goes into the
        // one found at tv_outtime. Each value is labelled and cleared on its own, so one missing
        // value blanks only its own view.
        if (mReportPojo.get(position).gettime() != null && mReportPojo.get(position).gettime().length() > 0) {
            holder.intime.setText("At time: " + mReportPojo.get(position).gettime());
        } else {
            holder.intime.setText("");
        }
        if (mReportPojo.get(position).getlocation() != null && mReportPojo.get(position).getlocation().length() > 0) {
            holder.outtime.setText("Location: " + mReportPojo.get(position).getlocation());
        } else {
            holder.outtime.setText("");
        }
        return row;
    }

    @Override
    public int getCount() {
        // An empty list yields zero rows, so getView is never asked for a position.
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four TextViews found by id, named by the ids they came from, not by the values now
     * written into them.
     */
    static class ViewHolder {
        TextView tvEmployeeName, intime, outtime, tvEmployeeCode;
    }
}
