/*
 * Drives the booking path under Robolectric against the local TravelServer that StandIn starts:
 * the entry buttons, the tab bar, the schedule lists, the booking form with its pickers,
 * validation, submission and the terms screen. Screens are built through open(), and waitUntil
 * lets background loads finish before lists or fields are read. Submit results are read from the
 * leisure_world preferences and from the mails in StandIn.outbox. The unreachable-server test
 * stops the shared server and restarts it in finally.
 */
package com.fenritec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest extends StandIn {

	/**
	 * The test application is the app's AppInfo, which holds the existing-customer flag that the
	 * entry buttons set.
	 */
	private static AppInfo app() {
		return (AppInfo) RuntimeEnvironment.getApplication();
	}

	/**
	 * The shadow removes each intent it returns, so every call yields the next started screen, or
	 * null when none is left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so its
	 * views accept clicks at once.
	 */
	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
	}

	/**
	 * The schedule's load counts as done once its time list has an adapter.
	 */
	private static Schedule openSchedule() throws Exception {
		Schedule schedule = open(new Intent(), Schedule.class);
		StandIn.waitUntil(() -> schedule.lsvSchedule.getAdapter() != null);
		return schedule;
	}

	/**
	 * Booking reads the time and xday extras; the wait keeps tests from using edtForm before the
	 * form is set.
	 */
	private static Booking openBooking(String time, String xday) throws Exception {
		Intent it = new Intent().putExtra("time", time).putExtra("xday", xday);
		Booking booking = open(it, Booking.class);
		StandIn.waitUntil(() -> booking.edtForm != null);
		return booking;
	}

	/**
	 * A row built with no view to recycle shows the adapter's current data, such as the new times
	 * after a column click.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Fills edtForm by index (name, gender, nationality, contact and departure date, as the tests
	 * pass them) and always ticks the terms box, so only the rules the given values break can
	 * fail.
	 */
	private static void fill(Booking booking, String... values) {
		for (int i = 0; i < values.length; i++) {
			booking.edtForm.get(i).setText(values[i]);
		}
		booking.chkboxTerm.setChecked(true);
	}

	/**
	 * The outbox outlives each test, so callers look for their own mail with contains.
	 */
	private static String outbox() throws Exception {
		StringBuilder mails = new StringBuilder();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(StandIn.outbox)) {
			for (Path file : files) {
				mails.append(Files.readString(file));
			}
		}
		return mails.toString();
	}

	/**
	 * ibtnExCust sets the existing-customer flag to true and ibtnNewCust sets it to false, and
	 * both open Schedule.
	 */
	@Test
	public void customerButtonsSetTheFlagAndOpenSchedule() {
		SecondActivity entry = open(new Intent(), SecondActivity.class);
		entry.findViewById(R.id.ibtnExCust).performClick();
		assertTrue(app().getIsExCust());
		assertEquals(Schedule.class.getName(), next(entry).getComponent().getClassName());
		entry.findViewById(R.id.ibtnNewCust).performClick();
		assertFalse(app().getIsExCust());
		assertEquals(Schedule.class.getName(), next(entry).getComponent().getClassName());
	}

	/**
	 * For every screen and every tab, a fresh activity must show only its own tab as selected, and
	 * any tab click must finish it and start that tab's screen.
	 */
	@Test
	public void tabBarOpensItsScreensAndFinishesTheCurrentOne() {
		Class<?>[] screens = { SecondActivity.class, Schedule.class, Booking.class, Gallery.class,
				ContactUs.class };
		// selected[s] is the tab that screen s marks; Schedule and Booking mark the first tab, as
		// SecondActivity does.
		int[] selected = { R.id.imageButton1, R.id.imageButton1, R.id.imageButton1,
				R.id.imageButton2, R.id.imageButton3 };
		Class<?>[] targets = { SecondActivity.class, Gallery.class, ContactUs.class };
		int[] tabs = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3 };
		for (int s = 0; s < screens.length; s++) {
			for (int t = 0; t < tabs.length; t++) {
				Activity activity = open(new Intent().putExtra("time", "08:00").putExtra("xday", ""),
						screens[s].asSubclass(Activity.class));
				assertEquals(tabs[t] == selected[s], activity.findViewById(tabs[t]).isSelected());
				activity.findViewById(tabs[t]).performClick();
				assertTrue(activity.isFinishing());
				assertEquals(targets[t].getName(), next(activity).getComponent().getClassName());
			}
		}
	}

	@Test
	public void scheduleShowsColumnsAndTheSelectedColumnsTimes() throws Exception {
		Schedule schedule = openSchedule();
		// The three columns come from the server's schedule data; the first is selected and its
		// times fill lsvSchedule.
		assertEquals(3, schedule.lsvButton.getAdapter().getCount());
		View first = row(schedule.lsvButton, 0);
		assertEquals("Depart:", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Harbour Town", ((TextView) first.findViewById(R.id.btnSch)).getText().toString());
		assertTrue(first.findViewById(R.id.btnSch).isSelected());
		assertEquals("Return Sunset Cruise",
				((TextView) row(schedule.lsvButton, 2).findViewById(R.id.btnSch)).getText().toString());

		View morning = row(schedule.lsvSchedule, 0);
		assertEquals("08:00", ((TextView) morning.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("Snorkel & Lunch",
				((TextView) row(schedule.lsvSchedule, 1).findViewById(R.id.tvTitle)).getText().toString());

		// column 1: its times, the empty layout for an entry without one, Book with that time
		row(schedule.lsvButton, 1).findViewById(R.id.btnSch).performClick();
		assertEquals("09:30", ((TextView) row(schedule.lsvSchedule, 0).findViewById(R.id.tvTime))
				.getText().toString());
		assertNull(row(schedule.lsvSchedule, 1).findViewById(R.id.tvTime));
		// Book hands Booking the row's time and the column's xday, here 09:30 and Sat,Sun.
		row(schedule.lsvSchedule, 0).findViewById(R.id.btnBoook).performClick();
		Intent booking = next(schedule);
		assertEquals(Booking.class.getName(), booking.getComponent().getClassName());
		assertEquals("09:30", booking.getStringExtra("time"));
		assertEquals("Sat,Sun", booking.getStringExtra("xday"));

		row(schedule.lsvButton, 2).findViewById(R.id.btnSch).performClick();
		assertEquals(View.GONE, row(schedule.lsvSchedule, 0).findViewById(R.id.btnBoook).getVisibility());
	}

	@Test
	public void bookingFormBuildsItsRowsAndPickers() throws Exception {
		Booking booking = openBooking("09:30", "Sat,Sun");
		assertEquals("Harbour Town to Coral Island, 09:30", booking.tvScene.getText().toString());
		LinearLayout form = (LinearLayout) booking.findViewById(R.id.lyForm);
		// Nine rows: a label row with the trip name, seven field rows whose EditTexts form
		// edtForm, and the terms row at index 8.
		assertEquals(9, form.getChildCount());
		LinearLayout label = (LinearLayout) form.getChildAt(0);
		assertEquals("Island Ferry and Snorkel", ((TextView) label.getChildAt(1)).getText().toString());
		assertEquals("Full Name *",
				((TextView) ((LinearLayout) form.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(7, booking.edtForm.size());

		// Gender opens a list dialog with Male first, and choosing item 1 writes Female into the
		// field; nationality opens its own list.
		EditText gender = booking.edtForm.get(1);
		gender.performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter genders = list.getListView().getAdapter();
		assertEquals("Male", genders.getItem(0));
		shadowOf(list).clickOnItem(1);
		assertEquals("Female", gender.getText().toString());
		booking.edtForm.get(2).performClick();
		assertEquals("Malaysia", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));

		// Index 4, the departure date, uses DatePickerFragment2 and index 5, the date of birth,
		// uses DatePickerFragment; the day starts 30 days ahead and moves 40 years back before the
		// birth date.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 30);
		String[] pickers = { DatePickerFragment2.class.getName(), DatePickerFragment.class.getName() };
		for (int i = 0; i < 2; i++) {
			EditText date = booking.edtForm.get(4 + i);
			date.performClick();
			// Idling runs the pending fragment transaction, so the picker can be found by its
			// datePicker tag.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pickers[i], booking.getSupportFragmentManager()
					.findFragmentByTag("datePicker").getClass().getName());
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			StandIn.waitUntil(() -> date.getText().length() > 0);
			// %tF prints the Calendar as yyyy-MM-dd, the same text onDateSet writes, for example
			// 2027-01-15.
			assertEquals(String.format(Locale.US, "%tF", day), date.getText().toString());
			dialog.dismiss();
			day.add(Calendar.YEAR, -40);
		}

		// The span lies within the text's first 60 characters, and its click must start Terms.
		TextView terms = (TextView) ((LinearLayout) form.getChildAt(8)).getChildAt(1);
		ClickableSpan[] link = ((android.text.Spanned) terms.getText()).getSpans(0, 60, ClickableSpan.class);
		link[0].onClick(terms);
		assertEquals(Terms.class.getName(), next(booking).getComponent().getClassName());
	}

	/**
	 * Each submit breaks a rule and must save nothing: a blank form, a contact made of words, a
	 * departure on 2027-01-16 (a Saturday, so in Sat,Sun), then an unticked box.
	 */
	@Test
	public void submitSendsNothingWhileARuleFails() throws Exception {
		Booking booking = openBooking("09:30", "Sat,Sun");
		shadowOf(booking).clickMenuItem(R.id.submit);
		assertNotNull(booking.edtForm.get(0).getError());
		assertNotNull(booking.chkboxTerm.getError());

		fill(booking, "Ana Lee", "Female", "", "call me", "2027-01-15");
		shadowOf(booking).clickMenuItem(R.id.submit);
		assertNotNull(booking.edtForm.get(3).getError());

		booking.edtForm.get(3).setText("+60 12 345 6789");
		booking.edtForm.get(4).setText("2027-01-16");
		shadowOf(booking).clickMenuItem(R.id.submit);
		assertEquals("The selected departure date is not available on Sat,Sun",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		booking.edtForm.get(4).setText("2027-01-15");
		booking.chkboxTerm.setChecked(false);
		shadowOf(booking).clickMenuItem(R.id.submit);
		assertNotNull(booking.chkboxTerm.getError());
		// Empty leisure_world preferences show that no failing submit stored the form.
		assertTrue(booking.getSharedPreferences("leisure_world", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/**
	 * Null-safe, because no alert dialog may have been shown yet while the background submit runs.
	 */
	private static boolean latestDialogIs(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && title.equals(shadowOf(dialog).getTitle().toString());
	}

	/**
	 * The server turns the posted XML into lines of fieldcode : field_value, and blank fields keep
	 * an empty value after the colon.
	 */
	@Test
	public void submitSavesAndPostsTheBookingAndExistingCustomersGetItBack() throws Exception {
		Booking booking = openBooking("09:30", "Sat,Sun");
		fill(booking, "Ana Lee", "Female", "Singapore", "+60 12 345 6789", "2027-01-15");
		shadowOf(booking).clickMenuItem(R.id.submit);
		StandIn.waitUntil(() -> latestDialogIs("Success"));
		assertEquals("+60 12 345 6789", booking.getSharedPreferences("leisure_world", Context.MODE_PRIVATE)
				.getString("Contact_No", null));
		assertTrue(outbox().contains("time : 09:30\nFull Name : Ana Lee\nGender : Female\n"
				+ "Nationality : Singapore\nContact No : +60 12 345 6789\nDeparture Date : 2027-01-15\n"
				+ "Date of Birth : \nRemarks : \n"));

		// With the existing-customer flag set, a new form is filled from the saved preferences.
		open(new Intent(), SecondActivity.class).findViewById(R.id.ibtnExCust).performClick();
		Booking again = openBooking("08:00", "");
		assertEquals("Ana Lee", again.edtForm.get(0).getText().toString());
		assertEquals("+60 12 345 6789", again.edtForm.get(3).getText().toString());
	}

	@Test
	public void submitShowsFailedWhenTheServerIsUnreachable() throws Exception {
		Booking booking = openBooking("09:30", "");
		fill(booking, "Ana Lee", "Male", "", "0123456789", "2027-01-16");
		// With the server stopped, the post fails and the Failed dialog must appear.
		StandIn.stop();
		try {
			shadowOf(booking).clickMenuItem(R.id.submit);
			StandIn.waitUntil(() -> latestDialogIs("Failed"));

			// a form that has not loaded, the server being down, has nothing to submit
			Booking unloaded = open(new Intent().putExtra("time", "09:30").putExtra("xday", ""), Booking.class);
			// Passes as long as this click on a form that was never built does not throw.
			shadowOf(unloaded).clickMenuItem(R.id.submit);
		} finally {
			StandIn.start();
		}
	}

	@Test
	public void termsShowsTheServersText() throws Exception {
		Terms terms = open(new Intent(), Terms.class);
		StandIn.waitUntil(() -> terms.tvTerm.getText().toString().startsWith("Terms and Conditions"));
	}
}
