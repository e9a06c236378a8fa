/*
 * Part of the replacement server (see Server): the employee's profile photo, kept on the employee
 * row as "Photo" (Base64 JPEG), and handed out with the tracking interval the phone uses.
 */
package asmx;

import java.util.Map;

class Photos {

    static void register(Map<String, Server.Op> ops) {
        ops.put("UpdateEmpPhoto", c -> {
            Map<String, String> employee = Employees.named(c.tenant(), c.param("EmpCode"));
            if (employee == null) {
                return Reply.list("Employee not found");
            }
            employee.put("Photo", c.param("Photo").replaceAll("\\s", ""));
            return Reply.list("Photo Updated Successfully");
        });
        // the photo ("" when there is none) and the tracking interval in minutes
        ops.put("GetEmpPhoto", c -> {
            Map<String, String> employee = Employees.named(c.tenant(), c.param("Empcode"));
            if (employee == null) {
                return Reply.list("", "15");
            }
            return Reply.list(employee.getOrDefault("Photo", ""), employee.getOrDefault("GpsInterval", "15"));
        });
    }
}
