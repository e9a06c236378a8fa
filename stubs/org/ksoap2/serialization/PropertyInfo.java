/*
 * Stand-in for ksoap2-android (see README): one named parameter of a request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // the type written follows the value (see HttpTransportSE)
    public void setType(Object type) {
    }
}
