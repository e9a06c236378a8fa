/*
 * Stand-in for ksoap2-android (see README): a SOAP Fault that the server answered.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultcode, String faultstring) {
        // In ksoap2, getMessage gives only the faultstring.
        super(faultcode + ": " + faultstring);
    }
}
