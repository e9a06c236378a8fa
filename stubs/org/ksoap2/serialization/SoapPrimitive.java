/*
 * Stand-in for ksoap2-android (see README): a reply element that held text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
