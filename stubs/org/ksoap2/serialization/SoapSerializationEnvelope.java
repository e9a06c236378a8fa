/*
 * Stand-in for ksoap2-android (see README): the envelope the app fills and reads; getResponse()
 * gives what the reply's result element held.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // With no properties this throws IndexOutOfBoundsException, where ksoap2 returns null.
        return ((SoapObject) bodyIn).getProperty(0);
    }
}
