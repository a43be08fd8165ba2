package com.fenritec.android;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Date picker of the other date fields, such as the departure date: a date from today on,
 * written into the field as yyyy-MM-dd.
 */
public class DatePickerFragment2 extends DatePickerFragment {

	public DatePickerFragment2(EditText editText) {
		super(editText);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DatePickerDialog dialog = createDialog();
		dialog.getDatePicker().setMinDate(System.currentTimeMillis());
		return dialog;
	}
}
