/*
 * Starts the app from its launcher intent. It checks that the 400x200 logo gives way after three
 * seconds to the 720x480 splash, which gives way after three more to the main menu and its five
 * entities. The second test leaves the logo before its time and backs out of the splash, and
 * checks that neither opens a screen once it is no longer active. assertCentred is shared with the
 * other test classes.
 */
package com.weltanor.angrygorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Starts the program from its launcher and follows it to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logoThenSplashThenMainMenu() {
		final ActivityController<? extends Activity> logo = Screens.launch();
		assertTrue(logo.get() instanceof Logo);
		assertCentred((Sprite) Screens.shown(logo.get()).get(0), 400, 200);

		// 2900 ms and then 200 more bracket the three-second delay: still open at 2.9 s, finishing
		// by 3.1 s.
		Screens.waitMillis(2900);
		assertFalse("the logo stays three seconds", logo.get().isFinishing());
		Screens.waitMillis(200);
		assertTrue(logo.get().isFinishing());

		final ActivityController<? extends Activity> splash = Screens.next(logo);
		assertTrue(splash.get() instanceof MenuScreenProjectActivity);
		assertCentred((Sprite) Screens.shown(splash.get()).get(0), 720, 480);
		Screens.waitMillis(3100);
		assertTrue(splash.get().isFinishing());

		final ActivityController<? extends Activity> menu = Screens.next(splash);
		assertTrue(menu.get() instanceof MainMenuActivity);
		final List<Entity> shown = Screens.shown(menu.get());
		assertEquals(5, shown.size());
		System.out.println("Started from the launcher: logo, splash, then " + menu.get().getClass().getSimpleName());
	}

	@Test
	public void aSplashLeftBeforeItsThreeSecondsOpensNothing() {
		final ActivityController<? extends Activity> logo = Screens.launch();
		Screens.waitMillis(1000);
		// Leaving at 1 s and waiting 3 s more starts nothing. After the logo comes back, 3.1 s is
		// enough for it to open the splash.
		logo.pause().stop();
		Screens.waitMillis(3000);
		assertNull(Shadows.shadowOf(logo.get()).getNextStartedActivity());
		logo.restart().start().resume();
		Screens.waitMillis(3100);

		final ActivityController<? extends Activity> splash = Screens.next(logo);
		Screens.waitMillis(1000);
		// Back, pressed and released, finishes the splash. After it is destroyed, a wait past its
		// delay starts no menu.
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		Screens.waitMillis(3000);
		assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
	}

	static void assertCentred(final Sprite pSprite, final int pWidth, final int pHeight) {
		assertEquals(pWidth, pSprite.getWidth(), 0);
		assertEquals(pHeight, pSprite.getHeight(), 0);
		// Integer division: a 600x400 image sits at (60, 40) and a 400x200 one at (160, 140). An
		// odd margin rounds down.
		assertEquals((720 - pWidth) / 2, pSprite.getX(), 0);
		assertEquals((480 - pHeight) / 2, pSprite.getY(), 0);
	}
}
