/*
 * Part of the replacement server (see Server): the company's employees as access-control users.
 * Each has a validity period (Validitystart, Validityend, d/M/yyyy), four week time zones
 * (WeekTimeZone, weektimeZone2, weektimeZone3, weektimeZone4) and ActiveFlag ("1" active, "0"
 * blocked; an employee is active until blocked), kept on its row of the table "employee".
 * And the company's time zones, which WeekTimeZone_Transfer sends to a terminal: day time zones
 * (table "daytimezone": ZoneNo and the hours StartTime to EndTime, HH:mm) and week time zones
 * (table "weektimezone": ZoneNo and, for each day Sunday to Saturday, its day time zone, "0" none).
 */
package asmx;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccessControl {

    static final String[] FIELDS = {"EmpName", "empid", "CardNo", "EmpCode", "Validitystart", "Validityend",
            "WeekTimeZone", "weektimeZone2", "weektimeZone3", "weektimeZone4", "ActiveFlag"};
    static final String[] WEEK_FIELDS = {"ZoneNo", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday"};

    static void register(Map<String, Server.Op> ops) {
        ops.put("TimeZone_UserList", c -> Reply.rows("sharad", users(c.tenant(), null), FIELDS));
        ops.put("TimeZone_UserUnBlockList", c -> Reply.rows("sharad", users(c.tenant(), "1"), FIELDS));
        ops.put("TimeZone_UserBlockList", c -> Reply.rows("sharad", users(c.tenant(), "0"), FIELDS));
        ops.put("TimeZone_UserCountLists", c -> Reply.list(String.valueOf(users(c.tenant(), null).size()),
                String.valueOf(users(c.tenant(), "1").size()), String.valueOf(users(c.tenant(), "0").size())));
        ops.put("TimeZone_AssignValidity", AccessControl::assign);
        ops.put("DayTimeZone_Get", c -> Reply.rows("sharad", zones(c.tenant(), "daytimezone"), "ZoneNo", "StartTime", "EndTime"));
        ops.put("WeekTimeZone_Get", c -> Reply.rows("sharad", zones(c.tenant(), "weektimezone"), WEEK_FIELDS));
        ops.put("DayTimeZone_Save", AccessControl::saveDayZone);
        ops.put("WeekTimeZone_Save", AccessControl::saveWeekZone);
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
        for (String field : java.util.Arrays.copyOfRange(FIELDS, 4, 10)) {
            employee.put(field, c.param(field));
        }
        employee.put("ActiveFlag", "0".equals(c.param("ActiveFlag")) ? "0" : "1");
        return Reply.text("Validity Saved Successfully");
    }

    /** The rows of a time-zone table in the order of their ZoneNo. */
    static List<Map<String, String>> zones(Tenant tenant, String table) {
        List<Map<String, String>> zones = new ArrayList<>(tenant.table(table));
        zones.sort((a, b) -> Integer.parseInt(a.get("ZoneNo")) - Integer.parseInt(b.get("ZoneNo")));
        return zones;
    }

    private static Reply saveDayZone(Server.Call c) {
        int zoneNo = number(c.param("ZoneNo"));
        LocalTime start = time(c.param("StartTime"));
        LocalTime end = time(c.param("EndTime"));
        if (zoneNo < 1 || start == null || end == null || !start.isBefore(end)) {
            return Reply.text("Please enter a time zone number and its hours");
        }
        return save(c.tenant(), "daytimezone", zoneNo, "StartTime", start.toString(), "EndTime", end.toString());
    }

    /** Each day names a saved day time zone, or none ("" or "0"). */
    private static Reply saveWeekZone(Server.Call c) {
        int zoneNo = number(c.param("ZoneNo"));
        if (zoneNo < 1) {
            return Reply.text("Please enter a time zone number");
        }
        String[] pairs = new String[2 * (WEEK_FIELDS.length - 1)];
        for (int i = 1; i < WEEK_FIELDS.length; i++) {
            String day = c.param(WEEK_FIELDS[i]);
            int dayZone = day.isEmpty() ? 0 : number(day);
            if (dayZone < 0 || dayZone > 0 && c.tenant().find("daytimezone", "ZoneNo", String.valueOf(dayZone)) == null) {
                return Reply.text("Day time zone " + day + " is not saved");
            }
            pairs[2 * i - 2] = WEEK_FIELDS[i];
            pairs[2 * i - 1] = String.valueOf(dayZone);
        }
        return save(c.tenant(), "weektimezone", zoneNo, pairs);
    }

    /** Saves the zone under its number, replacing the one saved before under it. */
    private static Reply save(Tenant tenant, String table, int zoneNo, String... pairs) {
        Map<String, String> zone = tenant.find(table, "ZoneNo", String.valueOf(zoneNo));
        if (zone == null) {
            zone = tenant.add(table, null, "ZoneNo", String.valueOf(zoneNo));
        }
        for (int i = 0; i < pairs.length; i += 2) {
            zone.put(pairs[i], pairs[i + 1]);
        }
        return Reply.text("Time Zone Saved Successfully");
    }

    /** The number in the text, or -1. */
    private static int number(String text) {
        return text.matches("\\d{1,6}") ? Integer.parseInt(text) : -1;
    }

    /** The time in H:mm, or null. */
    private static LocalTime time(String text) {
        try {
            return LocalTime.parse(text, DateTimeFormatter.ofPattern("H:mm"));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
