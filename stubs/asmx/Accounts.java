/*
 * Part of the replacement server (see Server): company accounts and sign-in. A new company
 * registers with its Corporate ID, e-mail and admin; Login checks the user's password and always
 * reports the account as expired, as a server that grants no licence would; ChangePassword changes
 * the password. GetAppVersion gives the app's current version, from the setting app.version.
 */
package asmx;

import java.util.Map;

class Accounts {

    static final String EXPIRED = "Your Account Is Expire Please Renew";
    static final String DETAILS_SENT = "Your Login Details send your email Please check your email";

    static void register(Map<String, Server.Op> ops) {
        ops.put("Login", Accounts::login);
        ops.put("Registration", Accounts::registration);
        ops.put("forgetpassword", Accounts::forgetPassword);
        ops.put("GetAppVersion", c -> Reply.text(c.server.settings.getProperty("app.version")));
        ops.put("ChangePassword", Accounts::changePassword);
    }

    /** Status, user type ("admin", "Emp", or "no" for a wrong name or password), display name, manual punch allowed. */
    private static Reply login(Server.Call c) {
        Tenant tenant = c.server.tenants.get(c.param("loginname"));
        Map<String, String> user = tenant == null ? null : tenant.find("users", "username", c.param("username"));
        if (user == null || !user.get("pwd").equals(c.param("pwd"))) {
            return Reply.list(EXPIRED, "no", "no", "0");
        }
        return Reply.list(EXPIRED, user.get("type"), user.get("name"), "1");
    }

    /** The signed-in user's new password, given its old one. */
    private static Reply changePassword(Server.Call c) {
        Map<String, String> user = c.tenant().find("users", "username", c.param("username"));
        if (user == null || !user.get("pwd").equals(c.param("oldpwd"))) {
            return Reply.list("Old Password Is Wrong");
        }
        user.put("pwd", c.param("newpwd"));
        return Reply.list("Password Changed");
    }

    private static Reply registration(Server.Call c) {
        String id = c.param("loginname");
        if (c.server.tenants.containsKey(id)) {
            return Reply.text("This Corporate Id Already Exists");
        }
        c.server.tenants.put(id, new Tenant(id, c.param("emailid"), c.param("username"), c.param("pwd")));
        return Reply.text("Registration Successfully");
    }

    /** mode 1 looks the company up by its Corporate ID, mode 0 by its e-mail. */
    private static Reply forgetPassword(Server.Call c) {
        if ("1".equals(c.param("mode"))) {
            return Reply.text(c.server.tenants.containsKey(c.param("loginname")) ? DETAILS_SENT
                    : "This Corporate Id not Found In Our Database");
        }
        for (Tenant tenant : c.server.tenants.values()) {
            if (tenant.email.equalsIgnoreCase(c.param("emailid"))) {
                return Reply.text(DETAILS_SENT);
            }
        }
        return Reply.text("This Email Address not Found In Our Database");
    }
}
