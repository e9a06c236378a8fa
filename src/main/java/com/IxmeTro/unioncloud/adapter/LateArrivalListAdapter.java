/*
 * Shows late-arrival report rows from a list of ReportPojo records, one row per record. getView
 * inflates the caller's layout only when no recycled view is given and caches six text views in a
 * ViewHolder on the view's tag. It then writes each field with a label prefix, and the
 * worked-hours value appears under the Late Arrival label. The row count is the list size, and
 * getItem and getItemId both return the position.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.ReportPojo;

import java.util.ArrayList;

public class LateArrivalListAdapter extends BaseAdapter {

    private int layoutResourceId;
    /**
     * Cast to Activity in getView to reach its layout inflater, so it must be one.
     */
    private Context context;
    private ArrayList<ReportPojo> mReportPojo;

    public LateArrivalListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo ) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a new row runs the six findViewById lookups; a recycled row gets them from the tag
        // set below.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvEmployeeCode = (TextView) convertView.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) convertView.findViewById(R.id.tv_employee_name);

            holder.intime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) convertView.findViewById(R.id.tv_outtime);

            holder.status = (TextView) convertView.findViewById(R.id.tv_status);

            holder.hours = (TextView) convertView.findViewById(R.id.tv_hours);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Each field is written when its value is non-null and non-empty, and cleared otherwise,
        // so a recycled row keeps none of the text it held before.
        if(mReportPojo.get(position).getEmpCode() != null && mReportPojo.get(position).getEmpCode().length()>0){
            // Example: a code of "E102" shows as "Employee Code: E102", while an empty or null
            // code clears the view instead of showing the bare label.
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode());
        } else {
            holder.tvEmployeeCode.setText("");
        }

        if(mReportPojo.get(position).getEmployeeName() != null && mReportPojo.get(position).getEmployeeName().length()>0){
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName());
        } else {
            holder.tvEmployeeName.setText("");
        }

        if(mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length()>0){
            // Only the first punch pair, getIn1 and getOut1, is shown.
            holder.intime.setText("In: " + mReportPojo.get(position).getIn1());
        } else {
            holder.intime.setText("");
        }

        if(mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length()>0){
            holder.outtime.setText("Out: " + mReportPojo.get(position).getOut1());
        } else {
            holder.outtime.setText("");
        }

        if(mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length()>0){
            holder.status.setText("Status: " + mReportPojo.get(position).getStatus());
        } else {
            holder.status.setText("");
        }

        if(mReportPojo.get(position).getHoursWorks() != null && mReportPojo.get(position).getHoursWorks().length()>0){
            // The label reads Late Arrival, but the value comes from getHoursWorks.
            holder.hours.setText("Late Arrival: " + mReportPojo.get(position).getHoursWorks());
        } else {
            holder.hours.setText("");
        }


        return convertView;
    }

    @Override
    public int getCount() {
        // Read on each call, so the row count tracks the list the caller passed, which is held by
        // reference.
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * One text view per displayed field, each looked up once when the row is inflated.
     */
    static class ViewHolder{
        TextView tvEmployeeCode;
        TextView  tvEmployeeName;
        TextView intime ;
        TextView outtime;
        TextView status ;
        TextView hours ;

    }
}
