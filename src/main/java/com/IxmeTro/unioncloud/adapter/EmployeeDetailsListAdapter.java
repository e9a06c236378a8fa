/*
 * Shows ReportPojo records in an AdapterView, each row giving an employee code and name in the
 * layout supplied to the constructor. getView inflates a row only when no recycled view is passed
 * in. It finds the two TextViews once and keeps them in a ViewHolder stored as the row's tag. It
 * then writes the record at the requested position into those views. The caller's list is kept by
 * reference, so getCount and getView reflect its current contents.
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
import com.IxmeTro.unioncloud.data.ReportPojo;

import java.util.ArrayList;

public class EmployeeDetailsListAdapter extends BaseAdapter {

    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo = null;
    private Context context;

    /**
     * The context is cast to Activity inside getView to get a LayoutInflater, so only an Activity
     * may be passed here.
     */
    public EmployeeDetailsListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // A null convertView leads to inflating the layout without attaching it to parent and
        // tagging a new holder. Otherwise the tagged holder of the recycled row is reused.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode = (TextView) row.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Unlike the other adapters, the values are passed straight to the view with no string
        // concatenation. Each is written if non-null and non-empty, and cleared otherwise.
        if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
            holder.tvEmployeeCode.setText(mReportPojo.get(position).getEmpCode());
        } else {
            holder.tvEmployeeCode.setText("");
        }
        if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
            holder.tvEmployeeName.setText(mReportPojo.get(position).getEmployeeName());
        } else {
            holder.tvEmployeeName.setText("");
        }

        return row;
    }

    @Override
    public int getCount() {
        // The row count is the list size; an empty list produces no rows.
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
     * Holds the two TextViews found by id in a row, so a recycled row can be filled without
     * looking them up again.
     */
    static class ViewHolder {
        TextView tvEmployeeName;
        TextView tvEmployeeCode;
    }
}
