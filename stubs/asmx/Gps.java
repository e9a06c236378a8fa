/*
 * Part of the replacement server (see Server): GPS tracking. Each employee row carries its
 * tracker switch "GpsActive" (0 off, 1 on, 2 on with the phone's GPS off) and "GpsInterval"
 * (minutes). The table "gpspoint" holds the places the phones reported (EmpCode, Date as
 * yyyy-MM-dd, time as HH:mm, lan, long, location), which the admin's map shows: those the
 * tracking sends, and each GPS punch, which is also stored as a punch (see Attendance).
 */
package asmx;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Gps {

    static final DateTimeFormatter PHONE_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm");

    static void register(Map<String, Server.Op> ops) {
        ops.put("ActiveGpsList", Gps::activeList);
        ops.put("UpdateActiveGps", Gps::update);
        ops.put("EmpActiveGpsStatus", c -> {
            Map<String, String> employee = Employees.named(c.tenant(), c.param("Empcode"));
            return Reply.text(employee == null ? "0" : employee.getOrDefault("GpsActive", "0"));
        });
        ops.put("SaveGpsLocation", Gps::save);
        ops.put("gpsmap1Report", Gps::map);
        ops.put("MarkGpsAttendancewithPhoto", Gps::punch);
        ops.put("MarkGpsAttendancewithPhotonew", Gps::punch);
    }

    private static Reply activeList(Server.Call c) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> employee : c.tenant().table("employee")) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Empcode", employee.get("EmpCode"));
            row.put("EmpName", employee.get("EmpName"));
            row.put("GpsActive", employee.getOrDefault("GpsActive", "0"));
            rows.add(row);
        }
        return Reply.rows("sharad", rows, "Empcode", "EmpName", "GpsActive");
    }

    /**
     * The tracking phone's report: its place (lan, log, the address temp1, the phone's time temp2),
     * or no place when its GPS is off; a tracker that is on shows which (1, or 2 with the GPS off).
     */
    private static Reply save(Server.Call c) {
        Map<String, String> employee = Employees.named(c.tenant(), c.param("username"));
        if (employee == null) {
            return Reply.text("Employee not found");
        }
        boolean located = !c.param("lan").isEmpty() && !c.param("log").isEmpty();
        if (!"0".equals(employee.getOrDefault("GpsActive", "0"))) {
            employee.put("GpsActive", located ? "1" : "2");
        }
        if (!located) {
            return Reply.text("GPS is off");
        }
        addPoint(c.tenant(), employee.get("EmpCode"), phoneTime(c.param("temp2")), c.param("lan"), c.param("log"),
                c.param("temp1"));
        return Reply.text("Location Saved");
    }

    /** Switches an employee's tracker: status 1 or 0, and the interval in minutes when one is sent. */
    private static Reply update(Server.Call c) {
        Map<String, String> employee = Employees.named(c.tenant(), c.param("empcode"));
        if (employee == null) {
            return Reply.text("Employee not found");
        }
        employee.put("GpsActive", c.param("status"));
        if (c.param("minuts").matches("\\d+")) {
            employee.put("GpsInterval", c.param("minuts"));
        }
        return Reply.text("Update Done");
    }

    /**
     * A punch from the employee's phone, at the phone's time (a punch kept offline is sent later):
     * a punch of the day (source gps, with its place, address, photo, IMEI and remark) and a point
     * on the map. The reply is the place, as the app shows it.
     */
    private static Reply punch(Server.Call c) {
        Map<String, String> employee = Employees.named(c.tenant(), c.param("username"));
        if (employee == null) {
            return Reply.text("Employee not found");
        }
        LocalDateTime at = phoneTime(c.param("temp2"));
        Attendance.punch(c.tenant(), employee.get("EmpCode"), at, "gps", "lan", c.param("lan"), "log", c.param("log"),
                "Location", c.param("temp1"), "Photo", c.param("Photo").replaceAll("\\s", ""), "Imei", c.param("Imei"),
                "Remark", c.param("remark1"));
        addPoint(c.tenant(), employee.get("EmpCode"), at, c.param("lan"), c.param("log"), c.param("temp1"));
        return Reply.list(c.param("temp1").isEmpty() ? c.param("lan") + ", " + c.param("log") : c.param("temp1"));
    }

    /** A place an employee's phone reported, at the phone's time. */
    static void addPoint(Tenant tenant, String empCode, LocalDateTime time, String lan, String log, String location) {
        tenant.add("gpspoint", null, "EmpCode", empCode, "Date", time.toLocalDate().toString(),
                "time", Attendance.clock(time), "lan", lan, "long", log, "location", location);
    }

    /** The phone's "MM/dd/yyyy HH:mm", or now when it sent none that reads. */
    static LocalDateTime phoneTime(String text) {
        try {
            return LocalDateTime.parse(text, PHONE_TIME);
        } catch (RuntimeException e) {
            return LocalDateTime.now().withSecond(0).withNano(0);
        }
    }

    /** The day's points: every point of one employee in time order, or for ALL the last point of each. */
    private static Reply map(Server.Call c) {
        Tenant tenant = c.tenant();
        LocalDate day = Attendance.date(c.param("Date1"));
        String empCode = c.param("Empcode");
        List<Map<String, String>> points = new ArrayList<>();
        for (Map<String, String> point : tenant.table("gpspoint")) {
            if (day != null && day.toString().equals(point.get("Date"))
                    && ("ALL".equalsIgnoreCase(empCode) || point.get("EmpCode").equalsIgnoreCase(empCode))) {
                points.add(point);
            }
        }
        points.sort(Comparator.comparing(p -> p.get("time")));
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (Map<String, String> point : points) {
            Map<String, String> employee = Employees.named(tenant, point.get("EmpCode"));
            Map<String, String> row = new LinkedHashMap<>(point);
            row.put("empcode", point.get("EmpCode"));
            row.put("empname", employee == null ? "" : employee.get("EmpName"));
            row.put("Date1", day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            if ("ALL".equalsIgnoreCase(empCode)) {
                rows.remove(point.get("EmpCode"));
                rows.put(point.get("EmpCode"), row);
            } else {
                rows.put(String.valueOf(rows.size()), row);
            }
        }
        return Reply.rows("jdoe", new ArrayList<>(rows.values()), "location", "empcode", "empname", "lan", "long",
                "Date1", "time");
    }
}
