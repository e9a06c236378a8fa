/*
 * Binds EmployeeListPojoNew records to a RecyclerView, each row showing nine fields in the fixed
 * item_employe_list_new layout. onCreateViewHolder inflates a row, and the ViewHolder constructor
 * looks up its nine TextViews once and makes the whole row clickable. onBindViewHolder copies the
 * record at the bound position into those views. A tap builds an Intent for EditEmployeeActivity
 * carrying that record's fields, including its id, and starts it from the tapped view's context.
 * The list is held by reference from the caller, so the count, binding and click handling all read
 * its current contents.
 */
package com.IxmeTro.unioncloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AddEmp.EditEmployeeActivity;
import com.IxmeTro.unioncloud.data.EmployeeListPojoNew;

import java.util.List;

public class EmployeeListAdapterNew extends RecyclerView.Adapter<EmployeeListAdapterNew.ViewHolder> {

    private static final String TAG = "EmployeeListAdapterNew";
    List<EmployeeListPojoNew> list;
    Context context;

    /**
     * The list is stored as given and read by position in binding and on click, so its order
     * decides which record each row shows and edits.
     */
    public EmployeeListAdapterNew(Context context, List<EmployeeListPojoNew> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public EmployeeListAdapterNew.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is fixed here and inflated from the parent's context, not from the stored
        // context field.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employe_list_new, parent, false);
        return new EmployeeListAdapterNew.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeListAdapterNew.ViewHolder holder, int i) {
        // Values are set with no null or empty checks, so each view shows exactly what the
        // record's getter returns; this differs from the BaseAdapter lists, which clear their
        // views on empty values.
        holder.empcode.setText(list.get(i).getEmpCode());
        holder.empcardno.setText(list.get(i).getEmpCardNo());
        holder.empname.setText(list.get(i).getEmpName());
        holder.companyName.setText(list.get(i).getCompanyName());
        holder.branchname.setText(list.get(i).getBranch());
        holder.department.setText(list.get(i).getDept_Name());
        holder.designation.setText(list.get(i).getDesignationName());
        holder.shifttime.setText(list.get(i).getShiftCode());
        holder.officetime.setText(list.get(i).getOfficeTimePolicyame());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner, non-static class, so onClick can read the adapter's list directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView empcode, empcardno, empname, companyName, branchname, department, designation, shifttime, officetime;

        public ViewHolder(View itemView) {
            super(itemView);
            empcode = (TextView) itemView.findViewById(R.id.tvempcode);
            empcardno = (TextView) itemView.findViewById(R.id.tvempcardno);
            empname = (TextView) itemView.findViewById(R.id.tvempname);
            companyName = (TextView) itemView.findViewById(R.id.tvcompanyname);
            branchname = (TextView) itemView.findViewById(R.id.tvbranchname);
            department = (TextView) itemView.findViewById(R.id.tvdepartment);
            designation = (TextView) itemView.findViewById(R.id.tvdesignation);
            shifttime = (TextView) itemView.findViewById(R.id.tvshifttime);
            officetime = (TextView) itemView.findViewById(R.id.tvofficetime);
            // The whole row is the click target, and this holder handles the click itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every extra below is read from the record at getLayoutPosition(), the row's current
            // place in the layout, so the Intent describes the row that was tapped.
            Intent intent = new Intent(v.getContext(), EditEmployeeActivity.class);
            Log.e(TAG, "onClick: " + list.get(getLayoutPosition()).getAllownotificationElemnent());
            // An empty notification value is sent as "0", and any other value is sent unchanged.
            // The getter's result must not be null, since equalsIgnoreCase is called on it
            // directly.
            if (list.get(getLayoutPosition()).getAllownotificationElemnent().equalsIgnoreCase("")) {
                intent.putExtra("getAllownotificationElemnent", "0");
            } else {
                intent.putExtra("getAllownotificationElemnent", list.get(getLayoutPosition()).getAllownotificationElemnent());
            }
            intent.putExtra("empid", list.get(getLayoutPosition()).getEmpId());
            intent.putExtra("empname", list.get(getLayoutPosition()).getEmpName());
            intent.putExtra("empcode", list.get(getLayoutPosition()).getEmpCode());
            intent.putExtra("empcardno", list.get(getLayoutPosition()).getEmpCardNo());
            intent.putExtra("companyname", list.get(getLayoutPosition()).getCompanyName());
            intent.putExtra("branchname", list.get(getLayoutPosition()).getBranch());
            intent.putExtra("department", list.get(getLayoutPosition()).getDept_Name());
            intent.putExtra("designation", list.get(getLayoutPosition()).getDesignationName());
            intent.putExtra("shifttime", list.get(getLayoutPosition()).getShiftCode());
            intent.putExtra("officetime", list.get(getLayoutPosition()).getOfficeTimePolicyame());
            // The tapped view's context starts the activity, so the click works without using the
            // stored context field.
            v.getContext().startActivity(intent);
        }
    }
}
