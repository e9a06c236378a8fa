/*
 * Supplies the cells of a grid of menu tiles. Each position gets a title from the caller's array
 * and an icon from a fixed table of ten drawables, matched by index. getView inflates a cell only
 * when no recycled view is offered and caches its four child views in a ViewHolder stored as the
 * view's tag. It then sets the title and icon and, for positions 0 to 9, an orange bold styling.
 * getCount follows the title array, while getItem and getItemId both return the position.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

public class GridViewAdapter extends BaseAdapter {

    private int layoutResourceId;
    /**
     * Must be an Activity, because getView casts it to reach getLayoutInflater; any other Context
     * type throws ClassCastException at the first inflate.
     */
    private Context context;
    private String[] tittleArray;
    /**
     * Icons are listed in the order getView reads them: position n takes imageArray[n], so title n
     * and icon n describe the same tile. The ten entries cover positions 0 through 9.
     */
    private Integer[] imageArray={R.drawable.company,
            R.drawable.branch,
            R.drawable.department,
            R.drawable.emp_group,
            R.drawable.time,
            R.drawable.shift_icon,
            R.drawable.designation,
            R.drawable.leave,
            R.drawable.leave_icon,
            R.drawable.machine};

    public GridViewAdapter(Context context, int layoutResourceId, String[] tittleArray) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.tittleArray = tittleArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means the grid has no cell to recycle, so the lookups below run once
        // per created cell rather than on every bind.
        if(convertView == null){

           holder=new ViewHolder();
           convertView=((Activity)context).getLayoutInflater().inflate(layoutResourceId,parent,false);
           holder.imageTitle=(TextView) convertView.findViewById(R.id.tv_grid_text);
           holder.image=(ImageView)convertView.findViewById(R.id.iv_grid_image);
           holder.llRoot=(LinearLayout)convertView.findViewById(R.id.ll_grid_cell);
           holder.viewForGrid=convertView.findViewById(R.id.viewForGrid);
           // The else branch reads this tag back, so both branches leave holder pointing at this
           // cell's children.
           convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.imageTitle.setText(tittleArray[position]);
        holder.image.setImageResource(imageArray[position]);

        // Loaded on each getView call; the switch below is the only place it is applied.
        Typeface typeface = ResourcesCompat.getFont(context,R.font.kionaregular);

        // Every case from 0 to 9 applies the same styling. A position outside that range skips the
        // switch, so its title keeps the layout's font and color, or those of the recycled cell.
        switch (position){
            case 0:
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                // Same color as the #FF5722 title text, since 0xFF is 255 alpha, 0x57 is 87 and
                // 0x22 is 34, so the tinted icon matches its title.
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                // The cell background is set to white, while the child view viewForGrid takes the
                // frame_header color.
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 1 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 2 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 3 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 4 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 5 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 6 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 7 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;

            case 8 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
            case 9 :
                holder.imageTitle.setTextColor(Color.parseColor("#FF5722"));
                holder.imageTitle.setTypeface(typeface, Typeface.BOLD);
                holder.image.setColorFilter(Color.argb(255, 255, 87, 34));
                holder.llRoot.setBackgroundResource(R.color.white);
                holder.viewForGrid.setBackgroundResource(R.color.frame_header);
                break;
        }


        return convertView;
    }


    @Override
    public int getCount() {
        // The cell count comes from the titles alone, so the title array sets how many positions
        // getView is asked for.
        return tittleArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than a data item; getItemId below
        // likewise uses the position as the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

/**
 * Caches one cell's child views, so recycled cells skip the findViewById lookups.
 */
static class ViewHolder{
        TextView imageTitle ;
        ImageView image;
        LinearLayout llRoot;
        View viewForGrid;
}
}
