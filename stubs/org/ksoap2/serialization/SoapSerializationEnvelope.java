// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served on Maven Central): writes the
// outgoing SoapObject as a SOAP 1.1 (version 110) or 1.2 (version 120) envelope and reads the
// first body element of the answer back into bodyIn (a SoapFault's text becomes an IOException).
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {

	public static final int VER11 = 110;
	public static final int VER12 = 120;

	public Object bodyOut;
	public Object bodyIn;
	public boolean dotNet;
	private final int version;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public String envelopeNamespace() {
		return version >= VER12 ? "http://www.w3.org/2003/05/soap-envelope"
				: "http://schemas.xmlsoap.org/soap/envelope/";
	}

	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(envelopeNamespace()).append("\"><v:Body>");
		sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			String tag = dotNet ? "n0:" + name : name;
			Object value = request.getProperty(i);
			// Each value is written as its plain toString text, without the xsi type attributes
			// and namespace declarations that ksoap2 adds unless implicitTypes is set, so a
			// service sees only untyped elements.
			sb.append('<').append(tag).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(tag).append('>');
		}
		sb.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(in);
			NodeList bodies = doc.getElementsByTagNameNS(envelopeNamespace(), "Body");
			Element body = bodies.getLength() > 0 ? (Element) bodies.item(0) : null;
			Element first = body == null ? null : firstElement(body);
			if (first == null) {
				throw new IOException("SOAP answer without a body element");
			}
			if ("Fault".equals(first.getLocalName())) {
				throw new IOException("SOAP fault: " + first.getTextContent());
			}
			SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
			for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					result.addProperty(n.getLocalName(), n.getTextContent());
				}
			}
			bodyIn = result;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
