/*
 * Fills a grid with one cell per employee, showing code and name plus tracker, GPS and connection
 * status chosen from the entry's GPS code. getView reuses a cell passed back in when there is one
 * and keeps its views in a RecordHolder stored as the cell's tag, so the lookups run only when a
 * cell is first inflated. Every shown field is written or cleared on every call, so a reused cell
 * shows nothing of its earlier entry.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.GpsActiveEmpPojo;

import java.util.ArrayList;

public class ActiveGpsEmpGridAdapter extends BaseAdapter {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GpsActiveEmpPojo> mGpsActiveEmpPojo;

    /**
     * The context must be an Activity: getView casts it to one to get a layout inflater, and any
     * other context throws ClassCastException there.
     */
    public ActiveGpsEmpGridAdapter(Context mContext, int layoutResourceId, ArrayList<GpsActiveEmpPojo> mGpsActiveEmpPojo) {

        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGpsActiveEmpPojo = mGpsActiveEmpPojo;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;

        // A null convertView means there is no cell to reuse, so one is inflated and its holder
        // stored as the tag; otherwise the tag set at that first inflation gives the holder back.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            // attachToRoot is false because the grid adds the returned cell itself.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtCode = (TextView) row.findViewById(R.id.grid_text_code);
            holder.txtTitle = (TextView) row.findViewById(R.id.grid_text_empName);


            holder.txtTitleStatus = (TextView) row.findViewById(R.id.grid_text_status);
            holder.txtTitleGpsStatus = (TextView) row.findViewById(R.id.grid_text_gps_status);
            holder.txtTitleInternetStatus = (TextView) row.findViewById(R.id.grid_tv_internet_status);


            holder.imageItem = (ImageView) row.findViewById(R.id.grid_image);
            holder.GpsBG = (LinearLayout) row.findViewById(R.id.ll_gps_bg);


            row.setTag(holder);
        }
        else
        {
            holder = (RecordHolder) row.getTag();
        }

        System.out.println("My Size of the Array List" + mGpsActiveEmpPojo.size());
        System.out.println(" My list  Download" + mGpsActiveEmpPojo.get(position).getEmpcode());

        // Code and name are written when the code is non-empty, and cleared otherwise; the name
        // follows a " :" separator.
        if(mGpsActiveEmpPojo.get(position).getEmpcode() !=null && mGpsActiveEmpPojo.get(position).getEmpcode().length()>0)
        {
            holder.txtCode.setText(mGpsActiveEmpPojo.get(position).getEmpcode());
            holder.txtTitle.setText(" :"+mGpsActiveEmpPojo.get(position).getEmpName());
        }
        else
        {
            holder.txtCode.setText("");
            holder.txtTitle.setText("");
        }

        // getGpsActive codes: "0" means tracker and GPS off, offline. "1" means all on, online.
        // "2" means tracker on but GPS off, online. Any other value, or none, leaves the cell
        // with no colour and no status text.
        holder.GpsBG.setBackgroundResource(0);
        holder.txtTitleStatus.setText("");
        holder.txtTitleGpsStatus.setText("");
        holder.txtTitleInternetStatus.setText("");
        // The background and the three status texts are cleared just before this check, because a
        // reused cell would otherwise keep the colour and texts of its earlier entry; background
        // resource 0 means no background.
        if(mGpsActiveEmpPojo.get(position).getGpsActive() !=null && mGpsActiveEmpPojo.get(position).getGpsActive().length()>0)
        {

            // Each branch sets the colour and all three texts together, so the states never mix
            // within one cell.
            if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("0")){
                holder.GpsBG.setBackgroundResource(R.color.gps_off_bg);
                holder.txtTitleStatus.setText("Tracker:OFF");
                holder.txtTitleGpsStatus.setText("GPS:OFF");
                holder.txtTitleInternetStatus.setText("Offline");
            }else if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("1")) {
                holder.GpsBG.setBackgroundResource(R.color.gps_on_bg);
                holder.txtTitleStatus.setText("Tracker:ON");
                holder.txtTitleGpsStatus.setText("GPS:ON");
                holder.txtTitleInternetStatus.setText("Online");
            }else if (mGpsActiveEmpPojo.get(position).getGpsActive().equalsIgnoreCase("2")) {
                holder.GpsBG.setBackgroundResource(R.color.gps_off1_bg);
                holder.txtTitleStatus.setText("Tracker:ON");
                holder.txtTitleGpsStatus.setText("GPS:OFF");
                holder.txtTitleInternetStatus.setText("Online");
            }

        }


        return row;
    }

    @Override
    public int getCount() {
        // The grid shows as many cells as the list holds at the time of the call.
        return mGpsActiveEmpPojo.size();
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
     * Lives in each cell's tag; being static, it holds no reference to the adapter.
     */
    static class RecordHolder {

        TextView txtCode;
        TextView txtTitle;
        TextView txtTitleStatus;
        TextView txtTitleGpsStatus;
        TextView txtTitleInternetStatus;

        ImageView imageItem;
        LinearLayout GpsBG;


    }
}
