/*
 * Checks Utils without any screen: getValue on a parsed XML string, and the field checks, which
 * set an error only when they fail.
 */
package com.fenritec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void getValueGivesTheTagsTextOrEmpty() throws Exception {
		Utils parser = new Utils();
		Element e = parser.getDomElement("<r><time>08:00</time><time1></time1></r>").getDocumentElement();
		assertEquals("08:00", parser.getValue(e, "time"));
		// time1 is present but empty and time2 is absent, and both give an empty string rather
		// than null.
		assertEquals("", parser.getValue(e, "time1"));
		assertEquals("", parser.getValue(e, "time2"));
	}

	private static EditText field(String text) {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setText(text);
		return field;
	}

	@Test
	public void fieldChecksSetAnErrorOnlyWhenTheyFail() {
		EditText blank = field("  ");
		assertFalse(Utils.hasText(blank));
		assertNotNull(blank.getError());

		// A leading plus, with spaces and dashes between the digits, still matches the contact
		// pattern.
		EditText phone = field("+60 12-345 6789");
		assertTrue(Utils.isContact(phone, true));
		assertNull(phone.getError());
		EditText words = field("call me");
		assertFalse(Utils.isContact(words, false));
		assertNotNull(words.getError());
		// An empty field passes when optional and fails, with the required error, when required.
		assertTrue(Utils.isContact(field(""), false));
		assertFalse(Utils.isContact(field(""), true));
	}
}
