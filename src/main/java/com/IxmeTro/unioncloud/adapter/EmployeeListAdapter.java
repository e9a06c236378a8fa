/*
 * Shows EmployeePojo records in an AdapterView, each row giving the employee's name, card number
 * and code in the layout passed to the constructor. getView reuses a recycled row if one is
 * supplied. For a new row it inflates the layout, finds tv_emp_name, tv_emp_Card_no and
 * tv_emp_code once, and stores them in a ViewHolder set as the row's tag. It then fills each view
 * from the record at the requested position. The list is held by reference from the caller, so its
 * current size is what getCount reports.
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
import com.IxmeTro.unioncloud.data.EmployeePojo;

import java.util.ArrayList;

public class EmployeeListAdapter extends BaseAdapter {

    private int layoutResourceId;
    private ArrayList<EmployeePojo> mEmployeePojo = null;
    private Context context;

    /**
     * getView casts the context to Activity to get its LayoutInflater, so the context passed here
     * has to be an Activity.
     */
    public EmployeeListAdapter(Context context, int layoutResourceId, ArrayList<EmployeePojo> mEmployeePojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mEmployeePojo = mEmployeePojo;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // Only a freshly inflated row needs its three views looked up and its holder tagged. A
        // recycled row already carries its holder, which getView retrieves from the tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmpName = (TextView) row.findViewById(R.id.tv_emp_name);
            holder.tvEmpCardNo = (TextView) row.findViewById(R.id.tv_emp_Card_no);
            holder.tvEmpCode = (TextView) row.findViewById(R.id.tv_emp_code);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Each field is written when it is non-null and non-empty, and cleared otherwise. The three
        // checks are independent.
        if (mEmployeePojo.get(position).getEmpName() != null && mEmployeePojo.get(position).getEmpName().length() > 0) {
            holder.tvEmpName.setText("" + mEmployeePojo.get(position).getEmpName());
        } else {
            holder.tvEmpName.setText("");
        }
        if (mEmployeePojo.get(position).getCardNo() != null && mEmployeePojo.get(position).getCardNo().length() > 0) {
            holder.tvEmpCardNo.setText("" + mEmployeePojo.get(position).getCardNo());
        } else {
            // The card number is cleared rather than left alone, so a recycled row does not show
            // the previous employee's card number when this record has none.
            holder.tvEmpCardNo.setText("");
        }
        if (mEmployeePojo.get(position).getEmpCode() != null && mEmployeePojo.get(position).getEmpCode().length() > 0) {
            holder.tvEmpCode.setText("" + mEmployeePojo.get(position).getEmpCode());
        } else {
            holder.tvEmpCode.setText("");
        }
        return row;
    }

    @Override
    public int getCount() {
        // Reports the live list's size; an empty list gives zero rows.
        return mEmployeePojo.size();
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
     * Keeps the three TextViews of one row so that a recycled row can be filled directly.
     */
    static class ViewHolder {
        TextView tvEmpName;
        TextView tvEmpCardNo;
        TextView tvEmpCode;
    }
}
