/*
 * Renders ReportPojo records as rows of monthly totals: employee code and name, plus totals of
 * present, absent, leave/weekly-off/holiday and working days. For each position, getView reuses or
 * inflates a row, looks up the six TextViews once per new row through a ViewHolder kept in the
 * tag, and fills each view with a label plus the record's value. Rows are counted from, and read
 * from, the caller's live list.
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

public class monthlyListAdapter  extends BaseAdapter {
        /**
         * getView casts this to Activity to reach its LayoutInflater, so the adapter must be built
         * with an Activity.
         */
        private Context context;
        private int layoutResourceId;

        private ArrayList<ReportPojo> mReportPojo;
        /**
         * The list is stored by reference, so changes made by the caller are seen on the next
         * getView call. A null list fails as soon as getCount runs.
         */
        public monthlyListAdapter(Context context, int layoutResourceId,
                                  ArrayList<ReportPojo> mReportPojo) {
            super();
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mReportPojo = mReportPojo;
        }

        @Override
        public int getCount() {
            // An empty list produces an empty widget.
            return mReportPojo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, boxed, rather than the ReportPojo at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an id is only stable while the list order stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                // Throws ClassCastException when the context is not an Activity.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();

                // The layout must supply all six ids. A missing one leaves its field null and
                // makes its setText throw below.
                holder.tvEmployeeCode = (TextView) row
                        .findViewById(R.id.tv_employee_code);
                holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
                holder.intime = (TextView) row.findViewById(R.id.tv_intime);
                holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
                holder.status = (TextView) row.findViewById(R.id.tv_status);
                holder.hours = (TextView) row.findViewById(R.id.tv_hours);

                // The holder is attached to the row so later reuse reads the cached views from the
                // tag instead of searching again.
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Each field is set when its getter returns a non-null, non-empty string, and cleared
            // otherwise.
            if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
                // For example, an empty code string fails the length check and leaves this view
                // blank.
                holder.tvEmployeeCode.setText("Employee Code: " +mReportPojo.get(position).getEmpCode() );
            } else {
                // A recycled row would otherwise keep the previous employee's code.
                holder.tvEmployeeCode.setText("");
            }

            if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
                holder.tvEmployeeName.setText("Employee Name: "+mReportPojo.get(position).getEmployeeName());
            } else {
                holder.tvEmployeeName.setText("");
            }

            if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
                holder.intime.setText("Total Present: " +mReportPojo.get(position).getIn1());
            } else {
                holder.intime.setText("");
            }

            if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
                holder.outtime.setText("Total Absent: " +mReportPojo.get(position).getOut1());
            } else {
                holder.outtime.setText("");
            }

            if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
                holder.status.setText("Total Leave, WO, HLD: " +mReportPojo.get(position).getStatus());
            } else {
                holder.status.setText("");
            }

            if (mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length() > 0) {
                // getHoursWorks is displayed under the "Total Working Days: " label.
                holder.hours.setText("Total Working Days: " +mReportPojo.get(position).getHoursWorks());
            } else {
                holder.hours.setText("");
            }

            return row;
        }


    /**
     * Static nested holder with one field per bound view, filled once when a row is inflated.
     */
    static class ViewHolder {
            TextView tvEmployeeCode, tvEmployeeName,intime ,outtime,status,hours;



        }


    }
