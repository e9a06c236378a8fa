/*
 * Holds the custom permission name as a constant for code lookups.
 */
package com.IxmeTro.unioncloud;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.IxmeTro.unioncloud.permission.MAPS_RECEIVE";
    }
}
