/*
 * Part of the replacement server (see Server): the company's notifications. A message is queued
 * by a line "<Corporate ID>|<message>" in the data file that the setting notifications.file names;
 * the file is read again on each call, so lines may be added while the server runs. A phone
 * registers its token with RegisterAdminforNotification; GetNotification gives a registered phone
 * the count, then the messages of its company that this receiver (user, mobile number, token) has
 * not had yet.
 */
package asmx;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Notifications {

    static void register(Map<String, Server.Op> ops) {
        ops.put("RegisterAdminforNotification", Notifications::registerDevice);
        ops.put("GetNotification", Notifications::get);
    }

    private static Reply registerDevice(Server.Call c) {
        Tenant tenant = c.tenant();
        if (device(tenant, c.param("username"), c.param("DeviceToken")) == null) {
            tenant.add("device", null, "username", c.param("username"), "DeviceToken", c.param("DeviceToken"));
        }
        return Reply.text("Done");
    }

    private static Reply get(Server.Call c) {
        Tenant tenant = c.tenant();
        List<String> fresh = new ArrayList<>();
        if (device(tenant, c.param("username"), c.param("regId")) != null) {
            List<String> messages = queued(c.server, tenant.id);
            String receiver = c.param("username") + "|" + c.param("Mobileno") + "|" + c.param("regId");
            Map<String, String> row = tenant.find("receiver", "Receiver", receiver);
            if (row == null) {
                row = tenant.add("receiver", null, "Receiver", receiver, "Delivered", "0");
            }
            int delivered = Integer.parseInt(row.get("Delivered"));
            fresh.addAll(messages.subList(Math.min(delivered, messages.size()), messages.size()));
            row.put("Delivered", String.valueOf(messages.size()));
        }
        return Reply.counted(fresh);
    }

    private static Map<String, String> device(Tenant tenant, String username, String token) {
        for (Map<String, String> row : tenant.table("device")) {
            if (row.get("username").equalsIgnoreCase(username) && row.get("DeviceToken").equals(token)) {
                return row;
            }
        }
        return null;
    }

    /** The messages queued for the company, in the order of the data file. */
    private static List<String> queued(Server server, String corporateId) {
        List<String> messages = new ArrayList<>();
        Path file = Paths.get(server.settings.getProperty("notifications.file", ""));
        if (!Files.isRegularFile(file)) {
            return messages;
        }
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int bar = line.indexOf('|');
                if (!line.startsWith("#") && bar > 0 && line.substring(0, bar).trim().equalsIgnoreCase(corporateId)) {
                    messages.add(line.substring(bar + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new Server.Fault("Cannot read the notifications file: " + e.getMessage());
        }
        return messages;
    }
}
