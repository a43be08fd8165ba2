/*
 * Static helpers check connectivity and validate EditText fields, setting the error the field
 * displays when a check fails and clearing it when it passes, so a corrected field loses its
 * message on the next check. Instance helpers parse an XML string into a DOM and read a tag's text
 * from it.
 */
package com.fenritec.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Helpers shared by the screens: the network check, the XML parsing of the server's pages and
 * the checks of the booking form's fields.
 */
public class Utils {

	// digits with an optional leading "+", spaces and dashes between them
	private static final String CONTACT_REGEX = "\\+?[0-9][0-9 \\-]{5,18}[0-9]";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, so being offline returns false instead of
		// throwing.
		return info != null && info.isConnected();
	}

	public Document getDomElement(String xml) throws ParserConfigurationException,
			SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text of the first child of the first tag named str, "" when the tag or its text is absent.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		// Covers both an absent tag and an empty element such as <time1></time1>, whose first
		// child is null.
		Node child = n.getLength() == 0 ? null : n.item(0).getFirstChild();
		return child == null || child.getNodeValue() == null ? "" : child.getNodeValue();
	}

	public static boolean hasText(EditText editText) {
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError("This field is required!");
			return false;
		}
		editText.setError(null);
		return true;
	}

	public static boolean isContact(EditText editText, boolean required) {
		String text = editText.getText().toString().trim();
		if (text.length() == 0) {
			// An empty optional field passes; an empty required one gets hasText's required-field
			// error and fails.
			return !required || hasText(editText);
		}
		// matches needs the whole text to fit, which allows 7 to 21 characters: "+60 12 345 6789"
		// passes and "call me" fails.
		if (!text.matches(CONTACT_REGEX)) {
			editText.setError("Invalid contact number!");
			return false;
		}
		editText.setError(null);
		return true;
	}
}
