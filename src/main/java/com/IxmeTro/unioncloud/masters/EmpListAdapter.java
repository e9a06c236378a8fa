/*
 * Supplies RecyclerView rows inflated from the single_employee_detail layout for
 * EployeeListActivity. The row count comes from getItemCount, and onBindViewHolder puts no data
 * into the rows.
 */
package com.IxmeTro.unioncloud.masters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.IxmeTro.unioncloud.R;

public class EmpListAdapter extends RecyclerView.Adapter<EmpListAdapter.ViewHolder>{
    Context context;
    public EmpListAdapter(Context context)
    {
            this.context = context;
    }
    @NonNull
    @Override
    public EmpListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false, so the RecyclerView itself adds the row to its parent.
        View inflate = LayoutInflater.from(context).inflate(R.layout.single_employee_detail,parent,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull EmpListAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    /**
     * Holds only the row view; it keeps no references to any child views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View view) {
            super(view);
        }
    }
}
