/*
 * Lists attendance punches, one row each with a labelled card number and a labelled punch date and
 * time. getView inflates a row only when none is passed back for reuse and keeps its two text
 * views in a ViewHolder held as the row's tag.
 */
package com.IxmeTro.unioncloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.AttendancePojo;

import java.util.ArrayList;

public class AttendanceListAdaptor extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<AttendancePojo> mAttendancePojo;

    public AttendanceListAdaptor(Context context, int layoutResourceId, ArrayList<AttendancePojo> mAttendancePojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
       this.mAttendancePojo = mAttendancePojo;


    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;


        if (row == null) {
            // LayoutInflater.from accepts any Context, so the context given to this adapter need
            // not be an Activity.
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvCardNo = (TextView) row.findViewById(R.id.tv_card_no);
            holder.tvPunchDateTime = (TextView) row.findViewById(R.id.tv_punch_date_time);
            row.setTag(holder);
        } else {

            holder = (ViewHolder) row.getTag();


        }

        // Fields are set for non-null, non-empty values, each with its own label prefix, and
        // cleared otherwise.
        if(mAttendancePojo.get(position).getCardno() !=null && mAttendancePojo.get(position).getCardno().length()>0) {

            // The label is added only when there is a value, so a null or empty card number shows
            // an empty line rather than a bare "Card No : ".
            holder.tvCardNo.setText("Card No : " + mAttendancePojo.get(position).getCardno());
        } else {
            holder.tvCardNo.setText("");
        }


        if(mAttendancePojo.get(position).getPunchDateTime() !=null && mAttendancePojo.get(position).getPunchDateTime().length()>0) {

            holder.tvPunchDateTime.setText("Punch Date Time :  " + mAttendancePojo.get(position).getPunchDateTime());
        } else {
            holder.tvPunchDateTime.setText("");
        }




        return row;
    }

    @Override
    public int getCount() {
        // The row count is the list's size at each call, so the caller's later changes to the list
        // show once the adapter is notified.
        return mAttendancePojo.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {

        TextView tvCardNo;
        TextView tvPunchDateTime;
    }


}
