/*
 * Opens MainMenu as a launcher would and checks its entry animation, its three buttons and how it
 * behaves without a network. launch() first resolves the MAIN/LAUNCHER intent for this package, so
 * a manifest that names another launcher screen fails before the menu is built.
 */
package com.fenritec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private MainMenu launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.fenritec.android");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
		assertEquals(MainMenu.class.getName(), launcher.activityInfo.name);
		return Robolectric.buildActivity(MainMenu.class, main).setup().get();
	}

	/**
	 * Button i must start screens[i]: button1 opens SecondActivity, button2 opens Gallery and
	 * button3 opens ContactUs.
	 */
	private void assertButtonsOpenScreens(MainMenu menu) {
		Class<?>[] screens = { SecondActivity.class, Gallery.class, ContactUs.class };
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void launcherAnimatesInAndOpensTheThreeScreens() {
		MainMenu menu = launch();
		// Exactly one animation is expected on the container, the slide started when the menu
		// opens.
		assertEquals(1, shadowOf(menu.findViewById(R.id.container)).getAnimations().size());
		assertButtonsOpenScreens(menu);
	}

	@Test
	public void withoutNetworkShowsErrorAndButtonsStillWork() {
		// Offline, the menu still opens and shows its Error dialog, and its buttons keep working.
		StandIn.noNetwork();
		MainMenu menu = launch();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertButtonsOpenScreens(menu);
	}
}
