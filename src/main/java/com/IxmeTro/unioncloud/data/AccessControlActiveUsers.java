/*
 * The same user row as AccessControlEmployee with no added fields or behaviour, so a list of these
 * can be copied into a list of the superclass.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A row of the active or blocked users list: the same user as AccessControlEmployee.
 */
public class AccessControlActiveUsers extends AccessControlEmployee {

    /**
     * Forwards all eleven values unchanged and in the same order.
     */
    public AccessControlActiveUsers(String empName, String empId, String cardno, String empCode, String validitystart,
                                    String validityend, String weekTimeZone, String weektimeZone2, String weektimeZone3,
                                    String weektimeZone4, String activeFlag) {
        super(empName, empId, cardno, empCode, validitystart, validityend, weekTimeZone, weektimeZone2,
                weektimeZone3, weektimeZone4, activeFlag);
    }
}
