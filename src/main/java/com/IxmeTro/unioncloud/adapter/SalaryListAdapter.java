/*
 * Binds a list of SalaryReportPojo records to a list widget, one row per record. getCount takes
 * its size from the caller's ArrayList. getView inflates a row only when none is offered for
 * reuse, caches its seven TextViews in a ViewHolder stored as the row's tag, and then writes a
 * labelled value from the record at that position into each view. The list is kept by reference,
 * so every getView reads whatever the caller's list holds at that moment.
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
import com.IxmeTro.unioncloud.data.SalaryReportPojo;

import java.util.ArrayList;

public class SalaryListAdapter  extends BaseAdapter {
        /**
         * This must be an Activity, because getView casts it to get a LayoutInflater.
         */
        private Context context;
        private int layoutResourceId;

        private ArrayList<SalaryReportPojo> mReportPojo;
        /**
         * Stores the list reference without copying it. A null list makes getCount throw a
         * NullPointerException.
         */
        public SalaryListAdapter(Context context, int layoutResourceId,
                                 ArrayList<SalaryReportPojo> mReportPojo) {
            super();
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.mReportPojo = mReportPojo;
        }

        @Override
        public int getCount() {
            // One row per list element, so an empty list gives zero rows and no getView calls.
            return mReportPojo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the record, so a caller that needs the record must
            // index the list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids move when elements are inserted or removed ahead of
            // it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is either a row this method returned earlier and the widget now offers
            // for reuse, or null.
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                // Throws ClassCastException if the adapter was built with a non-Activity context.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // Passing parent with attachToRoot false gives the row its layout params, while
                // the list widget does the attaching itself.
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();

                // The layout must contain all seven ids. A missing id leaves its field null, and
                // the matching setText below then throws.
                holder.tvEmployeeCode = (TextView) row
                        .findViewById(R.id.tv_employee_code);
                holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
                holder.intime = (TextView) row.findViewById(R.id.tv_intime);
                holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
                holder.status = (TextView) row.findViewById(R.id.tv_status);
                holder.leave = (TextView) row.findViewById(R.id.tv_leave);
                holder.hourwork = (TextView) row.findViewById(R.id.tv_hours_work);

                // The tag lets a recycled row skip the seven findViewById lookups.
                row.setTag(holder);
            } else {
                // This relies on every reused row having been created by this method, so its tag
                // is a ViewHolder.
                holder = (ViewHolder) row.getTag();
            }

            // Each field is written when it is non-null and non-empty, and cleared otherwise, so a
            // null getter never reaches the string concatenation.
            if (mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length() > 0) {
                // For example, a code of "E104" is shown as "Employee Code: E104".
                holder.tvEmployeeCode.setText("Employee Code: " +mReportPojo.get(position).getEmpCode() );
            } else {
                // Clearing is required because a recycled row may still show the text of an
                // earlier record.
                holder.tvEmployeeCode.setText("");
            }

            if (mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length() > 0) {
                holder.tvEmployeeName.setText("Employee Name: "+mReportPojo.get(position).getEmployeeName());
            } else {
                holder.tvEmployeeName.setText("");
            }

            if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
                holder.intime.setText("Present: " +mReportPojo.get(position).getIn1());
            } else {
                holder.intime.setText("");
            }

            if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
                holder.outtime.setText("Absent:"  +mReportPojo.get(position).getOut1());
            } else {
                holder.outtime.setText("");
            }

            if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
                holder.status.setText("Leave,WO,HLD:" +mReportPojo.get(position).getStatus());
            } else {
                holder.status.setText("");
            }

            if (mReportPojo.get(position).getLeave() != null && mReportPojo.get(position).getLeave().length() > 0) {
                holder.leave.setText("Leave: " +mReportPojo.get(position).getLeave());
            } else {
                holder.leave.setText("");
            }

            if (mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length() > 0) {
                holder.hourwork.setText("Net Salary:" +mReportPojo.get(position).getHoursWorks());
            } else {
                holder.hourwork.setText("");
            }

            return row;
        }


    /**
     * Being static, it holds no reference to the adapter, and its fields are filled once per
     * inflated row.
     */
    static class ViewHolder {
            TextView tvEmployeeCode, tvEmployeeName,intime ,outtime,status,leave,hourwork;



        }


    }
