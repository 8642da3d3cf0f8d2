package testsupport;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Test support, not a test: android.util.Xml.parse runs the native Expat parser, which Robolectric does not load
 * (UnsatisfiedLinkError ExpatParser.staticInitialize). This shadow parses with the JDK's SAX parser, namespace-aware
 * as Expat is, so android.sax element listeners (NdRequest and the other XML readers) run in tests.
 */
@Implements(Xml.class)
public class ShadowSaxXml {

    private static XMLReader reader(ContentHandler handler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            return reader;
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            reader(contentHandler).parse(new InputSource(new StringReader(xml)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws IOException, SAXException {
        InputSource source = new InputSource(in);
        source.setEncoding(encoding.name().replace('_', '-'));
        reader(contentHandler).parse(source);
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler contentHandler) throws IOException, SAXException {
        reader(contentHandler).parse(new InputSource(in));
    }
}
