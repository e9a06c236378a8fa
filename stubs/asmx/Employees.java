/*
 * Part of the replacement server (see Server): the employees of a company. A row of the table
 * "employee" holds the fields that EmployeeListwithdetails lists (empid, EmpName, CardNo, EmpCode,
 * the company, branch, department, designation, shift and policy names with their ids,
 * allownotification), of which EmployeeList lists EmpName, CardNo and EmpCode. Each employee also
 * signs in: a user of type "Emp" named by its EmpCode, whose first password is its card number.
 */
package asmx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Employees {

    static final String[] FIELDS = {"empid", "EmpName", "CardNo", "EmpCode", "CompanyName", "Branch_Name", "Branchid",
            "DeptId", "Dept_Name", "shiftid", "shiftcode", "Desig_Name", "otimepoliceid", "allownotification",
            "OfficeTimePolicyName"};

    static void register(Map<String, Server.Op> ops) {
        ops.put("EmployeeListwithdetails", c -> Reply.rows("sharad", c.tenant().table("employee"), FIELDS));
        ops.put("EmployeeList", c -> Reply.rows("sharad", c.tenant().table("employee"), "EmpName", "CardNo", "EmpCode"));
        ops.put("Insert_Employee", Employees::insert);
        ops.put("Update_Employee", Employees::update);
        ops.put("GetEmployeeName", c -> {
            List<String> items = new ArrayList<>(pickerItems(c.tenant()));
            items.add(0, String.valueOf(items.size()));
            return Reply.list(items);
        });
    }

    /** "<EmpCode>:<EmpName>" for each employee, the form of the app's employee pickers. */
    static List<String> pickerItems(Tenant tenant) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> employee : tenant.table("employee")) {
            items.add(employee.get("EmpCode") + ":" + employee.get("EmpName"));
        }
        return items;
    }

    /** The employee that a picker item ("<EmpCode>:<EmpName>") or a bare EmpCode names, or null. */
    public static Map<String, String> named(Tenant tenant, String item) {
        int colon = item.indexOf(':');
        return tenant.find("employee", "EmpCode", (colon < 0 ? item : item.substring(0, colon)).trim());
    }

    private static Reply insert(Server.Call c) {
        Tenant tenant = c.tenant();
        String refused = refusal(c, null);
        if (refused != null) {
            return Reply.list(refused);
        }
        Map<String, String> employee = tenant.add("employee", "empid");
        fill(c, employee);
        tenant.addUser(employee.get("EmpCode"), employee.get("CardNo"), "Emp", employee.get("EmpName"));
        return Reply.list("Employee Saved Successfully");
    }

    private static Reply update(Server.Call c) {
        Tenant tenant = c.tenant();
        Map<String, String> employee = tenant.find("employee", "empid", c.param("empid"));
        if (employee == null) {
            return Reply.text("Employee not found");
        }
        String refused = refusal(c, employee);
        if (refused != null) {
            return Reply.text(refused);
        }
        Map<String, String> user = tenant.find("users", "username", employee.get("EmpCode"));
        fill(c, employee);
        if (user != null) {
            user.put("username", employee.get("EmpCode"));
            user.put("name", employee.get("EmpName"));
        }
        return Reply.text("Update");
    }

    /** Why the call's employee cannot be stored (its code or card taken by another), or null. */
    private static String refusal(Server.Call c, Map<String, String> self) {
        Map<String, String> other = c.tenant().find("employee", "EmpCode", c.param("Empcode"));
        if (other != null && other != self) {
            return "Employee Code " + c.param("Empcode") + " already exists";
        }
        other = c.tenant().find("employee", "CardNo", c.param("Cardno"));
        if (other != null && other != self) {
            return "Card No " + c.param("Cardno") + " already exists";
        }
        return null;
    }

    /** Copies the call's values into the row, with the ids of the masters it names. */
    private static void fill(Server.Call c, Map<String, String> employee) {
        Tenant tenant = c.tenant();
        employee.put("EmpName", c.param("Employeename"));
        employee.put("CardNo", c.param("Cardno"));
        employee.put("EmpCode", c.param("Empcode"));
        employee.put("CompanyName", c.param("Company"));
        employee.put("Branch_Name", c.param("Branch"));
        employee.put("Branchid", id(tenant, "branch", "Branch_Name", c.param("Branch"), "Branchid"));
        employee.put("Dept_Name", c.param("Department"));
        employee.put("DeptId", id(tenant, "department", "Dept_Name", c.param("Department"), "DeptId"));
        employee.put("Desig_Name", c.param("Designation"));
        employee.put("shiftcode", c.param("Shift"));
        employee.put("shiftid", id(tenant, "shift", "ShiftCode", c.param("Shift"), "shiftid"));
        employee.put("OfficeTimePolicyName", c.param("OfficeTimePolicy"));
        employee.put("otimepoliceid", id(tenant, "officetimepolicy", "OfficeTimePolicyName", c.param("OfficeTimePolicy"),
                "otimepoliceid"));
        employee.put("allownotification", "1".equals(c.param("allownotification")) ? "1" : "0");
    }

    private static String id(Tenant tenant, String table, String field, String value, String idField) {
        Map<String, String> row = tenant.find(table, field, value);
        return row == null ? "" : row.get(idField);
    }
}
