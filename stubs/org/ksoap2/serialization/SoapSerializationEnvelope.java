/*
 * Stand-in for ksoap2-android (see README): the envelope the app fills and reads; getResponse()
 * gives what the reply's result element held.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.util.Vector;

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
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }
}
