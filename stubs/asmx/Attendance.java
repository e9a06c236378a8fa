/*
 * Part of the replacement server (see Server): punches and the daily attendance derived from them.
 * Every punch, whatever its source (manual entry, a GPS punch, a terminal's log), is one row of the
 * table "punch" (EmpCode, Date yyyy-MM-dd, Time HH:mm, Source, and the source's own fields), stored
 * through punch(). An employee's day is computed from those rows each time it is asked for: first
 * and last punch, hours between them, and its status (P present, else L approved leave, H holiday,
 * WO weekly off, A absent); late when the first punch is past the shift's start plus the
 * policy's late hours. A month sums those days; the salary report pays a month's pay (settings
 * monthly.pay, or monthly.pay.<EmpCode> for one employee) less the days absent.
 */
package asmx;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Attendance {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");

    static void register(Map<String, Server.Op> ops) {
        ops.put("MarkManualAttendance", Attendance::manual);
        ops.put("DailyPresent", c -> report(c, row -> "P".equals(row.get("Status"))));
        ops.put("DailyAbsent", c -> report(c, row -> "A".equals(row.get("Status"))));
        ops.put("DailyAttendance", c -> report(c, row -> true));
        ops.put("AllEmployee", c -> report(c, row -> true));
        ops.put("DailyLateAttendance", c -> {
            List<Map<String, String>> late = new ArrayList<>();
            for (Map<String, String> row : daily(c, date(c.param("Date1")))) {
                if (!row.get("Late").isEmpty()) {
                    row.put("HoursWorks", row.get("Late"));  // the late report shows how late
                    late.add(row);
                }
            }
            return rows(late);
        });
        ops.put("MonthlyAttendance", c -> monthly(c, false));
        ops.put("SalaryReport", c -> monthly(c, true));
        ops.put("GpsReport", Attendance::gpsReport);
        ops.put("AttendanceCount", Attendance::count);
    }

    /** Today's present, absent, employees and late, as the daily reports count them. */
    private static Reply count(Server.Call c) {
        int present = 0, absent = 0, late = 0;
        List<Map<String, String>> today = daily(c, LocalDate.now());
        for (Map<String, String> row : today) {
            present += "P".equals(row.get("Status")) ? 1 : 0;
            absent += "A".equals(row.get("Status")) ? 1 : 0;
            late += row.get("Late").isEmpty() ? 0 : 1;
        }
        return Reply.list(String.valueOf(present), String.valueOf(absent), String.valueOf(today.size()),
                String.valueOf(late));
    }

    /** Stores one punch of the employee with that code; extra holds the source's own field/value pairs. */
    public static Map<String, String> punch(Tenant tenant, String empCode, LocalDateTime at, String source,
                                            String... extra) {
        Map<String, String> row = tenant.add("punch", null, "EmpCode", empCode, "Date", at.toLocalDate().toString(),
                "Time", clock(at), "Source", source);
        for (int i = 0; i < extra.length; i += 2) {
            row.put(extra[i], extra[i + 1]);
        }
        return row;
    }

    /** The employee's punches of that date, by time: those of that source, or of any when source is null. */
    static List<Map<String, String>> punches(Tenant tenant, String empCode, LocalDate date, String source) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> punch : tenant.table("punch")) {
            if ((source == null || source.equals(punch.get("Source"))) && punch.get("EmpCode").equals(empCode)
                    && punch.get("Date").equals(date.toString())) {
                found.add(punch);
            }
        }
        found.sort(Comparator.comparing(punch -> punch.get("Time")));
        return found;
    }

    /** The time of day as punches and GPS points store it, HH:mm. */
    static String clock(LocalDateTime at) {
        return at.toLocalTime().withSecond(0).withNano(0).toString();
    }

    /** A date as the app sends it (d/M/yyyy, also zero-padded), today when empty, null when unreadable. */
    public static LocalDate date(String text) {
        if (text.trim().isEmpty()) {
            return LocalDate.now();
        }
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Minutes in an "H:m" text (a time of day, or hours and minutes), or -1. */
    static int minutes(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split(":");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** MarkManualAttendance: a punch for the in time and one for the out time, each when given. */
    private static Reply manual(Server.Call c) {
        Tenant tenant = c.tenant();
        Map<String, String> employee = Employees.named(tenant, c.param("Empname"));
        LocalDate day = date(c.param("punchdate"));
        if (employee == null || day == null) {
            return Reply.list("Please select the employee and the date");
        }
        for (String time : new String[]{c.param("intime"), c.param("OutTime")}) {
            int at = minutes(time);
            if (at >= 0) {
                punch(tenant, employee.get("EmpCode"), day.atTime(LocalTime.of(at / 60 % 24, at % 60)), "manual");
            }
        }
        return Reply.list("Inserted");
    }

    /** GpsReport: the GPS punches (MarkGpsAttendancewithPhoto) of the employee that Employeename names, on Date1. */
    private static Reply gpsReport(Server.Call c) {
        Map<String, String> employee = Employees.named(c.tenant(), c.param("Employeename"));
        LocalDate day = date(c.param("Date1"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (employee != null && day != null && inScope(c).contains(employee)) {
            for (Map<String, String> punch : punches(c.tenant(), employee.get("EmpCode"), day, "gps")) {
                Map<String, String> row = new java.util.LinkedHashMap<>();
                row.put("Cardno", employee.get("EmpCode"));
                row.put("empname", employee.get("EmpName"));
                row.put("Time", punch.get("Time"));
                row.put("Location", punch.get("Location"));
                rows.add(row);
            }
        }
        return Reply.rows("sharad", rows, "Cardno", "empname", "Time", "Location");
    }

    /**
     * MonthlyAttendance (In1 present, Out1 absent, Status leave + weekly off + holidays, HoursWorks
     * working days) or SalaryReport (the same, Leave the days of leave, HoursWorks the net salary),
     * per employee, over the month of Date1 up to today.
     */
    private static Reply monthly(Server.Call c, boolean salary) {
        LocalDate any = date(c.param("Date1"));
        List<Map<String, String>> rows = new ArrayList<>();
        if (any != null) {
            YearMonth month = YearMonth.from(any);
            for (Map<String, String> employee : inScope(c)) {
                Map<String, Integer> days = new java.util.HashMap<>();
                for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth())
                        && !date.isAfter(LocalDate.now()); date = date.plusDays(1)) {
                    days.merge(day(c, employee, date).get("Status"), 1, Integer::sum);
                }
                int present = days.getOrDefault("P", 0);
                int absent = days.getOrDefault("A", 0);
                int leave = days.getOrDefault("L", 0);
                int off = days.getOrDefault("WO", 0) + days.getOrDefault("H", 0);
                Map<String, String> row = new java.util.LinkedHashMap<>();
                row.put("EmpCode", employee.get("EmpCode"));
                row.put("EmployeeName", employee.get("EmpName"));
                row.put("In1", String.valueOf(present));
                row.put("Out1", String.valueOf(absent));
                row.put("Status", String.valueOf(leave + off));
                row.put("Leave", String.valueOf(leave));
                row.put("HoursWorks", String.valueOf(present + absent + leave));
                if (salary) {
                    double pay = Double.parseDouble(c.server.settings.getProperty("monthly.pay." + employee.get("EmpCode"),
                            c.server.settings.getProperty("monthly.pay", "0")));
                    int length = month.lengthOfMonth();
                    row.put("HoursWorks", String.format(java.util.Locale.ROOT, "%.2f", pay * (length - absent) / length));
                }
                rows.add(row);
            }
        }
        return Reply.rows("sharad", rows, "EmpCode", "EmployeeName", "In1", "Out1", "Status", "Leave", "HoursWorks");
    }

    private static Reply report(Server.Call c, Predicate<Map<String, String>> keep) {
        List<Map<String, String>> kept = new ArrayList<>();
        for (Map<String, String> row : daily(c, date(c.param("Date1")))) {
            if (keep.test(row)) {
                kept.add(row);
            }
        }
        return rows(kept);
    }

    static Reply rows(List<Map<String, String>> rows) {
        return Reply.rows("sharad", rows, "EmpCode", "EmployeeName", "In1", "Out1", "Status", "HoursWorks");
    }

    /** The employees the caller may see: all of them for the admin, only itself for an employee. */
    public static List<Map<String, String>> inScope(Server.Call c) {
        Tenant tenant = c.tenant();
        Map<String, String> user = tenant.find("users", "username", c.param("username"));
        if (user == null || !"Emp".equals(user.get("type"))) {
            return tenant.table("employee");
        }
        List<Map<String, String>> self = new ArrayList<>();
        Map<String, String> employee = tenant.find("employee", "EmpCode", c.param("username"));
        if (employee != null) {
            self.add(employee);
        }
        return self;
    }

    /** The day of each employee in the caller's scope (none for an unreadable date). */
    public static List<Map<String, String>> daily(Server.Call c, LocalDate date) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (date != null) {
            for (Map<String, String> employee : inScope(c)) {
                rows.add(day(c, employee, date));
            }
        }
        return rows;
    }

    /** One employee's day: EmpCode, EmployeeName, In1, Out1, Status, HoursWorks, Late (HH:mm late, or ""). */
    public static Map<String, String> day(Server.Call c, Map<String, String> employee, LocalDate date) {
        Tenant tenant = c.tenant();
        List<String> times = new ArrayList<>();
        for (Map<String, String> punch : punches(tenant, employee.get("EmpCode"), date, null)) {
            times.add(punch.get("Time"));
        }
        Map<String, String> row = new java.util.LinkedHashMap<>();
        row.put("EmpCode", employee.get("EmpCode"));
        row.put("EmployeeName", employee.get("EmpName"));
        row.put("In1", times.isEmpty() ? "" : times.get(0));
        row.put("Out1", times.size() < 2 ? "" : times.get(times.size() - 1));
        row.put("HoursWorks", times.size() < 2 ? "" : hhmm(minutes(row.get("Out1")) - minutes(row.get("In1"))));
        row.put("Status", times.isEmpty() ? absence(c, employee, date) : "P");
        row.put("Late", "");
        Map<String, String> shift = tenant.find("shift", "ShiftCode", employee.get("shiftcode"));
        Map<String, String> policy = tenant.find("officetimepolicy", "OfficeTimePolicyName",
                employee.get("OfficeTimePolicyName"));
        if (!times.isEmpty() && shift != null && minutes(shift.get("StartTime")) >= 0) {
            int late = minutes(row.get("In1")) - minutes(shift.get("StartTime"));
            int grace = policy == null ? 0 : Math.max(0, minutes(policy.get("LateHour")));
            if (late > grace) {
                row.put("Late", hhmm(late));
            }
        }
        return row;
    }

    /** L on an approved leave, H on a holiday, WO on a weekly off (setting weekly.off), else A. */
    private static String absence(Server.Call c, Map<String, String> employee, LocalDate date) {
        Tenant tenant = c.tenant();
        for (Map<String, String> leave : tenant.table("leave")) {
            LocalDate from = date(leave.get("FromDate"));
            LocalDate to = date(leave.get("ToDate"));
            if (leave.get("EmpCode").equals(employee.get("EmpCode")) && "Approved".equals(leave.get("Status"))
                    && from != null && to != null && !date.isBefore(from) && !date.isAfter(to)) {
                return "L";
            }
        }
        for (Map<String, String> holiday : tenant.table("holiday")) {
            if (date.equals(date(holiday.get("HolidayDate")))) {
                return "H";
            }
        }
        List<String> offs = Arrays.asList(c.server.settings.getProperty("weekly.off", "").toUpperCase().split("\\s*,\\s*"));
        return offs.contains(date.getDayOfWeek().name()) ? "WO" : "A";
    }
}
