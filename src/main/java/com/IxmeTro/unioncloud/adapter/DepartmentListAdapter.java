/*
 * Shows DepartmentPojo items in an AdapterView, one department name per row, using the layout id
 * given at construction. getView inflates a row only when no recycled one is supplied. It stores
 * the single name TextView in a ViewHolder set as the row's tag, then writes the item's name into
 * it. getCount follows the size of the caller's list, which is kept by reference.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.DepartmentPojo;

import java.util.ArrayList;

public class DepartmentListAdapter extends BaseAdapter {

    private int layoutResourceId;
    private ArrayList<DepartmentPojo> mDepartmentPojo = null;
    private Context context;

    /**
     * getView casts this context to Activity to get its inflater, so it must be an Activity
     * instance.
     */
    public DepartmentListAdapter(Context context, int layoutResourceId, ArrayList<DepartmentPojo> mDepartmentPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mDepartmentPojo = mDepartmentPojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // A new row is inflated and tagged with its holder only when convertView is null. A reused
        // row keeps the holder it was tagged with when first built.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvDeptName = (TextView) row.findViewById(R.id.tv_dept_name);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The name is written when it is non-null and non-empty, and cleared otherwise.
        if (mDepartmentPojo.get(position).getDepartmentName() != null && mDepartmentPojo.get(position).getDepartmentName().length() > 0) {
            holder.tvDeptName.setText("" + mDepartmentPojo.get(position).getDepartmentName());
        } else {
            holder.tvDeptName.setText("");
        }
        return row;
    }

    @Override
    public int getCount() {
        // The list size drives how many rows the AdapterView asks for; an empty list yields no
        // rows and getView is not reached.
        return mDepartmentPojo.size();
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
        TextView tvDeptName;
    }
}
