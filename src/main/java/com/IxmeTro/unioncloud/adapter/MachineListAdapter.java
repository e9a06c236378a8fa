/*
 * Supplies MachineListPojo rows to a list view, showing machine number, IP and branch. getView
 * inflates the row only when no recycled view is offered and keeps the three TextViews in a
 * ViewHolder on the view tag. Each value is written when non-null and non-empty and cleared
 * otherwise, so reused rows are fully overwritten.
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
import com.IxmeTro.unioncloud.data.MachineListPojo;

import java.util.ArrayList;

public class MachineListAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    /**
     * Entries indexed by list position; getCount returns its current size.
     */
    private ArrayList<MachineListPojo> machinePojos;

    public MachineListAdapter(Context context, int layoutResourceId, ArrayList<MachineListPojo> machinePojos) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.machinePojos = machinePojos;
    }

    @Override
    public int getCount() {
        return machinePojos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the MachineListPojo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity; any other Context makes this cast throw out of
            // getView.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.tvMachineNo = (TextView) row.findViewById(R.id.tv_machine_no);
            // The IP goes into the view with id tv_serial_no and the branch into tv_machine_type,
            // so the row layout must declare those ids, the same ones MachineAdapter looks up.
            holder.tvMachineIp = (TextView) row.findViewById(R.id.tv_serial_no);
            holder.tvBranch = (TextView) row.findViewById(R.id.tv_machine_type);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Example: a machine number "3" shows "3", while null or "" clears the view.
        if (machinePojos.get(position).getMachineNo() != null && machinePojos.get(position).getMachineNo().length() > 0) {
            holder.tvMachineNo.setText(""+ machinePojos.get(position).getMachineNo());
        } else {
            holder.tvMachineNo.setText("");
        }
        if (machinePojos.get(position).getMachineIp() != null && machinePojos.get(position).getMachineIp().length() > 0) {
            holder.tvMachineIp.setText(""+ machinePojos.get(position).getMachineIp());
        } else {
            holder.tvMachineIp.setText("");
        }
        if (machinePojos.get(position).getBranch() != null && machinePojos.get(position).getBranch().length() > 0) {
            holder.tvBranch.setText(""+ machinePojos.get(position).getBranch());
        } else {
            holder.tvBranch.setText("");
        }
        return row;
    }

    /**
     * Per-row cache of the three TextViews, reused through the view tag.
     */
    static class ViewHolder {
        TextView tvMachineNo;
        TextView tvMachineIp;
        TextView tvBranch;

    }
}
