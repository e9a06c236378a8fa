/*
 * Part of the replacement server (see Server): a company's SMS and e-mail alert settings, one row
 * of the table "smsconfig" holding the fields Sms_Config sends; GetSms_Config answers them (a
 * company that saved none gets alerts stopped and empty texts).
 */
package asmx;

import java.util.Map;

class SmsConfig {

    static final String[] FIELDS = {"S_API", "SenderID", "Uname", "pwd", "Active", "inSms", "OutSms", "instat",
            "OutStat", "AbsentStat", "AbsentSms", "andriodstate", "LateStat", "Latesms", "Smtp_Name", "Smtp_port",
            "Smtp_Email", "smtp_pwd"};

    static final java.util.List<String> FLAGS = java.util.Arrays.asList("Active", "instat", "OutStat", "AbsentStat",
            "andriodstate", "LateStat");

    static void register(Map<String, Server.Op> ops) {
        ops.put("GetSms_Config", c -> Reply.rows("sharad", java.util.Collections.singletonList(config(c.tenant())), FIELDS));
        ops.put("Sms_Config", c -> {
            if (!c.param("Active").matches("[0-3]")) {
                return Reply.text("Please select how alerts are sent");
            }
            Map<String, String> config = config(c.tenant());
            for (String field : FIELDS) {
                config.put(field, c.param(field));
            }
            return Reply.text("Sms Config Saved Successfully");
        });
    }

    private static Map<String, String> config(Tenant tenant) {
        if (tenant.table("smsconfig").isEmpty()) {
            Map<String, String> config = tenant.add("smsconfig", null);
            for (String field : FIELDS) {
                config.put(field, FLAGS.contains(field) ? "0" : "");
            }
        }
        return tenant.table("smsconfig").get(0);
    }
}
