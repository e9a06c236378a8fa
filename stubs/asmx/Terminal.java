/*
 * Stand-in for a T52 terminal (a card and fingerprint reader with a door relay), which is a device
 * and not here: the replacement server keeps one per serial number, with whether the app has
 * connected to it, which its door and log then answer to, and the time zones last sent to it
 * (WeekTimeZone_Transfer), which it keeps as they were sent. Its punch log, and whether it is switched
 * on, come from the data file that the setting terminals.file names, read again on each use:
 * "<serial>|<card no>|<d/M/yyyy H:mm>" is a punch in that terminal's log, "<serial>|off" keeps that
 * terminal switched off.
 */
package asmx;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Terminal {

    static final DateTimeFormatter PUNCH = DateTimeFormatter.ofPattern("d/M/yyyy H:mm");

    /** One punch in the log: the card and when. */
    static class Punch {
        final String card;
        final LocalDateTime at;

        Punch(String card, LocalDateTime at) {
            this.card = card;
            this.at = at;
        }
    }

    final String serial;
    boolean connected;
    /** The day and week time zones last sent to it, rows as the company saved them. */
    List<Map<String, String>> dayZones = new ArrayList<>();
    List<Map<String, String>> weekZones = new ArrayList<>();
    private final Server server;

    Terminal(Server server, String serial) {
        this.server = server;
        this.serial = serial;
    }

    /** The serial number in a machine's MachineIp, which is "serial" or "serial/name". */
    static String serial(String machineIp) {
        return machineIp.split("/")[0].trim();
    }

    boolean switchedOn() {
        for (String[] line : lines()) {
            if (line.length == 2 && line[1].trim().equalsIgnoreCase("off")) {
                return false;
            }
        }
        return true;
    }

    /** The punches of its log, in the order of the data file. */
    List<Punch> log() {
        List<Punch> punches = new ArrayList<>();
        for (String[] line : lines()) {
            if (line.length == 3) {
                try {
                    punches.add(new Punch(line[1].trim(), LocalDateTime.parse(line[2].trim(), PUNCH)));
                } catch (RuntimeException e) {
                    throw new Server.Fault("Unreadable punch time in the terminals file: " + line[2]);
                }
            }
        }
        return punches;
    }

    /** The lines of the data file about this terminal, split at "|". */
    private List<String[]> lines() {
        List<String[]> lines = new ArrayList<>();
        Path file = Paths.get(server.settings.getProperty("terminals.file", ""));
        if (!Files.isRegularFile(file)) {
            return lines;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] parts = line.split("\\|");
                if (!line.startsWith("#") && parts[0].trim().equalsIgnoreCase(serial)) {
                    lines.add(parts);
                }
            }
        } catch (IOException e) {
            throw new Server.Fault("Cannot read the terminals file: " + e.getMessage());
        }
        return lines;
    }
}
