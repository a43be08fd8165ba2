/*
 * Behaves exactly as DatePickerFragment, passing the field on unchanged; only the class differs.
 */
package com.fenritec.android;

import android.widget.EditText;

/**
 * Date picker of the date fields other than Date_of_Birth, such as the departure date.
 */
public class DatePickerFragment2 extends DatePickerFragment {

	public DatePickerFragment2(EditText editText) {
		super(editText);
	}
}
