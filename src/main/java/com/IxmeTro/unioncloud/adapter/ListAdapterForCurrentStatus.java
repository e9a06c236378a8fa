/*
 * Backs a list view that shows the in time, out time and status of each ReportPojo, with each row
 * drawn in a bold form of a bundled font. Rows are inflated only when no recycled view is passed
 * in, and their three TextViews are kept in a ViewHolder on the view tag. A missing or empty value
 * is shown as a fixed default: "IN : 00:00", "OUT : 00:00" or "STATUS : A".
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.ReportPojo;

import java.util.ArrayList;

public class ListAdapterForCurrentStatus extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    /**
     * Reports indexed by list position; the count is its size at each call.
     */
    private ArrayList<ReportPojo> mReportPojo;

    public ListAdapterForCurrentStatus(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the ReportPojo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        // The font is fetched from resources on every getView call. Each of the three fields then
        // applies it with the BOLD style.
        Typeface face = ResourcesCompat.getFont(context, R.font.kionaregular);

        if (row == null) {
            // The context must be an Activity. No try block surrounds this code, so a failed cast
            // or a missing view propagates to the list view.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.intime = (TextView) row.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
            holder.status = (TextView) row.findViewById(R.id.tv_status);

            // Later calls with this recycled row read the holder back in the else branch instead
            // of searching the views again.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Example: an in time of "09:15" shows "IN : 09:15", and null or "" shows "IN : 00:00".
        // Both branches set the text and the typeface, so a recycled row is fully overwritten.
        if (mReportPojo.get(position).getIn1() != null && mReportPojo.get(position).getIn1().length() > 0) {
            holder.intime.setText("IN : " + mReportPojo.get(position).getIn1());
            holder.intime.setTypeface(face,Typeface.BOLD);
        }else {
            holder.intime.setText("IN : 00:00");
            holder.intime.setTypeface(face,Typeface.BOLD);
        }
        if (mReportPojo.get(position).getOut1() != null && mReportPojo.get(position).getOut1().length() > 0) {
            holder.outtime.setText("OUT : " + mReportPojo.get(position).getOut1());
            holder.outtime.setTypeface(face,Typeface.BOLD);
        }else {
            holder.outtime.setText("OUT : 00:00");
            holder.outtime.setTypeface(face,Typeface.BOLD);
        }
        if (mReportPojo.get(position).getStatus() != null && mReportPojo.get(position).getStatus().length() > 0) {
            holder.status.setText("STATUS : " + mReportPojo.get(position).getStatus());
            holder.status.setTypeface(face,Typeface.BOLD);
        }else {
            // A null or empty status falls back to the literal "A".
            holder.status.setText("STATUS : A");
            holder.status.setTypeface(face,Typeface.BOLD);
        }

        return row;
    }

    static class ViewHolder {
        TextView intime;
        TextView outtime;
        TextView status;
    }
}
