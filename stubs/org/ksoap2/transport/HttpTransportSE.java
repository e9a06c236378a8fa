/*
 * Stand-in for ksoap2-android (see README): a SOAP 1.1 client. call() writes the request envelope,
 * POSTs it with HttpURLConnection (so the JVM's proxy settings apply) and reads the reply: an
 * element holding text becomes a SoapPrimitive, one holding elements (or nothing) a SoapObject
 * named anyType, and a Fault a SoapFault.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

    private static final int TIMEOUT = 20000;

    private final String url;
    /**
     * Never read in this stub; in ksoap2 it keeps requestDump and responseDump.
     */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = writeRequest((SoapObject) envelope.bodyOut).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        out.write(request);
        out.close();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        envelope.bodyIn = readReply(reply.toByteArray());
    }

    private static String writeRequest(SoapObject request) {
        StringBuilder xml = new StringBuilder("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:v=\"" + SoapEnvelope.ENV + "\"><v:Header /><v:Body>");
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace())
                .append("\" id=\"o0\" c:root=\"1\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo info = request.getPropertyInfo(i);
            Object value = info.getValue();
            xml.append('<').append(info.getName());
            if (value == null) {
                xml.append(" i:null=\"true\" />");
                continue;
            }
            // Only an Integer is typed int; ksoap2 also writes long, boolean and other types from
            // the value's class or the PropertyInfo type.
            String type = value instanceof Integer ? "int" : "string";
            xml.append(" i:type=\"d:").append(type).append("\">").append(escape(value.toString()))
                    .append("</").append(info.getName()).append('>');
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Object readReply(byte[] reply) throws XmlPullParserException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(reply));
        } catch (Exception e) {
            throw new XmlPullParserException("unreadable reply: " + e.getMessage());
        }
        Element body = firstChild(document.getDocumentElement());
        while (body != null && !"Body".equals(body.getLocalName())) {
            body = nextSibling(body);
        }
        Element content = body == null ? null : firstChild(body);
        if (content == null) {
            throw new XmlPullParserException("reply has no body");
        }
        if ("Fault".equals(content.getLocalName())) {
            // The faultactor and detail are not read, though ksoap2's SoapFault keeps them too.
            return new SoapFault(childText(content, "faultcode"), childText(content, "faultstring"));
        }
        return readObject(content, content.getLocalName());
    }

    private static SoapObject readObject(Element element, String name) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), name);
        for (Element child = firstChild(element); child != null; child = nextSibling(child)) {
            Object value = firstChild(child) != null || child.getTextContent().isEmpty()
                    ? readObject(child, "anyType")
                    : new SoapPrimitive(child.getTextContent());
            object.addProperty(child.getLocalName(), value);
        }
        return object;
    }

    private static String childText(Element element, String name) {
        for (Element child = firstChild(element); child != null; child = nextSibling(child)) {
            if (name.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextSibling(Node node) {
        Node next = node.getNextSibling();
        while (next != null && next.getNodeType() != Node.ELEMENT_NODE) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }
}
