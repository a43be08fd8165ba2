/*
 * Checks, under Robolectric and against the local TravelServer, that Gallery lists the served
 * images with their names and loads each picture, that Gallery shows an Error dialog and no list
 * when offline, that ContactUs shows its website and a title and value for each field, and that
 * both of DialogAdapter's dialogs carry an OK button.
 */
package com.fenritec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryContactTest extends StandIn {

	@Test
	public void galleryShowsEachImageWithItsName() throws Exception {
		Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
		// The adapter shows that the list data has loaded; each picture arrives later through its
		// own download, hence the second wait.
		StandIn.waitUntil(() -> gallery.lsvGallery.getAdapter() != null);
		assertEquals(3, gallery.lsvGallery.getAdapter().getCount());
		View row = gallery.lsvGallery.getAdapter().getView(1, null, gallery.lsvGallery);
		assertEquals("Sun & Sand Beach", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		ImageView image = (ImageView) row.findViewById(R.id.imgGallery);
		StandIn.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The width and one pixel are compared with the served image, so a placeholder drawable
		// would fail.
		assertEquals(64, bitmap.getWidth());
		assertEquals(0xFFE8C872, bitmap.getPixel(10, 10));
	}

	@Test
	public void galleryWithoutNetworkShowsErrorAndNoList() {
		// Clearing the shadow's active network makes getActiveNetworkInfo return null, which
		// Utils.isNetworkAvailable answers with false.
		StandIn.noNetwork();
		Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(gallery.lsvGallery.getAdapter());
	}

	@Test
	public void contactShowsTheWebsiteAndARowPairPerFieldAfterTheFirst() throws Exception {
		ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		// The website text is checked without any wait, before the contact data has loaded.
		assertEquals("http://resort.example/contact.html", contact.tvWebsite.getText().toString().trim());
		LinearLayout content = contact.lyContent;
		// textView10, then title and value of Address, Phone, Email, Hours, then Website
		StandIn.waitUntil(() -> content.getChildCount() == 11);
		// The children after the first alternate between title and value, with Website last.
		String[] texts = new String[11];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = ((TextView) content.getChildAt(i)).getText().toString().trim();
		}
		assertEquals(Arrays.asList("Address", "12 Jetty Road, Harbour Town", "Phone", "+60 3 1234 5678",
				"Email", "booking@travelhost.example", "Hours", "Mon-Sun 8am - 6pm", "Website",
				"http://resort.example/contact.html"), Arrays.asList(texts).subList(1, 11));
	}

	@Test
	public void dialogHelpersShowTitleContentAndOk() {
		// MainMenu only supplies the context the dialogs are built on.
		MainMenu activity = Robolectric.buildActivity(MainMenu.class).setup().get();
		DialogAdapter.dialogBox("Note", "Saved.", activity);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note", shadowOf(box).getTitle());
		assertEquals("Saved.", shadowOf(box).getMessage());
		assertEquals("OK", box.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		DialogAdapter.dialogList("Days", Arrays.asList("Sat", "Sun"), activity);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Days", shadowOf(list).getTitle());
		assertEquals(2, list.getListView().getAdapter().getCount());
		assertEquals("Sun", list.getListView().getAdapter().getItem(1));
		assertEquals("OK", list.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}
}
