/*
 * Binds ReportPojo entries to a RecyclerView, one item per report. onCreateViewHolder inflates the
 * layout id passed to the constructor, and the ViewHolder finds its six TextViews once per created
 * item. onBindViewHolder then copies code, name, in time, out time, status and hours worked into
 * them without labels or defaults.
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
import java.util.List;

public class MonthlyRecycleAdapter extends RecyclerView.Adapter<MonthlyRecycleAdapter.ViewHolder> {

    Context context;
    /**
     * Layout resource id used for every item view.
     */
    int activity_monthlygrid;
    /**
     * Declared as a List but assigned the ArrayList from the constructor; each bind and count
     * reads it directly.
     */
    List<ReportPojo> newList;

    public MonthlyRecycleAdapter(Context context, int activity_monthlygrid, ArrayList<ReportPojo> newList) {
        this.context = context;
        this.activity_monthlygrid = activity_monthlygrid;
        this.newList = newList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // LayoutInflater.from works with any Context; attachToRoot is false because the
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(activity_monthlygrid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthlyRecycleAdapter.ViewHolder holder, int position) {
        // Values are set raw; TextView.setText shows null as empty text, so missing fields appear
        // blank.
        holder.tv_employee_code.setText(newList.get(position).getEmpCode());
        holder.tv_employee_name.setText(newList.get(position).getEmployeeName());
        holder.inTime.setText(newList.get(position).getIn1());
        holder.outTime.setText(newList.get(position).getOut1());
        // The report's status is shown in the view with id tv_leaves.
        holder.tv_leaves.setText(newList.get(position).getStatus());
        holder.tv_hours.setText(newList.get(position).getHoursWorks());

    }

    @Override
    public int getItemCount() {
        return newList.size();
    }

    /**
     * findViewById is used here without casts, so each result is inferred as TextView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_name,tv_employee_code, inTime, outTime,tv_leaves,tv_hours;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_name =  itemView.findViewById(R.id.tv_employee_name);
            tv_employee_code = itemView.findViewById(R.id.tv_employee_code);
            inTime = itemView.findViewById(R.id.inTime);
            outTime =  itemView.findViewById(R.id.outTime);
            tv_leaves = itemView.findViewById(R.id.tv_leaves);
            tv_hours = itemView.findViewById(R.id.tv_hours);
        }
    }
}
