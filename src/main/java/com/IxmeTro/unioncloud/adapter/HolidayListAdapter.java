/*
 * Lists holidays, one row per HolidayPojo, showing its name and date. getView takes a recycled
 * row's ViewHolder from the view tag, or else inflates the caller's layout through the Activity
 * and caches its two text views. It then fills them from the item at the position. getCount
 * follows the list's size, and getItem and getItemId return the position.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.HolidayPojo;

import java.util.ArrayList;

public class HolidayListAdapter extends BaseAdapter {

    private int layoutResourceId;
    /**
     * Has to be an Activity, because getView casts it to call getLayoutInflater.
     */
    private Context context;
    private ArrayList<HolidayPojo> mHolidayPojo;


    public HolidayListAdapter(Context context, int layoutResourceId, ArrayList<HolidayPojo> mHolidayPojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mHolidayPojo = mHolidayPojo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
              holder.tvHolidayName = (TextView) convertView.findViewById(R.id.tv_holiday_name);
              holder.tvHolidayDate = (TextView) convertView.findViewById(R.id.tv_Holiday_date);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set when the value is non-null and non-empty, and cleared otherwise, so a
        // recycled row keeps none of the text of the item it showed before.
        if (mHolidayPojo.get(position).getHolidayName() != null && mHolidayPojo.get(position).getHolidayName().length() > 0) {

            // Concatenating with an empty string turns the value into its String form before it is
            // shown.
            holder.tvHolidayName.setText("" + mHolidayPojo.get(position).getHolidayName());
        } else {
            holder.tvHolidayName.setText("");
        }
        if ( mHolidayPojo.get(position).getHolidayDate() != null &&  mHolidayPojo.get(position).getHolidayDate().length() > 0) {

            holder.tvHolidayDate.setText("" +  mHolidayPojo.get(position).getHolidayDate());
        } else {
            holder.tvHolidayDate.setText("");
        }


        return convertView;

    }

    @Override
    public int getCount() {
        return mHolidayPojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, boxed, not the HolidayPojo at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Holds the two text views, found once per inflated row.
     */
    static class ViewHolder {
        TextView tvHolidayName,tvHolidayDate;
    }
}
