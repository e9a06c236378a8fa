/*
 * Binds ReportPojo records to RecyclerView rows, one per record. Each row has six text views:
 * employee code and name, first in and out times, status and worked hours. onCreateViewHolder
 * inflates the caller's layout, and the ViewHolder finds its views once. onBindViewHolder then
 * copies the values in without labels.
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

public class LateArrivalRecycleAdaptr extends RecyclerView.Adapter<LateArrivalRecycleAdaptr.ViewHolder> {

    private Context context;
    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo;

    public LateArrivalRecycleAdaptr(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo ) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.mReportPojo = mReportPojo;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; passing parent lets the
        // layout params resolve.
        View v = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new ViewHolder( v );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tv_employee_code.setText( mReportPojo.get( position ).getEmpCode( ) );
        holder.tv_employee_name.setText( mReportPojo.get( position ).getEmployeeName( ) );

        // Only the first punch pair, In1 and Out1, is shown.
        holder.inTime.setText( mReportPojo.get( position ).getIn1( ) );
        holder.outTime.setText( mReportPojo.get( position ).getOut1( ) );

        holder.tv_status.setText( mReportPojo.get( position ).getStatus( ) );

        // tv_hours shows getHoursWorks as it is, with no label.
        holder.tv_hours.setText( mReportPojo.get( position ).getHoursWorks( ) );
    }

    @Override
    public int getItemCount() {
        // Taken from the list on each call, so it follows changes to the list the caller holds.
        return mReportPojo.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView  tv_employee_code;
        TextView tv_employee_name;
        TextView inTime ;
        TextView outTime ;
        TextView tv_status;
        TextView tv_hours;

        public ViewHolder(View itemView) {
            super( itemView );

            tv_employee_code = itemView.findViewById( R.id.tv_employee_code );
            tv_employee_name = itemView.findViewById( R.id.tv_employee_name );
            // Looks up R.id.inTime and R.id.outTime, not tv_intime and tv_outtime, so the row
            // layout must define these ids.
            inTime = itemView.findViewById( R.id.inTime );
            outTime = itemView.findViewById( R.id.outTime );
            tv_status = itemView.findViewById( R.id.tv_status );
            tv_hours = itemView.findViewById( R.id.tv_hours );
        }
    }
}
