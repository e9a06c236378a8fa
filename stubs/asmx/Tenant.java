/*
 * Part of the replacement server (see Server): the data of one company account (Corporate ID),
 * as named tables of rows; a row maps the field names the app reads to their values.
 */
package asmx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tenant {

    final String id;
    final String email;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    /** A new company account, with its e-mail and its admin user. */
    Tenant(String id, String email, String admin, String password) {
        this.id = id;
        this.email = email;
        addUser(admin, password, "admin", admin);
    }

    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row of name/value pairs to the table, with the next id under idField when one is given. */
    public Map<String, String> add(String table, String idField, String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        if (idField != null) {
            row.put(idField, String.valueOf(table(table).size() + 1));
        }
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        table(table).add(row);
        return row;
    }

    /** The first row of the table whose field equals the value (ignoring case), or null. */
    public Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> row : table(table)) {
            if (value.equalsIgnoreCase(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    /** The values of one field over the table, in order. */
    public List<String> column(String table, String field) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            values.add(row.get(field));
        }
        return values;
    }

    void addUser(String username, String password, String type, String name) {
        add("users", null, "username", username, "pwd", password, "type", type, "name", name);
    }
}
