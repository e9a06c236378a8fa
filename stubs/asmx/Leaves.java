/*
 * Part of the replacement server (see Server): leave requests. A request, applied by the admin for
 * an employee or by the employee itself, is a row of the table "leave" (RwID, EmpCode, EmpName,
 * LeaveCode, FromDate and ToDate as d/M/yyyy, Reason, AppliedBy, Status). It waits as "Pending"
 * until the admin approves it ("Approved"); an approved leave is what the attendance reports count.
 */
package asmx;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Leaves {

    static void register(Map<String, Server.Op> ops) {
        ops.put("GetleaveCode", c -> Reply.counted(c.tenant().column("leavetype", "LTypeCode")));
        ops.put("LeaveApplyforadmin", c -> apply(c, Employees.named(c.tenant(), c.param("employeename")), "admin"));
        ops.put("LeaveApplyforEmployee", c -> apply(c, Employees.named(c.tenant(), c.param("username")), "Emp"));
        ops.put("LeaveApprovalList", c -> {
            List<Map<String, String>> pending = new ArrayList<>();
            for (Map<String, String> leave : c.tenant().table("leave")) {
                if ("Pending".equals(leave.get("Status"))) {
                    pending.add(leave);
                }
            }
            return Reply.rows("sharad", pending, "RwID", "EmpName", "FromDate", "ToDate", "LeaveCode");
        });
        ops.put("ApproveLeave", Leaves::approve);
    }

    private static Reply apply(Server.Call c, Map<String, String> employee, String appliedBy) {
        Tenant tenant = c.tenant();
        LocalDate from = Attendance.date(c.param("fromdate"));
        LocalDate to = Attendance.date(c.param("todate"));
        if (employee == null || tenant.find("leavetype", "LTypeCode", c.param("leavecode")) == null) {
            return Reply.list("Please select the employee and the leave");
        }
        if (from == null || to == null || to.isBefore(from)) {
            return Reply.list("Please enter valid dates for the leave");
        }
        tenant.add("leave", "RwID", "EmpCode", employee.get("EmpCode"), "EmpName", employee.get("EmpName"),
                "LeaveCode", c.param("leavecode"), "FromDate", c.param("fromdate"), "ToDate", c.param("todate"),
                "Reason", c.param("reason"), "AppliedBy", appliedBy, "Status", "Pending");
        return Reply.list("Leave Applied");
    }

    /** Approves the pending requests whose row ids RwID lists (as the app keeps them, e.g. "[1, 3]"). */
    private static Reply approve(Server.Call c) {
        int approved = 0;
        Matcher id = Pattern.compile("\\d+").matcher(c.param("RwID"));
        while (id.find()) {
            Map<String, String> leave = c.tenant().find("leave", "RwID", id.group());
            if (leave != null && "Pending".equals(leave.get("Status"))) {
                leave.put("Status", "Approved");
                approved++;
            }
        }
        return Reply.text(approved + " Leave Approved");
    }
}
