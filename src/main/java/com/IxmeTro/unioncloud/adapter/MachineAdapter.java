/*
 * Supplies AddMachinePojo rows to a list view, showing machine number, serial number and machine
 * type. getView inflates the row layout only when no recycled view is given and stores the three
 * TextViews in a ViewHolder kept as the view tag. It then writes each value, or clears the view
 * when the value is null or empty, so a recycled row never shows a previous machine's data.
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
import com.IxmeTro.unioncloud.data.AddMachinePojo;

import java.util.ArrayList;

public class MachineAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    /**
     * Machines indexed by list position; getCount returns its size.
     */
    private ArrayList<AddMachinePojo> machinePojos;

    public MachineAdapter(Context context, int layoutResourceId, ArrayList<AddMachinePojo> machinePojos) {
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
        // Returns the position as an Integer rather than the AddMachinePojo.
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
            // The context must be an Activity; no catch surrounds this, so a wrong Context type
            // throws out of getView.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.tvMachineNo = (TextView) row.findViewById(R.id.tv_machine_no);
            holder.tvSerialNo = (TextView) row.findViewById(R.id.tv_serial_no);
            holder.tvMachineType = (TextView) row.findViewById(R.id.tv_machine_type);
            // The tag carries the holder to later calls that reuse this row.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // "" + value yields the value's string form; the else branch clears the view so a reused
        // row does not keep another machine's number.
        if (machinePojos.get(position).getMachineNo() != null && machinePojos.get(position).getMachineNo().length() > 0) {
            holder.tvMachineNo.setText(""+ machinePojos.get(position).getMachineNo());
        } else {
            holder.tvMachineNo.setText("");
        }
        if (machinePojos.get(position).getSerialNo() != null && machinePojos.get(position).getSerialNo().length() > 0) {
            holder.tvSerialNo.setText(""+ machinePojos.get(position).getSerialNo());
        } else {
            holder.tvSerialNo.setText("");
        }
        if (machinePojos.get(position).getMachineType() != null && machinePojos.get(position).getMachineType().length() > 0) {
            holder.tvMachineType.setText(""+ machinePojos.get(position).getMachineType());
        } else {
            holder.tvMachineType.setText("");
        }
        return row;
    }

    /**
     * Holds the three looked-up TextViews for one inflated row.
     */
    static class ViewHolder {
        TextView tvMachineNo;
        TextView tvSerialNo;
        TextView tvMachineType;

    }
}
