/*
 * Part of the replacement server (see Server): the masters a company keeps (companies, branches,
 * departments, designations, office-time policies, shifts, holidays, leave types, machines), each
 * listed and added for real, and the Select_All_* lookups over them.
 */
package asmx;

import java.util.Map;

class Masters {

    static void register(Map<String, Server.Op> ops) {
        ops.put("CompanyList", c -> Reply.rows("sharad", c.tenant().table("company"), "CompanyName", "Address"));
        ops.put("Insert_Company", c -> insert(c, "company", null, "Company",
                "CompanyName", "CompanyNAme", "Address", "addresss", "Phone", "Phoneno"));
        ops.put("DepartmentList", c -> Reply.rows("sharad", c.tenant().table("department"), "Dept_Name"));
        ops.put("Insert_Department", c -> insert(c, "department", "DeptId", "Department", "Dept_Name", "Department"));
        ops.put("DesignationList", c -> Reply.rows("sharad", c.tenant().table("designation"), "Desig_Name"));
        ops.put("Insert_Designation", c -> insert(c, "designation", "DesigId", "Designation", "Desig_Name", "Designation"));
        ops.put("BranchList", c -> Reply.rows("sharad", c.tenant().table("branch"), "Branch_Name", "Address"));
        ops.put("Insert_Branch", c -> insert(c, "branch", "Branchid", "Branch", "Branch_Name", "BranchName",
                "Address", "BranchAddress", "CompanyName", "CompanyNAme"));
        ops.put("OfficeTimePolicyNameList", c -> Reply.rows("sharad", c.tenant().table("officetimepolicy"),
                "OfficeTimePolicyName", "LateHour", "EarlyHour", "PresentDuration"));
        ops.put("Insert_OfficeTimePolicy", c -> insert(c, "officetimepolicy", "otimepoliceid", "Office Time Policy",
                "OfficeTimePolicyName", "PolicyName", "LateHour", "LateArrival", "EarlyHour", "EarlyDept",
                "MaxworkingHrs", "MaxworkingHrs", "PresentDuration", "PresentHRs", "HalfDayhrs", "HalfDayhrs",
                "ShortDayHrs", "ShortDayHrs"));
        ops.put("shiftList", c -> Reply.rows("sharad", c.tenant().table("shift"), "ShiftCode", "StartTime", "EndTime"));
        ops.put("Insert_Shift", c -> insert(c, "shift", "shiftid", "Shift", "ShiftCode", "Shiftcode",
                "StartTime", "Starttime", "EndTime", "Endtime"));
        ops.put("HolidayList", Masters::holidays);
        ops.put("LeaveTypeList", c -> Reply.rows("sharad", c.tenant().table("leavetype"), "LTypeCode", "LTypeName"));
        ops.put("Insert_Leave", c -> insert(c, "leavetype", null, "Leave", "LTypeCode", "leavecode", "LTypeName", "leavename"));
        ops.put("getDeviceList", c -> Reply.rows("sharad", c.tenant().table("machine"), "MachineNo", "MachineIp", "Branch_Name"));
        ops.put("GetLastDeviceid", c -> Reply.text(nextMachineNo(c.tenant())));
        ops.put("AddDevice", Masters::addDevice);
        ops.put("Select_All_Company", c -> Reply.counted(c.tenant().column("company", "CompanyName")));
        ops.put("Select_All_Branch", c -> Reply.counted(c.tenant().column("branch", "Branch_Name")));
        ops.put("Select_All_Department", c -> Reply.counted(c.tenant().column("department", "Dept_Name")));
        ops.put("Select_All_Designation", c -> Reply.counted(c.tenant().column("designation", "Desig_Name")));
        ops.put("Select_All_Shift", c -> Reply.counted(c.tenant().column("shift", "ShiftCode")));
        ops.put("Select_All_OfficeTimePolicy", c -> Reply.counted(c.tenant().column("officetimepolicy", "OfficeTimePolicyName")));
    }

    /**
     * A machine: its number (the one GetLastDeviceid gave out, else the next), the serial/IP text
     * the screen sends as ip, the port it sends as srno (absent for some types), its type and branch.
     */
    static Reply addDevice(Server.Call c) {
        Tenant tenant = c.tenant();
        // the screen asks GetLastDeviceid once, so a number already given out is replaced by the next
        String number = c.param("Deviceno");
        if (number.isEmpty() || tenant.find("machine", "MachineNo", number) != null) {
            number = nextMachineNo(tenant);
        }
        tenant.add("machine", null, "MachineNo", number, "MachineIp", c.param("ip"), "Port", c.param("srno"),
                "MachineType", c.param("machinetype"), "Branch_Name", c.param("branch"));
        return Reply.text("Machine Saved Successfully");
    }

    /** The number the company's next machine takes. */
    static String nextMachineNo(Tenant tenant) {
        return String.valueOf(tenant.table("machine").size() + 1);
    }

    /**
     * HolidayList lists the holidays; the holiday screen's save calls it too, with the holiday in
     * CompanyNAme (name), addresss (date, d/M/yyyy) and Phoneno (description, may be empty).
     */
    static Reply holidays(Server.Call c) {
        Tenant tenant = c.tenant();
        if (!c.has("CompanyNAme")) {
            return Reply.rows("sharad", tenant.table("holiday"), "HolidayName", "HolidayDate");
        }
        tenant.add("holiday", "HolidayId", "HolidayName", c.param("CompanyNAme"), "HolidayDate", c.param("addresss"),
                "Description", c.param("Phoneno"));
        return Reply.text("Holiday Saved Successfully");
    }

    /**
     * Adds a row to the table from the call: pairs of (field, parameter), the first pair naming the
     * row. A name already there is refused with a message, as is a success.
     */
    static Reply insert(Server.Call c, String table, String idField, String label, String... fieldParams) {
        Tenant tenant = c.tenant();
        String[] pairs = new String[fieldParams.length];
        for (int i = 0; i < fieldParams.length; i += 2) {
            pairs[i] = fieldParams[i];
            pairs[i + 1] = c.param(fieldParams[i + 1]);
        }
        if (tenant.find(table, pairs[0], pairs[1]) != null) {
            return Reply.list(label + " " + pairs[1] + " already exists");
        }
        tenant.add(table, idField, pairs);
        return Reply.list(label + " Saved Successfully");
    }
}
