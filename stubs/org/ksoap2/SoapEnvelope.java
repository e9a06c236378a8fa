/*
 * Stand-in for ksoap2-android, which is not served here (see README): the SOAP envelope, holding
 * the outgoing request object and the body of the reply.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    // the request object, and what the reply's body held: a SoapObject, or a SoapFault
    public Object bodyOut;
    public Object bodyIn;

    // only SOAP 1.1 is written (see HttpTransportSE)
    public SoapEnvelope(int version) {
    }
}
