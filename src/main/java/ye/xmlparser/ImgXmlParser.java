/*
 * Reads the image library's index, one element per image whose text is the image's file name:
 * <images><image>a.jpg</image><image>b.jpg</image></images>
 */
package ye.xmlparser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImgXmlParser extends DefaultHandler {
	private final List<String> list = new ArrayList<String>();
	private StringBuilder text;

	public void parse(InputStream input) throws ParserConfigurationException, SAXException,
			IOException {
		SAXParserFactory.newInstance().newSAXParser().parse(input, this);
	}

	/**
	 * The image file names in the order of the index.
	 */
	public List<String> getlist() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("image".equals(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("image".equals(qName)) {
			list.add(text.toString().trim());
			text = null;
		}
	}
}
