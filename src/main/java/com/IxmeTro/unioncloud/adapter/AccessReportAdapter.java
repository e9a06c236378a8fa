/*
 * Binds a list of access report entries into a RecyclerView, one row per entry. The caller
 * supplies both the row layout and the list. The layout has to contain the eight text views the
 * holder looks up. The list is kept by reference, so changes to it show only after the adapter is
 * notified.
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
import com.IxmeTro.unioncloud.data.AccessReportPojo;

import java.util.ArrayList;

public class AccessReportAdapter extends RecyclerView.Adapter<AccessReportAdapter.MyViewHolder> {

    private int layoutResourceId;
    private Context context;
    private ArrayList<AccessReportPojo> accessReportPojos;

    public AccessReportAdapter(Context context, int layoutResourceId, ArrayList<AccessReportPojo> accessReportPojos) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.accessReportPojos = accessReportPojos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the returned row itself; it must not
        // also be attached to parent here.
        View view = LayoutInflater.from(context)
                .inflate(layoutResourceId, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Visibility is set in both cases because holders are recycled, and a view hidden for one
        // entry would otherwise stay hidden for the next. An empty out-gate name hides that view;
        // any other value shows it.
        if (accessReportPojos.get(position).getOutGateName().equalsIgnoreCase("")) {
            holder.outGateName.setVisibility(View.GONE);
        } else {
            holder.outGateName.setVisibility(View.VISIBLE);
        }
        holder.empName.setText(accessReportPojos.get(position).getEmpName());
        holder.cardNo.setText(accessReportPojos.get(position).getCardNo());
        holder.punchDate.setText(accessReportPojos.get(position).getPunchDate());
        holder.inGateName.setText(accessReportPojos.get(position).getInGateName());
        holder.in.setText(accessReportPojos.get(position).getIn());
        holder.out.setText(accessReportPojos.get(position).getOut());
        holder.outGateName.setText(accessReportPojos.get(position).getOutGateName());
        holder.status.setText(accessReportPojos.get(position).getStatus());
    }

    @Override
    public int getItemCount() {
        return accessReportPojos.size();
    }

    /**
     * Looks each text view up once per created row, so each bind only sets text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView empName, cardNo, punchDate, inGateName, in, out, outGateName, status;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            empName = itemView.findViewById(R.id.tv_employee_name);
            cardNo = itemView.findViewById(R.id.tv_card_no);
            punchDate = itemView.findViewById(R.id.tv_punch_date);
            inGateName = itemView.findViewById(R.id.tv_in_gate_name);
            in = itemView.findViewById(R.id.tv_intime);
            out = itemView.findViewById(R.id.tv_out);
            outGateName = itemView.findViewById(R.id.tv_outgatename);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
