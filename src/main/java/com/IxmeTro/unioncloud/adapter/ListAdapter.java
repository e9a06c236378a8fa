/*
 * Feeds a list view with one row per ReportPojo, showing employee code, name, in time, out time,
 * status and hours worked. getView inflates the row layout only when no recycled view is offered,
 * caches the row's six TextViews in a ViewHolder stored as the view tag, and then fills each view
 * from the report at that position. Each value gets a label prefix when present and is blanked
 * otherwise, so a reused row never keeps text from its previous report. The adapter stores the
 * caller's list, and getCount and getView read it on every call.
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
import com.IxmeTro.unioncloud.data.ReportPojo;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    /**
     * Reports shown one per row, indexed directly by the list position in getView.
     */
    private ArrayList<ReportPojo> mReportPojo;

    public ListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the report; a caller wanting the
        // ReportPojo has to index its own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        try {
            if (row == null) {
                // The context must be an Activity; any other Context makes this cast throw, and
                // the catch below only prints it, so null is returned because row is still the
                // null convertView.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // With attachToRoot false, the ListView adds the row itself, while the parent
                // still supplies the layout params used to size it.
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ViewHolder();
                holder.tvEmployeeCode = (TextView) row.findViewById(R.id.tv_employee_code);
                holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
                holder.intime = (TextView) row.findViewById(R.id.tv_intime);
                holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
                holder.status = (TextView) row.findViewById(R.id.tv_status);
                holder.hours = (TextView) row.findViewById(R.id.tv_hours);

                // Keeping the holder as the tag lets a recycled row skip the six findViewById
                // lookups in the else branch.
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Null is tested before length(), so length() is never called on null. Example: an
            // empty code gives "" rather than "Employee Code: ". Every field has an else branch,
            // so values from the row's previous use are cleared.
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
            if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
                holder.intime.setText("In: " + mReportPojo.get(position).getIn1());
            } else {
                holder.intime.setText("");
            }
            if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
                holder.outtime.setText("Out: " + mReportPojo.get(position).getOut1());
            } else {
                holder.outtime.setText("");
            }
            if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
                holder.status.setText("Status: " + mReportPojo.get(position).getStatus());
            } else {
                holder.status.setText("");
            }
            if (mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length() > 0) {
                holder.hours.setText("Hours Work: " + mReportPojo.get(position).getHoursWorks());
            } else {
                holder.hours.setText("");
            }

        } catch (Exception e) {
            // Any failure, such as a position outside the list or a view id missing from the
            // layout, is only printed, and the row is returned partly filled.
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Per-row cache of the inflated TextViews, created once per inflated row and found again
     * through the view tag.
     */
    static class ViewHolder {
        TextView tvEmployeeCode;
        TextView tvEmployeeName;
        TextView intime;
        TextView outtime;
        TextView status;
        TextView hours;
    }
}
