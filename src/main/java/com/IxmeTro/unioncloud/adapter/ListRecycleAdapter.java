/*
 * Binds ReportPojo entries to a RecyclerView, one item per report. onCreateViewHolder inflates the
 * layout id given to the constructor, and the ViewHolder looks up its six TextViews once per
 * created item. onBindViewHolder then copies the employee code, name, in and out times, status and
 * hours worked into them with no labels or defaults.
 */
package com.IxmeTro.unioncloud.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.ReportPojo;

import java.util.ArrayList;

public  class ListRecycleAdapter extends RecyclerView.Adapter<ListRecycleAdapter.ViewHolder>  {

    private Context context;
    private int layoutResourceId;
    /**
     * Stored list read on every bind and count; the item count always equals its current size.
     */
    private  ArrayList<ReportPojo> mReportPojo;

    public ListRecycleAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mReportPojo = mReportPojo;
    }

    @NonNull
    @Override
    public ListRecycleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LayoutInflater.from accepts any Context, so unlike the ListView adapters this one needs
        // no Activity.
        View view = LayoutInflater.from(context).inflate(layoutResourceId,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListRecycleAdapter.ViewHolder holder, final int position) {
        // Values are set raw with no null checks; TextView.setText shows a null CharSequence as
        // empty text, so a missing field appears blank.
        holder.tv_employee_code.setText(mReportPojo.get(position).getEmpCode());
        holder.tv_employee_name.setText(mReportPojo.get(position).getEmployeeName());
        holder.inTime.setText(mReportPojo.get(position).getIn1());
        holder.outTime.setText(mReportPojo.get(position).getOut1());
        holder.tv_status.setText(mReportPojo.get(position).getStatus());
        holder.tv_hours.setText(mReportPojo.get(position).getHoursWorks());
    }

    @Override
    public int getItemCount() {
        return mReportPojo.size();
    }

    /**
     * Inner, non-static holder. Its ids inTime and outTime differ from the tv_intime and
     * tv_outtime ids of the list-view adapters, and findViewById returns null for an id the layout
     * lacks, which makes the bind's setText throw.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_code,tv_employee_name,inTime,outTime,tv_status,tv_hours;

        public ViewHolder(View view) {
            super(view);
            tv_employee_code = (TextView) view.findViewById(R.id.tv_employee_code);
            tv_employee_name = (TextView) view.findViewById(R.id.tv_employee_name);
            inTime = (TextView) view.findViewById(R.id.inTime);
            outTime = (TextView) view.findViewById(R.id.outTime);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_hours = (TextView) view.findViewById(R.id.tv_hours);

        }
    }
}
