/*
 * Reuses RecycleAdapter2 unchanged, with the same row type and the same context handling under a
 * separate class name.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import com.IxmeTro.unioncloud.data.AccessControlActiveUsers;

import java.util.List;

/**
 * The rows of the blocked users list, the same as those of the active users list.
 */
public class RecycleAdapter3 extends RecycleAdapter2 {

    /**
     * Passes the list straight to RecycleAdapter2, which copies it.
     */
    public RecycleAdapter3(List<AccessControlActiveUsers> list) {
        super(list);
    }
}
