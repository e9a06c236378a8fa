/*
 * Binds ReportPojo records to a RecyclerView, each row showing an employee's code, name, in time
 * and out time in the layout given to the constructor. onCreateViewHolder inflates that layout,
 * and the ViewHolder constructor finds the four TextViews once per created row. onBindViewHolder
 * then writes the record at the bound position into them, and the RecyclerView reuses holders as
 * rows scroll. The caller's list is held by reference, so getItemCount reports its current size.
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

public class EmployeeRecycleAdapter extends RecyclerView.Adapter<EmployeeRecycleAdapter.ViewHolder> {

    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo;
    private Context context;

    /**
     * The layout id must contain tv_employee_code, tv_employee_name, inTime and outTime, since the
     * ViewHolder looks up those four ids in every row.
     */
    public EmployeeRecycleAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mReportPojo = mReportPojo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the stored context, so any Context works here; unlike the BaseAdapter
        // lists, no Activity cast is needed.
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The in and out times are getIn1 and getOut1 of the record. Every value is set without a
        // null or empty check, so each view shows whatever its getter returns.
        holder.tv_employee_code.setText(mReportPojo.get(position).getEmpCode());
        holder.tv_employee_name.setText(mReportPojo.get(position).getEmployeeName());
        holder.inTime.setText(mReportPojo.get(position).getIn1());
        holder.outTime.setText(mReportPojo.get(position).getOut1());
    }

    @Override
    public int getItemCount() {
        return mReportPojo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_name, inTime, outTime, tv_employee_code;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_code = (TextView) itemView.findViewById(R.id.tv_employee_code);
            tv_employee_name = (TextView) itemView.findViewById(R.id.tv_employee_name);
            inTime = (TextView) itemView.findViewById(R.id.inTime);
            outTime = (TextView) itemView.findViewById(R.id.outTime);
        }
    }
}
