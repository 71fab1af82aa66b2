package com.weltanor.angrygorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the program from its launcher and follows it to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void logoThenSplashThenMainMenu() {
		final ActivityController<? extends Activity> logo = Screens.launch();
		assertTrue(logo.get() instanceof Logo);
		assertCentred((Sprite) Screens.shown(logo.get()).get(0), 400, 200);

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

	static void assertCentred(final Sprite pSprite, final int pWidth, final int pHeight) {
		assertEquals(pWidth, pSprite.getWidth(), 0);
		assertEquals(pHeight, pSprite.getHeight(), 0);
		assertEquals((720 - pWidth) / 2, pSprite.getX(), 0);
		assertEquals((480 - pHeight) / 2, pSprite.getY(), 0);
	}
}
