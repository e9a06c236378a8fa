/*
 * Feeds AccessControlActiveUsers rows to RecycleAdapter1, and supplies the context from the parent
 * view rather than from the constructor.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.view.ViewGroup;

import com.IxmeTro.unioncloud.data.AccessControlActiveUsers;
import com.IxmeTro.unioncloud.data.AccessControlEmployee;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the active users list: RecycleAdapter1's rows (a tap opens AssignValidity), which
 * take their context from the list they are shown in.
 */
public class RecycleAdapter2 extends RecycleAdapter1 {

    public RecycleAdapter2(List<AccessControlActiveUsers> list) {
        // Copying turns the subclass list into the List of AccessControlEmployee that the
        // superclass needs, and later changes to the caller's list are not seen.
        super(null, new ArrayList<AccessControlEmployee>(list));
    }

    @Override
    public RecycleAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set before the superclass builds a holder, since the constructor passed null.
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }
}
