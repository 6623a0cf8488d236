package sms.purchasesdk.cartoon.verify;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IapVerifier {
	/**
	 * The xml back when it is well-formed, null when not.
	 */
	public static String verify(String xml) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml));
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
			}
			return xml;
		} catch (Exception e) {
			return null;
		}
	}
}
