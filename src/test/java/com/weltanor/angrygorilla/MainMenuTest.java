/*
 * Tests MainMenuActivity, which each test starts through Screens.start. It checks the layout, the
 * best score read from the "AG" preferences, and the button feedback: a pressed button is widened
 * to 300 and plays a sound, and releasing it restores 200. It also follows each button to the
 * screen it opens. New Game finishes the menu and hands its stored game count to BalanceActivity,
 * while Help and About leave the menu open.
 */
package com.weltanor.angrygorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private static ActivityController<? extends Activity> menu() {
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class));
	}

	@Test
	public void showsBackgroundButtonsAndStoredBestScore() {
		MainMenuActivity shown = (MainMenuActivity) menu().get();
		// With nothing stored the best score shows "0".
		assertEquals("0", shown.scoreTxt.getText());
		final Sprite background = (Sprite) Screens.shown(shown).get(0);
		assertEquals(720, background.getWidth(), 0);
		assertEquals(475, shown.newGameSprite.getX(), 0);
		assertEquals(460, shown.helpSprite.getX(), 0);
		assertEquals(300, shown.aboutSprite.getY(), 0);

		RuntimeEnvironment.getApplication().getSharedPreferences("AG", Context.MODE_PRIVATE).edit().putString("HighScore", "42").commit();
		// A new menu started after the write shows 42, because the score is read when the menu
		// starts.
		shown = (MainMenuActivity) menu().get();
		assertEquals("42", shown.scoreTxt.getText());
	}

	@Test
	public void newGameWidensPlaysThenCountsAndStartsTheGame() {
		final ActivityController<? extends Activity> controller = menu();
		final MainMenuActivity menu = (MainMenuActivity) controller.get();
		final Sound menuSound = ReflectionHelpers.getField(menu, "menuSound");

		// (480, 110) lies on the New Game button. Press and release are sent as separate events,
		// so the pressed state can be checked between them.
		Screens.touch(menu, MotionEvent.ACTION_DOWN, 480, 110);
		assertEquals(300, menu.newGameSprite.getWidth(), 0);
		assertTrue(menuSound.isPlaying());

		Screens.touch(menu, MotionEvent.ACTION_UP, 480, 110);
		assertEquals(200, menu.newGameSprite.getWidth(), 0);
		assertFalse(menuSound.isPlaying());
		assertTrue(menu.isFinishing());
		// The release saves the count in the default preferences. The -1 default makes the test
		// fail if nothing was saved, and the started game receives the same value as counterValue.
		final int count = PreferenceManager.getDefaultSharedPreferences(menu).getInt("count", -1);
		assertEquals(MainMenuActivity.count, count);

		final BalanceActivity game = (BalanceActivity) Screens.next(controller).get();
		assertEquals(count, game.counterValue);
	}

	@Test
	public void helpAndAboutOpenTheirImageCentred() {
		final ActivityController<? extends Activity> controller = menu();
		final MainMenuActivity menu = (MainMenuActivity) controller.get();

		Screens.tap(menu, 470, 210);
		// The tap ends with a release, so the button is back at its normal width of 200.
		assertEquals(200, menu.helpSprite.getWidth(), 0);
		final Activity help = Screens.next(controller).get();
		assertTrue(help instanceof GameHelp);
		StartTest.assertCentred((Sprite) Screens.shown(help).get(0), 600, 400);

		Screens.tap(menu, 510, 310);
		final Activity about = Screens.next(controller).get();
		assertTrue(about instanceof GameAbout);
		StartTest.assertCentred((Sprite) Screens.shown(about).get(0), 600, 400);
		// Unlike New Game, Help and About leave the menu running.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void menuAndGameOpenWhereWorldReadablePreferencesThrow() {
		// From Android N, opening preferences as world-readable throws a SecurityException.
		// Raising the target SDK makes this test fail if either screen still opens its preferences
		// that way.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		menu();
		Screens.start(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
	}

	@Test
	public void backFinishesTheMenu() {
		final Activity menu = menu().get();
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}
}
