/*
 * Part of the replacement server (see Server): the company's machines as terminals (see Terminal).
 * The machine list of the device screens, connecting to a terminal, opening its door, downloading
 * its log for a date range, processing the day's logs of every terminal, the access report, and
 * sending the company's time zones (see AccessControl) to a terminal.
 * A downloaded or processed punch of a known card becomes a punch of that employee
 * (Attendance.punch, source "device", with its Cardno, Machine serial and Gate name), once.
 */
package asmx;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Devices {

    static void register(Map<String, Server.Op> ops) {
        ops.put("TimeZoneMachine_Get", Devices::machines);
        ops.put("connectT52", Devices::connectT52);
        ops.put("TimeZone_Connect", Devices::connect);
        ops.put("OpenDoorT52", Devices::openDoor);
        ops.put("DownloadLogfromT52", Devices::download);
        ops.put("ProcessData", Devices::process);
        ops.put("AccessReport", Devices::accessReport);
        ops.put("WeekTimeZone_Transfer", Devices::transfer);
    }

    /** Each machine twice, for the two ways the screens read the list: rows sharad and rows machine_row. */
    private static Reply machines(Server.Call c) {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (String tag : new String[]{"sharad", "machine_row"}) {
            for (Map<String, String> machine : c.tenant().table("machine")) {
                xml.append('<').append(tag).append("><Machineno>").append(Reply.escape(machine.get("MachineNo")))
                        .append("</Machineno><MachineIp>").append(Reply.escape(machine.get("MachineIp")))
                        .append("</MachineIp></").append(tag).append('>');
            }
        }
        return Reply.text(xml.append("</NewDataSet>").toString());
    }

    /** connectT52 names only the machine (DeviceID), so its company is the one that has it. */
    private static Reply connectT52(Server.Call c) {
        for (Tenant tenant : c.server.tenants.values()) {
            if (machine(tenant, c.param("DeviceID")) != null) {
                Terminal terminal = terminal(c.server, c.param("DeviceID"));
                terminal.connected = terminal.switchedOn();
                return Reply.text(terminal.connected ? "Device Connected" : "Device Not Connected");
            }
        }
        return Reply.text("Device Not Found");
    }

    private static Reply connect(Server.Call c) {
        Terminal terminal = terminal(c.server, c.param("DeveiceIp"));
        terminal.connected = machine(c.tenant(), c.param("DeveiceIp")) != null && terminal.switchedOn();
        return Reply.list(terminal.connected ? "Connected" : "DisConnected");
    }

    private static Reply openDoor(Server.Call c) {
        if (connected(c, c.param("srno")) == null) {
            return Reply.text("Device Not Connected");
        }
        return Reply.text("Gate " + gate(machine(c.tenant(), c.param("srno"))) + " opened");
    }

    /** The log of the terminal between FromDate and toDate (d/M/yyyy), each punch imported. */
    private static Reply download(Server.Call c) {
        Terminal terminal = connected(c, c.param("srno"));
        if (terminal == null) {
            return Reply.text("Device Not Connected");
        }
        LocalDate from = Attendance.date(c.param("FromDate"));
        LocalDate to = Attendance.date(c.param("toDate"));
        Map<String, String> machine = machine(c.tenant(), c.param("srno"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Terminal.Punch punch : terminal.log()) {
            LocalDate day = punch.at.toLocalDate();
            if (from != null && to != null && !day.isBefore(from) && !day.isAfter(to)) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("Cardno", punch.card);
                row.put("PunchDateTime", Terminal.PUNCH.format(punch.at));
                rows.add(row);
                store(c.tenant(), machine, punch);
            }
        }
        return Reply.rows("sharad", rows, "Cardno", "PunchDateTime");
    }

    /** The server's own job: the punches of Date1 from every machine of the company that is switched on. */
    private static Reply process(Server.Call c) {
        LocalDate day = Attendance.date(c.param("Date1"));
        int stored = 0;
        for (Map<String, String> machine : c.tenant().table("machine")) {
            Terminal terminal = terminal(c.server, machine.get("MachineIp"));
            if (day != null && terminal.switchedOn()) {
                for (Terminal.Punch punch : terminal.log()) {
                    if (punch.at.toLocalDate().equals(day) && store(c.tenant(), machine, punch)) {
                        stored++;
                    }
                }
            }
        }
        return Reply.list(stored + " Record  Procesed");
    }

    /**
     * Each employee's terminal punches of Date1: the first (In, InGateName) and the last (Out,
     * OutGateName, "" for a single punch); Status IN after an odd number of punches, else OUT.
     */
    private static Reply accessReport(Server.Call c) {
        LocalDate day = Attendance.date(c.param("Date1"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> employee : day == null ? new ArrayList<Map<String, String>>() : Attendance.inScope(c)) {
            List<Map<String, String>> punches = Attendance.punches(c.tenant(), employee.get("EmpCode"), day, "device");
            if (punches.isEmpty()) {
                continue;
            }
            Map<String, String> first = punches.get(0);
            Map<String, String> last = punches.get(punches.size() - 1);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("Empname", employee.get("EmpName"));
            row.put("Cardno", employee.get("CardNo"));
            row.put("punchdate", Attendance.DAY.format(day));
            row.put("InGateName", first.get("Gate"));
            row.put("In", first.get("Time"));
            row.put("Out", punches.size() > 1 ? last.get("Time") : "");
            row.put("OutGateName", punches.size() > 1 ? last.get("Gate") : "");
            row.put("Status", punches.size() % 2 == 1 ? "IN" : "OUT");
            rows.add(row);
        }
        return Reply.rows("sharad", rows, "Empname", "Cardno", "punchdate", "InGateName", "In", "Out", "OutGateName", "Status");
    }

    /** The company's day and week time zones, as saved now, to the terminal once the app has connected to it. */
    private static Reply transfer(Server.Call c) {
        Terminal terminal = connected(c, c.param("DeveiceIp"));
        if (terminal == null) {
            return Reply.list("Device Not Connected");
        }
        terminal.dayZones = copy(AccessControl.zones(c.tenant(), "daytimezone"));
        terminal.weekZones = copy(AccessControl.zones(c.tenant(), "weektimezone"));
        return Reply.list("TimeZone Transfer Successfully");
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : rows) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** Stores the punch for the employee with its card, unless unknown or stored before; true when stored. */
    private static boolean store(Tenant tenant, Map<String, String> machine, Terminal.Punch punch) {
        Map<String, String> employee = tenant.find("employee", "CardNo", punch.card);
        String serial = Terminal.serial(machine.get("MachineIp"));
        String date = punch.at.toLocalDate().toString();
        String time = Attendance.clock(punch.at);
        if (employee == null) {
            return false;
        }
        for (Map<String, String> row : tenant.table("punch")) {
            if ("device".equals(row.get("Source")) && serial.equals(row.get("Machine")) && punch.card.equals(row.get("Cardno"))
                    && date.equals(row.get("Date")) && time.equals(row.get("Time"))) {
                return false;
            }
        }
        Attendance.punch(tenant, employee.get("EmpCode"), punch.at, "device", "Cardno", punch.card, "Machine", serial,
                "Gate", gate(machine));
        return true;
    }

    /** The company's machine whose MachineIp names that terminal, or null. */
    private static Map<String, String> machine(Tenant tenant, String machineIp) {
        for (Map<String, String> machine : tenant.table("machine")) {
            if (Terminal.serial(machine.get("MachineIp")).equalsIgnoreCase(Terminal.serial(machineIp))) {
                return machine;
            }
        }
        return null;
    }

    /** The name part of "serial/name", else the serial. */
    private static String gate(Map<String, String> machine) {
        String[] parts = machine.get("MachineIp").split("/", 2);
        return parts.length > 1 ? parts[1].trim() : parts[0].trim();
    }

    private static Terminal terminal(Server server, String machineIp) {
        String serial = Terminal.serial(machineIp);
        return server.terminals.computeIfAbsent(serial.toLowerCase(), k -> new Terminal(server, serial));
    }

    /** The company's terminal once the app has connected to it, while it is switched on; else null. */
    private static Terminal connected(Server.Call c, String machineIp) {
        Terminal terminal = terminal(c.server, machineIp);
        return machine(c.tenant(), machineIp) != null && terminal.connected && terminal.switchedOn() ? terminal : null;
    }
}
