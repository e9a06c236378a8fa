/*
 * Shows access-control employees in a RecyclerView, one row per employee, with card number,
 * validity period, up to four week time zones and an active-status tint. Tapping a row opens
 * AssignValidity for that employee. The intent also carries every card number in the list and the
 * tapped index, so the next screen gets the whole card set along with the chosen row.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.AccessControlEmployee;

import java.util.List;

public class RecycleAdapter1 extends RecyclerView.Adapter<RecycleAdapter1.ViewHolder>
{
    /**
     * Held as given, not copied; changes by the owner show up only after the adapter is notified.
     */
    List<AccessControlEmployee> list;
    Context context;

    public RecycleAdapter1(Context context, List<AccessControlEmployee> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecycleAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_validity_item, parent, false);
        return new RecycleAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleAdapter1.ViewHolder holder, int position)
    {
        holder.valUserName.setText(list.get(position).getEmpName());
        holder.valCardNo.setText(list.get(position).getCardno());
        holder.validityStart.setText(list.get(position).getValiditystart());
        holder.validityEnd.setText(list.get(position).getValidityend());
        holder.weekZoneId.setText(list.get(position).getWeekTimeZone());
        // Only the flag "1" gives the green tint; any other value gets status_tint. Both branches
        // set a tint because recycled rows would otherwise keep the previous row's colour.
        if (list.get(position).getActiveFlag().equals("1"))
        {
            holder.totalUserList.setColorFilter(ContextCompat.getColor(context,
                    android.R.color.holo_green_dark));
        }
        else
            {
                holder.totalUserList.setColorFilter(ContextCompat.getColor(context,
                        R.color.status_tint));
            }
        // Missing extra zones are cleared to "" rather than skipped, so a recycled view never
        // shows another employee's zone.
        if (list.get(position).getWeektimeZone2() != null)
            holder.weekZoneId1.setText(list.get(position).getWeektimeZone2());
        else
            holder.weekZoneId1.setText("");
        if (list.get(position).getWeektimeZone3() != null)
            holder.weekZoneId2.setText(list.get(position).getWeektimeZone3());
        else
            holder.weekZoneId2.setText("");
        if (list.get(position).getWeektimeZone4() != null)
            holder.weekZoneId3.setText(list.get(position).getWeektimeZone4());
        else
            holder.weekZoneId3.setText("");
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    /**
     * Holds the row's views and opens the edit screen on click; it is an inner class so it can
     * read the adapter's list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView valUserName, valCardNo, weekZoneId, validityStart,
                validityEnd, weekZoneId1, weekZoneId2, weekZoneId3;
        ImageView totalUserList;

        public ViewHolder(View itemView)
        {
            super(itemView);
            totalUserList = itemView.findViewById(R.id.totalUserList);
            valUserName = itemView.findViewById(R.id.valUserName);
            valCardNo = itemView.findViewById(R.id.valCardNo);
            weekZoneId = itemView.findViewById(R.id.weekZoneId);
            validityStart = itemView.findViewById(R.id.validityStart);
            validityEnd = itemView.findViewById(R.id.validityEnd);
            weekZoneId1 = itemView.findViewById(R.id.weekZoneId1);
            weekZoneId2 = itemView.findViewById(R.id.weekZoneId2);
            weekZoneId3 = itemView.findViewById(R.id.weekZoneId3);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The row position comes from getLayoutPosition at click time, so it matches what the
            // user sees even after updates.
            Intent intent = new Intent(view.getContext(), AssignValidity.class);
            intent.putExtra("name", list.get(getLayoutPosition()).getEmpName());

            // Collects every employee's trimmed card number in list order, so tapping the third
            // row sends cardIndex 2 next to an array as long as the list.
            String[] data = new String[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                data[i] = list.get(i).getCardno().trim();
            }
            Log.i("sendingfromhere", String.valueOf(data));
            intent.putExtra("cardno", data);
            intent.putExtra("cardIndex",getLayoutPosition());
            intent.putExtra("valstart", list.get(getLayoutPosition()).getValiditystart());
            intent.putExtra("valend", list.get(getLayoutPosition()).getValidityend());
            intent.putExtra("weekzone", list.get(getLayoutPosition()).getWeekTimeZone());
            intent.putExtra("activeflag", list.get(getLayoutPosition()).getActiveFlag());
            intent.putExtra("userid", list.get(getLayoutPosition()).getEmpId());
            // The extra keys are offset by one from the getter numbers: "weekzone1" carries zone
            // 2, and so on up to "weekzone3", which carries zone 4.
            intent.putExtra("weekzone1", list.get(getLayoutPosition()).getWeektimeZone2());
            intent.putExtra("weekzone2", list.get(getLayoutPosition()).getWeektimeZone3());
            intent.putExtra("weekzone3", list.get(getLayoutPosition()).getWeektimeZone4());
            view.getContext().startActivity(intent);
        }
    }
}
