/*
 * Lists leave requests for approval. Each row shows the row id, employee name, and from and to
 * dates, with a checkbox. Checked rows are tracked by their trimmed row id in selectedStrings,
 * which is read back to restore checkbox state as rows are recycled. After each check or uncheck,
 * the whole selection is written as text through CommonMethod.setPrefsData under
 * Constants.leaveRowIdArrary.
 */
package com.IxmeTro.unioncloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.LeaveListPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import java.util.ArrayList;

public class LeaveApprovelListView extends BaseAdapter {

    private int layoutResourceId;
    private Context context;
    ArrayList<LeaveListPojo> mLeavePojo;
    /**
     * Selected row ids, trimmed. Checkbox state comes from membership in this list, not from the
     * view.
     */
    ArrayList<String> selectedStrings = new ArrayList<String>();
    /**
     * Shared across getView calls. Each call reassigns it before use, and the checkbox listener
     * uses only position, not this field.
     */
    ViewHolder holder = null;
    public SparseBooleanArray mCheckStates;

    public LeaveApprovelListView(Context context, int layoutResourceId, ArrayList<LeaveListPojo> mLeavePojo) {

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mLeavePojo = mLeavePojo;
        mCheckStates = new SparseBooleanArray(mLeavePojo.size());


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.tvRowId = convertView.findViewById(R.id.tv_rowid);
            holder.tvEmpName = convertView.findViewById(R.id.tv_EmpName);
            holder.tvFromDate = convertView.findViewById(R.id.tv_FromDate);
            holder.tvToDate = convertView.findViewById(R.id.tv_toDate);
            holder.checkBox = convertView.findViewById(R.id.cb_leave);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // This listener, which shows a short toast, is attached only in the reuse branch.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "item click...", Toast.LENGTH_SHORT).show();
                }
            });

        }

        if (mLeavePojo.get(position).getRwID() != null) {

            holder.tvRowId.setText("" + mLeavePojo.get(position).getRwID());
        }

        if (mLeavePojo.get(position).getEmpName() != null) {

            holder.tvEmpName.setText("" + mLeavePojo.get(position).getEmpName());
        }
        if (mLeavePojo.get(position).getFromDate() != null) {

            holder.tvFromDate.setText("" + mLeavePojo.get(position).getFromDate());
        }
        if (mLeavePojo.get(position).getToDate() != null) {

            holder.tvToDate.setText("" + mLeavePojo.get(position).getToDate());
        }
        // The checkbox shows whether this row's id is selected; the previous listener is detached
        // first so that setting it adds or removes nothing. A fresh listener is then set on every
        // bind, so a recycled checkbox reports for its current position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Membership uses the trimmed id, so " 12" and "12" count as the same selection.
        holder.checkBox.setChecked(selectedStrings.contains(mLeavePojo.get(position).getRwID().trim()));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    // Adds the trimmed id and saves the list's toString form; for example, ids
                    // "12" and "15" are stored as "[12, 15]".
                    selectedStrings.add(mLeavePojo.get(position).getRwID().trim());
                    Log.i(getClass().getName(), "RowID... " + mLeavePojo.get(position).getRwID());

                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, getSelectedString().toString());

                } else {

                    // ArrayList.remove(Object) drops only the first equal entry, and the saved
                    // text is rewritten after each change.
                    selectedStrings.remove(mLeavePojo.get(position).getRwID().trim());
                    CommonMethod.setPrefsData(context, Constants.leaveRowIdArrary, getSelectedString().toString());
                }
                Log.i(getClass().getName(), "value in adapter" + CommonMethod.getPrefsData(context, Constants.leaveRowIdArrary, ""));
            }
        });


        return convertView;

    }

    /**
     * Returns the live list, not a copy, so changes made through it alter which boxes show as
     * checked.
     */
    public ArrayList<String> getSelectedString() {
        return selectedStrings;
    }

    @Override
    public int getCount() {
        return mLeavePojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed, not the LeaveListPojo at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Caches a row's four text views and its checkbox.
     */
    static class ViewHolder {
        TextView tvRowId, tvEmpName, tvFromDate, tvToDate;
        CheckBox checkBox;
    }

}
