/*
 * Tests BalanceActivity end to end through Robolectric. Each test starts a game from an intent
 * that carries a "counter" extra, then drives it only through the Screens helpers: it runs 16 ms
 * engine updates, tilts the accelerometer and taps points of the 720x480 scene. It reads the
 * game's private fields (hero, villains, score, sprites, flags) by reflection to check the
 * outcome. Most tests start with play(), so their first update comes after the countdown. Ad
 * checks rely on the stub interstitials, which write a line under the log tag "InterstitialAd"
 * when they show.
 */
package com.weltanor.angrygorilla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {
	/**
	 * Kept so that tests can drive the lifecycle (pause, stop, restart) and follow to the next
	 * screen with Screens.next.
	 */
	private ActivityController<? extends Activity> controller;
	private BalanceActivity game;

	/**
	 * The counter extra changes the start: with 1 the tutorial sprites show during the countdown,
	 * and with 5 they do not, as the countdown test asserts.
	 */
	private static Intent newGame(final int pCounter) {
		return new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class).putExtra("counter", pCounter);
	}

	/** Starts the game as New Game does and waits out the 3-2-1 countdown. */
	private void play() {
		this.controller = Screens.start(newGame(5));
		this.game = (BalanceActivity) this.controller.get();
		// The countdown shows three tiles for 20 updates each, so 60 updates (960 ms at 16 ms
		// each) end it.
		Screens.updates(60);
	}

	/**
	 * The type T is taken from the call site, so a field of another type fails with a
	 * ClassCastException at the caller. Calls that unbox or chain need an explicit type argument,
	 * as in score().
	 */
	private <T> T get(final String pField) {
		return ReflectionHelpers.getField(this.game, pField);
	}

	private Hero hero() {
		return this.get("MyHero");
	}

	private ArrayList<Villain> villains() {
		return this.get("MyVillains");
	}

	private int score() {
		return this.<Integer> get("nScore");
	}

	private List<Entity> shown() {
		return Screens.shown(this.game);
	}

	/** Runs updates until the condition holds. */
	private void until(final BooleanSupplier pCondition, final int pMaxUpdates) {
		// The condition is tested before each update, so the loop stops at the first update where
		// it holds. The assert then fails with the limit in its message if the limit ran out
		// first.
		for (int i = 0; i < pMaxUpdates && !pCondition.getAsBoolean(); i++) {
			Screens.updates(1);
		}
		assertTrue("not reached in " + pMaxUpdates + " updates", pCondition.getAsBoolean());
	}

	/** Tilts the phone each update so that the gorilla keeps near the given x, as a player does. */
	private void steer(final float pTargetX, final BooleanSupplier pUntil, final int pMaxUpdates) {
		for (int i = 0; i < pMaxUpdates && !pUntil.getAsBoolean(); i++) {
			// A y reading of 5 sends the gorilla right (downhill) and 1 sends it back left, as the
			// tilt test shows. Switching on which side of the target it stands keeps it swinging
			// around the target. A target of -1000 therefore means tilting left on every update.
			Screens.tilt(1, this.hero().X > pTargetX ? 1 : 5);
			Screens.updates(1);
		}
		assertTrue("not reached in " + pMaxUpdates + " updates", pUntil.getAsBoolean());
	}

	private boolean gameOver() {
		// Both must hold: the try-again sprite alone does not prove that updates are suspended.
		return this.game.tryAgainSprite.isVisible() && this.<Boolean> get("bSuspend");
	}

	private void assertAt(final Sprite pSprite, final float pX, final float pY) {
		assertTrue(this.shown().contains(pSprite));
		// Allows half a pixel either way, because positions are floats.
		assertEquals(pX, pSprite.getX(), 0.5f);
		assertEquals(pY, pSprite.getY(), 0.5f);
	}

	private static boolean adShown(final String pNetwork) {
		// ShadowLog keeps every line logged during the test. The AdMob stub's message starts with
		// "AdMob" and the Facebook stub's with "Facebook".
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			if (item.msg.startsWith(pNetwork)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loadingScreenThenGameSceneWithMusic() {
		// Built step by step instead of through Screens.start and checked before any update. The
		// top layer then still holds the loading scene's two entities: a 720-wide background and a
		// second entity at (520, 420).
		this.controller = Robolectric.buildActivity(BalanceActivity.class, newGame(5)).create().start().postCreate(null).resume();
		this.game = (BalanceActivity) this.controller.get();
		final List<Entity> loading = this.shown();
		assertEquals(2, loading.size());
		assertEquals(720, ((Sprite) loading.get(0)).getWidth(), 0);
		assertEquals(520, loading.get(1).getX(), 0);
		assertEquals(420, loading.get(1).getY(), 0);

		// After one update the game's sprites are on the engine scene's top layer, while mScene
		// itself still reports invisible.
		Screens.updates(1);
		assertFalse(this.game.mScene.isVisible());
		assertAt(this.<Sprite> get("bgSprite"), 0, 0);
		assertAt(this.<Sprite> get("Monkeys_3_Sprite1"), 230, 5);
		assertAt(this.<Sprite> get("Monkeys_3_Sprite2"), 320, 5);
		assertAt(this.<Sprite> get("Monkeys_3_Sprite3"), 400, 5);
		assertAt(this.game.Snake_Sprite, 165, 52);
		assertAt(this.<Sprite> get("ropeSprite"), 310, 55);
		assertAt(this.<Sprite> get("BarBranchSprite"), 110, 240);
		assertAt(this.<Sprite> get("HeroSprite"), 320, 153);
		assertAt(this.game.pauseSprite, 10, 400);
		assertAt(this.game.soundSprite, 600, 416);
		assertEquals("0", this.<ChangeableText> get("scoreText").getText());
		assertTrue(this.<Music> get("bgSound").isPlaying());
	}

	@Test
	public void countdownThreeTwoOneWithTheTutorialOnlyInTheFirstGames() {
		this.controller = Screens.start(newGame(1));
		this.game = (BalanceActivity) this.controller.get();
		final AnimatedSprite countdown = this.get("start321Sprite");
		assertTrue(this.shown().contains(this.get("tutorialSprite")));
		assertTrue(this.shown().contains(this.get("trnsSpr")));
		// Counts the updates spent on each countdown tile, indexed by tile number. The loop ends
		// when the countdown sprite leaves the scene.
		final int[] updatesPerTile = new int[3];
		while (this.shown().contains(countdown)) {
			updatesPerTile[countdown.getCurrentTileIndex()]++;
			Screens.updates(1);
		}
		assertArrayEquals(new int[] { 20, 20, 20 }, updatesPerTile);
		assertFalse(this.shown().contains(this.get("tutorialSprite")));

		// Starts a second game with counter 5 in the same test, and its countdown shows no
		// tutorial.
		this.play();
		assertFalse(this.shown().contains(this.get("tutorialSprite")));
	}

	@Test
	public void tiltSetsTheBarAngleAndTheGorillaWalksDownhill() {
		this.play();
		final Sprite bar = this.get("BarBranchSprite");
		Screens.tilt(1, 5);
		// For y = 5: 2 * 70 / 20 = 7, times 1.1 = 7.7, times 1.2 = 9.24 degrees. A y of 20 or -20
		// gives the limits of 35 and -35 degrees. A y of 0.05 leaves the previous -35 unchanged,
		// and an x of 0 gives 0.
		assertEquals(2 * 70 / 20f * 1.1f * 1.2f, bar.getRotation(), 0.01f);
		Screens.tilt(1, 20);
		assertEquals(35, bar.getRotation(), 0);
		Screens.tilt(1, -20);
		assertEquals(-35, bar.getRotation(), 0);
		Screens.tilt(1, 0.05f);
		assertEquals(-35, bar.getRotation(), 0);
		Screens.tilt(0, 5);
		assertEquals(0, bar.getRotation(), 0);

		Screens.tilt(1, 5);
		Screens.updates(2);
		final float x0 = this.hero().X;
		Screens.updates(1);
		final float x1 = this.hero().X;
		Screens.updates(1);
		final float x2 = this.hero().X;
		// Checks speed as well as direction: the step from x1 to x2 must be longer than the step
		// from x0 to x1.
		assertTrue("walks right, downhill, speeding up", x1 > x0 && x2 - x1 > x1 - x0);
		Screens.tilt(1, 1);
		Screens.updates(1);
		final float x3 = this.hero().X;
		Screens.updates(1);
		final float x4 = this.hero().X;
		assertTrue("turns back, slower", x3 < x2 && x4 < x3 && x3 - x4 < x2 - x1);
	}

	@Test
	public void fallingOffEndsTheGameWithTheScoresSavedAndAnAd() {
		this.play();
		// With no tilt sent after the countdown, the gorilla drops off the right end, at x above
		// 600, within 100 updates. Its sprite's region is compared by identity with the falling
		// texture.
		this.until(() -> this.hero().MyState == BarObject.State.FALLING, 100);
		assertTrue(this.hero().X > 600);
		assertSame(this.get("FallingGorillaTextureRegion"), ReflectionHelpers.getField(this.get("HeroSprite"), "mPixelPerfectRegion"));

		this.until(this::gameOver, 100);
		assertTrue(this.<Sound> get("crashSound").isPlaying());
		// The round ends with score 1. It is written as the last score and as the best score, and
		// saved as a string under "HighScore".
		assertEquals("1", this.<ChangeableText> get("lastScoreText").getText());
		assertEquals("1", this.<ChangeableText> get("bestText").getText());
		assertTrue(this.shown().contains(this.get("bestText")));
		assertEquals("1", this.game.myPrefs.getString("HighScore", null));
		// The first game over shows the AdMob interstitial. The next test shows that the following
		// one comes from Facebook.
		assertTrue(adShown("AdMob"));
	}

	@Test
	public void aHigherStoredBestScoreIsKept() {
		// Seeds the "AG" preferences, which myPrefs reads. commit() writes at once, so the value
		// is there before the game starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("AG", Context.MODE_PRIVATE).edit().putString("HighScore", "5").commit();
		this.play();
		this.until(this::gameOver, 200);
		assertEquals("1", this.<ChangeableText> get("lastScoreText").getText());
		assertEquals("5", this.<ChangeableText> get("bestText").getText());
		assertEquals("5", this.game.myPrefs.getString("HighScore", null));
	}

	@Test
	public void tryAgainStartsTheNextRoundAndTheNextAdIsFacebooks() {
		this.play();
		this.until(this::gameOver, 200);
		// (300, 200) is a point on the try-again sprite. Tapping it resets the score text and
		// restarts the countdown.
		Screens.tap(this.game, 300, 200);
		assertFalse(this.game.tryAgainSprite.isVisible());
		assertEquals("0", this.<ChangeableText> get("scoreText").getText());
		assertTrue(this.shown().contains(this.get("start321Sprite")));
		Screens.updates(60);
		assertFalse(this.shown().contains(this.get("start321Sprite")));

		// X is always above -1000, so every update tilts left. The gorilla falls off the left end,
		// below x 100, and gets the left-falling texture.
		this.steer(-1000, () -> this.hero().MyState == BarObject.State.FALLING, 100);
		assertTrue(this.hero().X < 100);
		assertSame(this.get("FallingGorillaLeftTextureRegion"), ReflectionHelpers.getField(this.get("HeroSprite"), "mPixelPerfectRegion"));
		// Falling alone does not show the ad; it shows only once the game-over state is reached.
		assertFalse(adShown("Facebook"));
		this.until(this::gameOver, 100);
		assertTrue(adShown("Facebook"));
	}

	@Test
	public void villainsDropLandSlideAndFallOffForAPoint() {
		this.play();
		// Keeps the gorilla near 350 until a new villain exists. The villain's X is then exactly
		// 350.
		this.steer(350, () -> this.game.myNewVillain != null, 20);
		assertEquals(350, this.game.myNewVillain.X, 0);
		// The villain lands when it joins the list: it balances at about y 240 (within 10), which
		// is the bar's height.
		this.steer(350, () -> this.villains().size() == 1, 40);
		final Villain villain = this.villains().get(0);
		assertEquals(BarObject.State.BALANCING, villain.MyState);
		assertEquals(240, villain.Y, 10);

		// Holds the bar at its 35-degree limit for up to 30 updates, until the villain slides off.
		// A falling villain is turned 180 degrees and scores one point.
		for (int i = 0; i < 30 && villain.MyState == BarObject.State.BALANCING; i++) {
			Screens.tilt(1, 20);
			Screens.updates(1);
		}
		assertEquals(BarObject.State.FALLING, villain.MyState);
		assertEquals(180, villain.vSprite.getRotation(), 0);
		assertEquals(1, this.score());
		assertEquals("1", this.<ChangeableText> get("scoreText").getText());
		// The fallen villain leaves the list within 40 updates, and the steered gorilla is still
		// balancing.
		this.steer(350, () -> this.villains().isEmpty(), 40);
		assertEquals(BarObject.State.BALANCING, this.hero().MyState);
	}

	@Test
	public void aBananaAfterFiveVillainsGivesTenPointsOnTheGorilla() {
		this.play();
		// A banana appears only after five villains have landed, which can take up to 400 steered
		// updates. It drops at one of the three monkey positions.
		this.steer(350, () -> this.game.myNewBanana != null, 400);
		assertEquals(5, this.villains().size());
		final Banana banana = this.game.myNewBanana;
		assertTrue(banana.X == BalanceActivity.Monkeys_3_1_X || banana.X == BalanceActivity.Monkeys_3_2_X || banana.X == BalanceActivity.Monkeys_3_3_X);
		final int before = this.score();
		this.steer(banana.X, () -> banana.MyState == BarObject.State.BALANCING, 40);
		// At least 10 rather than exactly 10, because villains falling off while the gorilla is
		// steered to the banana also score.
		assertTrue(this.score() >= before + 10);
		Screens.updates(1);
		// The bonus sprite is shown at (350, 140) one update after the catch and is gone one
		// update later.
		assertAt(this.<Sprite> get("bonusSprite"), 350, 140);
		Screens.updates(1);
		assertFalse(this.shown().contains(this.get("bonusSprite")));
	}

	@Test
	public void theSnakeBitesAboveFiftyPointsOnlyAGorillaUnderIt() {
		this.play();
		final AnimatedSprite snake = this.game.Snake_Sprite;
		// Runs one snake cycle, tile 3 and back to tile 0, with the gorilla under the snake at
		// 215. With a score under 50 the gorilla is not bitten.
		this.steer(215, () -> snake.getCurrentTileIndex() == 3, 100);
		this.steer(215, () -> snake.getCurrentTileIndex() == 0, 100);
		assertEquals("under it, but biting is off", BarObject.State.BALANCING, this.hero().MyState);

		this.steer(285, () -> snake.getCurrentTileIndex() == 1, 100);
		// Raises the score past 50 by reflection, so biting is switched on from the next strike.
		ReflectionHelpers.setField(this.game, "nScore", 51);
		// At tile 6 the snake strikes, but at 285 the gorilla is beside it and is not bitten.
		// Moving to 215 gets it bitten, then falling, then game over.
		this.steer(285, () -> snake.getCurrentTileIndex() == 6, 100);
		assertEquals("striking, but beside it", BarObject.State.BALANCING, this.hero().MyState);
		this.steer(215, () -> this.hero().MyState == BarObject.State.SNAKEBITTEN, 100);
		assertSame(this.get("SnakeBittenFallingGorillaTextureRegion"), ReflectionHelpers.getField(this.get("HeroSprite"), "mPixelPerfectRegion"));
		this.until(() -> this.hero().MyState == BarObject.State.FALLING, 30);
		this.until(this::gameOver, 100);
	}

	@Test
	public void tooManyVillainsSinkTheBarToTheGround() {
		this.play();
		// Landed villains pile up until the bar starts to fall, which can take up to 600 steered
		// updates.
		this.steer(350, () -> this.<Boolean> get("bBarFalling"), 600);
		final AnimatedSprite rope = this.get("ropeSprite");
		final Sprite bar = this.get("BarBranchSprite");
		int lastTile = rope.getCurrentTileIndex();
		float lastY = bar.getY();
		while (this.<Boolean> get("bBarFalling") && !this.game.tryAgainSprite.isVisible()) {
			// While the bar sinks, the rope tile and the bar's y never go down on any update. They
			// end at tile 6 and about y 430, with game over within 2 more updates.
			assertTrue(rope.getCurrentTileIndex() >= lastTile && bar.getY() >= lastY);
			lastTile = rope.getCurrentTileIndex();
			lastY = bar.getY();
			Screens.updates(1);
		}
		assertEquals(6, lastTile);
		assertEquals(430, lastY, 10);
		this.until(this::gameOver, 2);
	}

	@Test
	public void pauseAndSoundButtons() {
		this.play();
		final Music music = this.get("bgSound");
		final AnimatedSprite gorilla = this.get("HeroSprite");
		// (70, 440) lies on the pause button placed at (10, 400). The first tap pauses: tile 1,
		// overlay shown, animation and music stopped. The hero's X then holds still for 10
		// updates.
		Screens.tap(this.game, 70, 440);
		assertEquals(1, this.game.pauseSprite.getCurrentTileIndex());
		assertTrue(this.game.gamePauseSprite.isVisible());
		assertFalse(gorilla.isAnimationRunning());
		assertFalse(music.isPlaying());
		final float x = this.hero().X;
		Screens.updates(10);
		assertEquals(x, this.hero().X, 0);

		Screens.tap(this.game, 70, 440);
		assertEquals(0, this.game.pauseSprite.getCurrentTileIndex());
		assertFalse(this.game.gamePauseSprite.isVisible());
		assertTrue(gorilla.isAnimationRunning());
		assertTrue(music.isPlaying());

		// (660, 450) lies on the sound button at (600, 416). Each tap toggles its tile and the
		// music.
		Screens.tap(this.game, 660, 450);
		assertEquals(1, this.game.soundSprite.getCurrentTileIndex());
		assertFalse(music.isPlaying());
		Screens.tap(this.game, 660, 450);
		assertEquals(0, this.game.soundSprite.getCurrentTileIndex());
		assertTrue(music.isPlaying());
	}

	@Test
	public void backPausesAndAsksThenOkOpensTheMenuWithTheBestScore() {
		RuntimeEnvironment.getApplication().getSharedPreferences("AG", Context.MODE_PRIVATE).edit().putString("HighScore", "7").commit();
		this.play();
		// Back pauses the game and opens a dialog. The negative button leaves the game paused and
		// the activity alive.
		this.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(this.game.gamePauseSprite.isVisible());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.updates(10);
		assertTrue(this.game.gamePauseSprite.isVisible());
		assertFalse(this.game.isFinishing());

		this.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button finishes the game and opens the main menu, which shows the stored
		// best score of 7. Help and About open from that menu.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.updates(1);
		assertTrue(this.game.isFinishing());
		final ActivityController<? extends Activity> menuController = Screens.next(this.controller);
		final MainMenuActivity menu = (MainMenuActivity) menuController.get();
		assertEquals("7", menu.scoreTxt.getText());

		Screens.tap(menu, 470, 210);
		StartTest.assertCentred((Sprite) Screens.shown(Screens.next(menuController).get()).get(0), 600, 400);
		Screens.tap(menu, 510, 310);
		StartTest.assertCentred((Sprite) Screens.shown(Screens.next(menuController).get()).get(0), 600, 400);
	}

	@Test
	public void leavingMidGameAndComingBackReturnsToAPausedGame() {
		this.play();
		// Leaving the game and coming back mid-round returns to a paused game, with music off and
		// the hero not moving.
		this.controller.pause().stop();
		this.controller.restart().resume();
		assertTrue(this.game.gamePauseSprite.isVisible());
		assertEquals(1, this.game.pauseSprite.getCurrentTileIndex());
		assertFalse(this.<Music> get("bgSound").isPlaying());
		final float x = this.hero().X;
		Screens.updates(10);
		assertEquals(x, this.hero().X, 0);
	}
}
