/*
 * Feeds a list of GPS report records into a RecyclerView, one row per record. onCreateViewHolder
 * inflates the layout the caller supplies, and ViewHolder looks up four text views once per row.
 * onBindViewHolder then copies the employee code, name, time and location from the record at the
 * bound position. The list is read on every call, so the row count follows its current size.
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
import com.IxmeTro.unioncloud.data.GPSReportPojo;

import java.util.ArrayList;

public class GpsRecycleAdapter extends RecyclerView.Adapter<GpsRecycleAdapter.ViewHolder> {

    private Context context;
    private int layoutResourceId;
    /**
     * Held by reference, not copied. Changes the caller makes to this list show up once the
     * RecyclerView is told to rebind.
     */
    private ArrayList<GPSReportPojo> mArrayList;

    public GpsRecycleAdapter(Context context, int layoutResourceId, ArrayList<GPSReportPojo> mArrayList) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mArrayList = mArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View v = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_employee_code.setText(mArrayList.get(position).getEmpCode());
        holder.tv_employee_name.setText(mArrayList.get(position).getEmployeeName());
        // The view names do not match the data: inTime shows the report time and outTime shows the
        // location.
        holder.inTime.setText(mArrayList.get(position).gettime());
        holder.outTime.setText(mArrayList.get(position).getlocation());
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_employee_code;
        TextView tv_employee_name;
        TextView inTime;
        TextView outTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_employee_code = itemView.findViewById(R.id.tv_employee_code);
            tv_employee_name = itemView.findViewById(R.id.tv_employee_name);
            inTime = itemView.findViewById(R.id.tv_intime);
            outTime = itemView.findViewById(R.id.tv_outtime);
            // A TextView must be in the selected state before marquee ellipsizing scrolls its
            // text.
            outTime.setSelected(true);

        }
    }
}
