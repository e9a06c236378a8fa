/*
 * Lists machines, one row each with its machine number, serial number and type. getView inflates a
 * row only when none is passed back for reuse, keeps the three text views in a ViewHolder set as
 * the row's tag, and fills them from the entry at the given position.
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

public class AddMachineListAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<AddMachinePojo> mAddMachinePojo;

    /**
     * The context must be an Activity, since getView casts it to one to get its layout inflater;
     * any other context throws ClassCastException there.
     */
    public AddMachineListAdapter(Context context, int layoutResourceId, ArrayList<AddMachinePojo> mAddMachinePojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
       this.mAddMachinePojo = mAddMachinePojo;


    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;


        // On first inflation the holder is stored as the row's tag; a reused row hands it back, so
        // the three lookups run only once per row.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvMachineNo = (TextView) row.findViewById(R.id.tv_machine_no);
            holder.tvSerialNo = (TextView) row.findViewById(R.id.tv_serial_no);
            holder.tvMachineType = (TextView) row.findViewById(R.id.tv_machine_type);
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();

        }

        // Each field is written when non-null and non-empty, and cleared otherwise, so a reused
        // row keeps none of the text it already had.
        if(mAddMachinePojo.get(position).getMachineNo() !=null && mAddMachinePojo.get(position).getMachineNo().length()>0) {

            holder.tvMachineNo.setText("" + mAddMachinePojo.get(position).getMachineNo());
        } else {
            holder.tvMachineNo.setText("");
        }

        if(mAddMachinePojo.get(position).getSerialNo() !=null && mAddMachinePojo.get(position).getSerialNo().length()>0) {

            holder.tvSerialNo.setText("" + mAddMachinePojo.get(position).getSerialNo());
        } else {
            holder.tvSerialNo.setText("");
        }


        if(mAddMachinePojo.get(position).getMachineType() !=null && mAddMachinePojo.get(position).getMachineType().length()>0) {

            holder.tvMachineType.setText("" + mAddMachinePojo.get(position).getMachineType());
        } else {
            holder.tvMachineType.setText("");
        }


        return row;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size; the list is held by reference, not
        // copied.
        return mAddMachinePojo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; it lives in the row's tag.
     */
    static class ViewHolder {

        TextView tvMachineNo;
        TextView tvSerialNo;
        TextView tvMachineType;

    }


}
