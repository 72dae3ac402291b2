/*
 * Wraps the JVM's own SAX factory, made namespace-aware once in the constructor, and passes parser
 * creation and feature calls straight to it.
 */
package host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Android's SAXParserFactory is namespace-aware from the start, so its handlers get each element's
 * name as localName; the JVM's default one is not and hands them an empty localName. Registered in
 * META-INF/services, this factory gives the app's SAX handlers Android's behaviour on the host.
 */
public class AndroidSAXParserFactory extends SAXParserFactory {
	/**
	 * Taken with newDefaultInstance, which skips the service lookup; newInstance would find this
	 * class again through META-INF/services and recurse.
	 */
	private final SAXParserFactory jvm = SAXParserFactory.newDefaultInstance();

	public AndroidSAXParserFactory() {
		jvm.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		// Parsers are built by the wrapped factory, so they carry the namespace awareness set in
		// the constructor.
		return jvm.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvm.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvm.getFeature(name);
	}
}
