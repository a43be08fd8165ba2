/*
 * Opens a date dialog set to today and writes the picked date into the EditText given to the
 * constructor; the dialog reports the pick back through this fragment's onDateSet.
 */
package com.fenritec.android;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker of the Date_of_Birth field. The picked date is written into the field as
 * yyyy-MM-dd, the format Booking.isValidDay parses.
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private final EditText editText;

	public DatePickerFragment(EditText editText) {
		this.editText = editText;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months run from 0 to 11, hence month + 1, and Locale.US keeps the digits
		// ASCII on any device; for example, 2027, 0, 15 becomes 2027-01-15.
		editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
	}
}
