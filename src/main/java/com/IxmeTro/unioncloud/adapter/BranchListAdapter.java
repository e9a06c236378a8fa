/*
 * Shows a list of BranchPojo items in an AdapterView, one row per branch with its name and
 * address, using the layout id given to the constructor. getView inflates a row only when no
 * recycled view is passed in. It caches the row's two TextViews in a ViewHolder stored as the
 * row's tag, then fills them from the item at the requested position. The constructor keeps a
 * reference to the caller's list rather than copying it, so getCount and getView always read that
 * live list.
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
import com.IxmeTro.unioncloud.data.BranchPojo;

import java.util.ArrayList;

public class BranchListAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row. It must contain tv_company_name and tv_company_address,
     * because getView looks up both ids in it.
     */
    private int layoutResourceId;
    private ArrayList<BranchPojo> mBranchPojo = null;
    private Context context;

    /**
     * The context must be an Activity, since getView casts it to get a LayoutInflater; any other
     * Context type throws ClassCastException on the first inflate.
     */
    public BranchListAdapter(Context context, int layoutResourceId, ArrayList<BranchPojo> mBranchPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mBranchPojo = mBranchPojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once. A reused row brings its holder back through the tag instead of searching
        // again.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvCompany = (TextView) row.findViewById(R.id.tv_company_name);
            holder.tvaddress = (TextView) row.findViewById(R.id.tv_company_address);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Text is written when the value is non-null and non-empty, and cleared otherwise.
        if (mBranchPojo.get(position).getBranchName() != null && mBranchPojo.get(position).getBranchName().length() > 0) {
            holder.tvCompany.setText("" + mBranchPojo.get(position).getBranchName());
        } else {
            holder.tvCompany.setText("");
        }
        // The address is cleared on a null or empty value because a reused row would otherwise
        // keep the address of whatever item it showed before.
        if (mBranchPojo.get(position).getAddress() != null && mBranchPojo.get(position).getAddress().length() > 0) {
            holder.tvaddress.setText("" + mBranchPojo.get(position).getAddress());
        } else {
            holder.tvaddress.setText("");
        }
        return row;
    }

    @Override
    public int getCount() {
        return mBranchPojo.size();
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
        TextView tvCompany;
        TextView tvaddress;
    }
}
