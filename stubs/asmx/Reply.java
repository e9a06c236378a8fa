/*
 * Part of the replacement server (see Server): a reply in one of the shapes the app reads.
 * text: the result is that text (read as SoapPrimitive, or through bodyIn); rows: the result is
 * an XML document as text, <NewDataSet><row>...</row></NewDataSet>; list: the result holds
 * <string> elements (read as SoapObject, property by property).
 */
package asmx;

import java.util.List;
import java.util.Map;

public class Reply {

    private final String result;

    private Reply(String result) {
        this.result = result;
    }

    public static Reply text(String text) {
        return new Reply(escape(text));
    }

    /** Rows under the tag rowTag, each with the given fields in order ("" where a row has none). */
    public static Reply rows(String rowTag, List<Map<String, String>> rows, String... fields) {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (Map<String, String> row : rows) {
            xml.append('<').append(rowTag).append('>');
            for (String field : fields) {
                String value = row.get(field);
                xml.append('<').append(field).append('>').append(escape(value == null ? "" : value))
                        .append("</").append(field).append('>');
            }
            xml.append("</").append(rowTag).append('>');
        }
        return text(xml.append("</NewDataSet>").toString());
    }

    public static Reply list(List<String> items) {
        StringBuilder xml = new StringBuilder();
        for (String item : items) {
            xml.append("<string>").append(escape(item)).append("</string>");
        }
        return new Reply(xml.toString());
    }

    public static Reply list(String... items) {
        return list(java.util.Arrays.asList(items));
    }

    /** A count followed by the items, as the lookup lists are read. */
    public static Reply counted(List<String> items) {
        java.util.ArrayList<String> all = new java.util.ArrayList<>();
        all.add(String.valueOf(items.size()));
        all.addAll(items);
        return list(all);
    }

    String envelope(String op) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + op + "Response xmlns=\"http://tempuri.org/\"><" + op + "Result>" + result
                + "</" + op + "Result></" + op + "Response></soap:Body></soap:Envelope>";
    }

    static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
