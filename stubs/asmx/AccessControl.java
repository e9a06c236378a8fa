/*
 * Part of the replacement server (see Server): the company's employees as access-control users.
 * Each has a validity period (Validitystart, Validityend, d/M/yyyy), four week time zones
 * (WeekTimeZone, weektimeZone2, weektimeZone3, weektimeZone4) and ActiveFlag ("1" active, "0"
 * blocked; an employee is active until blocked), kept on its row of the table "employee".
 */
package asmx;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccessControl {

    static final String[] FIELDS = {"EmpName", "empid", "CardNo", "EmpCode", "Validitystart", "Validityend",
            "WeekTimeZone", "weektimeZone2", "weektimeZone3", "weektimeZone4", "ActiveFlag"};

    static void register(Map<String, Server.Op> ops) {
        ops.put("TimeZone_UserList", c -> Reply.rows("sharad", users(c.tenant(), null), FIELDS));
        ops.put("TimeZone_UserUnBlockList", c -> Reply.rows("sharad", users(c.tenant(), "1"), FIELDS));
        ops.put("TimeZone_UserBlockList", c -> Reply.rows("sharad", users(c.tenant(), "0"), FIELDS));
        ops.put("TimeZone_UserCountLists", c -> Reply.list(String.valueOf(users(c.tenant(), null).size()),
                String.valueOf(users(c.tenant(), "1").size()), String.valueOf(users(c.tenant(), "0").size())));
        ops.put("TimeZone_AssignValidity", AccessControl::assign);
    }

    /** The users with that ActiveFlag (all for null). */
    private static List<Map<String, String>> users(Tenant tenant, String flag) {
        List<Map<String, String>> users = new ArrayList<>();
        for (Map<String, String> employee : tenant.table("employee")) {
            Map<String, String> user = new LinkedHashMap<>(employee);
            user.putIfAbsent("ActiveFlag", "1");
            if (flag == null || flag.equals(user.get("ActiveFlag"))) {
                users.add(user);
            }
        }
        return users;
    }

    private static Reply assign(Server.Call c) {
        Map<String, String> employee = c.tenant().find("employee", "empid", c.param("empid"));
        if (employee == null) {
            return Reply.text("User not found");
        }
        LocalDate start = c.param("Validitystart").isEmpty() ? null : Attendance.date(c.param("Validitystart"));
        LocalDate end = c.param("Validityend").isEmpty() ? null : Attendance.date(c.param("Validityend"));
        if (start == null || end == null || end.isBefore(start)) {
            return Reply.text("Please enter a valid validity period");
        }
        for (String field : java.util.Arrays.copyOfRange(FIELDS, 4, 10)) {
            employee.put(field, c.param(field));
        }
        employee.put("ActiveFlag", "0".equals(c.param("ActiveFlag")) ? "0" : "1");
        return Reply.text("Validity Saved Successfully");
    }
}
