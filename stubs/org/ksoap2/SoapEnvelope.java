/*
 * Stand-in for ksoap2-android, which is not served here (see README): the SOAP envelope, holding
 * the outgoing request object and the body of the reply.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    // the request object, and what the reply's body held: a SoapObject, or a SoapFault
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
