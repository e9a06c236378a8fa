/*
 * Part of the replacement server (see Server): the masters a company keeps (companies,
 * departments, designations), each listed and added for real.
 */
package asmx;

import java.util.Map;

class Masters {

    static void register(Map<String, Server.Op> ops) {
        ops.put("CompanyList", c -> Reply.rows("sharad", c.tenant().table("company"), "CompanyName", "Address"));
        ops.put("Insert_Company", c -> insert(c, "company", null, "Company",
                "CompanyName", "CompanyNAme", "Address", "addresss", "Phone", "Phoneno"));
        ops.put("DepartmentList", c -> Reply.rows("sharad", c.tenant().table("department"), "Dept_Name"));
        ops.put("Insert_Department", c -> insert(c, "department", "DeptId", "Department", "Dept_Name", "Department"));
        ops.put("DesignationList", c -> Reply.rows("sharad", c.tenant().table("designation"), "Desig_Name"));
        ops.put("Insert_Designation", c -> insert(c, "designation", "DesigId", "Designation", "Desig_Name", "Designation"));
    }

    /**
     * Adds a row to the table from the call: pairs of (field, parameter), the first pair naming the
     * row. A missing value or a name already there is refused with a message, as is a success.
     */
    static Reply insert(Server.Call c, String table, String idField, String label, String... fieldParams) {
        Tenant tenant = c.tenant();
        String[] pairs = new String[fieldParams.length];
        for (int i = 0; i < fieldParams.length; i += 2) {
            String value = c.param(fieldParams[i + 1]);
            if (value.isEmpty()) {
                return Reply.list("Please enter the " + fieldParams[i + 1] + " of the " + label);
            }
            pairs[i] = fieldParams[i];
            pairs[i + 1] = value;
        }
        if (tenant.find(table, pairs[0], pairs[1]) != null) {
            return Reply.list(label + " " + pairs[1] + " already exists");
        }
        tenant.add(table, idField, pairs);
        return Reply.list(label + " Saved Successfully");
    }
}
