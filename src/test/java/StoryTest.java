/*
 * Plays the story from the village's exit to the ending in one shared Game, so the tests must run
 * in name order and each starts where the previous one left the game. A test run alone fails its
 * opening checks. Most scenes follow one pattern. playUntil advances the dialogues and effects,
 * and place puts the player near the exit. hold then walks until GameState changes, and nextState
 * checks the new scene and paints it once.
 */
import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job 14: the story from the village's exit to the ending. Each scene is entered through the
 * previous one's exit, plays its opening and scripted dialogues, and its exit leads on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
	static Game g = Game.start();
	/**
	 * No answer is named, so playUntil presses fire on whichever answer the arrow is on.
	 */
	static Map<Integer, Integer> none = new HashMap<>();

	/**
	 * Waits up to 60 seconds for the state, checks Mission and ScreenID, and paints once, so a
	 * drawing fault in the new scene fails here as an AssertionError.
	 */
	static void nextState(int state, int mission, int screen) {
		g.waitFor("state " + state, () -> g.i("GameState") == state);
		assertEquals(mission, g.i("Mission"));
		assertEquals(screen, g.i("ScreenID"));
		g.draw();
	}

	@Test
	public void s05_villageExitLeadsOutAndThePartyWalksOff() {
		// With map offset (-480, -304), map position (688, 600) puts the player on screen at (208,
		// 296).
		g.enter(5, 0, 1, -480, -304, 688, 600);
		g.hold(Game.RIGHT, "the village exit", () -> g.i("GameState") != 5);
		nextState(6, 1, 0);
		assertTrue("state 6 opens with a pan", g.b("isScreenMove"));
		// The pan and dialogues are over once strIndex is 3 and neither a dialogue nor a screen
		// effect is showing.
		g.playUntil("the party's last stop", none, () -> g.i("strIndex") == 3 && !g.b("isJuQing") && !g.b("isShowScreenTx"));
		assertEquals(112, g.mapX());
		assertFalse("Jie and Mei leave the screen", g.b("isShowJM"));
		g.place(608, 320);
		g.hold(Game.RIGHT, "the exit", () -> g.i("GameState") != 6);
		nextState(7, 1, 1);
	}

	@Test
	public void s07_explosionFightAndTeleport() {
		// Relies on s05 having entered state 7.
		assertTrue(g.b("isBlackBack") && g.b("isJuQing"));
		g.playUntil("the explosion", none, () -> g.i("strIndex") == -1 && !g.b("isShowScreenTx"));
		for (int[] role : g.stats()) {
			role[4] = 300; // a party strong enough to end the fight at once
		}
		g.place(496, 400);
		// GameState 2 is the load screen that leads into the fight, so nextState then waits for
		// state 4.
		g.playUntil("the fight", none, () -> g.i("GameState") == 2);
		nextState(4, 1, 1);
		assertEquals(16, g.i("npcID"));
		g.fightCommand(0);
		// A won fight returns to the scene it left.
		nextState(7, 1, 1);
		assertTrue(((boolean[]) g.get("npcFlag"))[16]);
		g.place(528, 384);
		// Walking up stops as soon as the uncle's dialogue opens.
		g.hold(Game.UP, "the uncle", () -> g.b("isJuQing"));
		assertEquals(3, g.i("strIndex"));
		g.playUntil("the teleport", none, () -> g.i("GameState") != 7);
		nextState(8, 2, 0);
	}

	@Test
	public void s08_caveOpensWithTheShakeAndItsExitLeadsDeeper() {
		assertTrue(g.b("isJuQing") && g.b("isShowJM"));
		g.playUntil("the end of the opening", none, () -> g.i("strIndex") == 1 && !g.b("isShowScreenTx"));
		g.place(584, 400);
		g.hold(Game.DOWN, "the exit", () -> g.i("GameState") != 8);
		nextState(9, 2, 1);
	}

	@Test
	public void s09_caveTriggerPanAndExit() {
		assertFalse("no opening", g.b("isJuQing"));
		g.place(192, 128);
		g.hold(Game.RIGHT, "the trigger", () -> g.b("isShowScreenTx"));
		g.playUntil("the end of the way through", none, () -> g.i("strIndex") == 2 && !g.b("isJuQing") && !g.b("isShowScreenTx"));
		g.place(352, 80);
		g.hold(Game.UP, "the exit", () -> g.i("GameState") != 9);
		nextState(10, 2, 2);
	}

	@Test
	public void s10_templeQuestionsLeadOn() {
		// ResGen gives daoJuSpx two actions of four frames each. The check samples the two frame
		// indexes 50 times about 30 ms apart and requires both to stay inside their sequences.
		short[][] seq = (short[][]) Game.get(g.get("daoJuSpx"), "actionSequence");
		for (int n = 0; n < 50; n++) {
			assertTrue("the lamp and the fire loop over their frames",
					g.i("lanPingFrameIndex") < seq[0].length && g.i("biHuoFrameIndex") < seq[1].length);
			Game.sleep(30);
		}
		// Keys are strIndex values and values are answer positions. playUntil taps down until
		// jianTouYindex matches, then fire.
		Map<Integer, Integer> answers = new HashMap<>();
		answers.put(1, 1);
		answers.put(5, 2);
		answers.put(8, 0);
		answers.put(11, 2);
		g.playUntil("the temple's end", answers, () -> g.i("GameState") != 10);
		nextState(11, 3, 0);
	}

	@Test
	public void s11_villageOutskirtsOpenAndExit() {
		assertTrue(g.b("isBlackBack"));
		g.playUntil("the end of the opening", none, () -> g.i("strIndex") == 2 && !g.b("isJuQing") && !g.b("isShowScreenTx"));
		g.place(32, 320);
		g.hold(Game.LEFT, "the exit", () -> g.i("GameState") != 11);
		nextState(12, 3, 1);
	}

	@Test
	public void s12_villageTaskOpensTheWayOn() {
		g.playUntil("the task", none, () -> g.i("strIndex") == 1 && !g.b("isShowScreenTx"));
		assertEquals(1, ((int[]) g.get("RenWuFlag"))[1]);
		int startX = g.mapX();
		// mapX 24 is the left border in the walking tests. After 300 ms the state is still 12, so
		// the exit stays shut until the task is done.
		g.hold(Game.LEFT, "the closed exit", () -> g.mapX() == 24);
		Game.sleep(300);
		assertEquals("the exit waits for the task", 12, g.i("GameState"));
		g.hold(Game.RIGHT, "the start", () -> g.mapX() == startX);
		// The trigger lies on a row at or above map y 176, to the left of it.
		g.hold(Game.UP, "the trigger's row", () -> g.mapY() <= 176);
		g.hold(Game.LEFT, "the trigger", () -> g.b("isShowScreenTx"));
		g.playUntil("the task done", none, () -> g.i("strIndex") == 5 && !g.b("isJuQing"));
		// The task flag moves from 1, given by the opening, to 3.
		assertEquals(3, ((int[]) g.get("RenWuFlag"))[1]);
		g.place(32, 640);
		g.hold(Game.LEFT, "the exit", () -> g.i("GameState") != 12);
		nextState(13, 4, 0);
	}

	@Test
	public void s13_abyssPathsLeadDown() {
		g.place(288, 32);
		g.hold(Game.UP, "the exit", () -> g.i("GameState") != 13);
		nextState(14, 4, 1);
		g.place(368, 416);
		g.hold(Game.RIGHT, "the exit", () -> g.i("GameState") != 14);
		nextState(15, 4, 2);
	}

	@Test
	public void s15_abyssDialoguesEndTheGame() {
		g.playUntil("the abyss floor", none, () -> g.i("GameState") != 15);
		nextState(16, 4, 3);
		assertFalse("no opening", g.b("isJuQing"));
		// The game menu is opened with the left soft key. Its page is then forced to the task page
		// through the fields, and it is painted and closed again.
		g.tap(Game.LEFT_SOFT);
		g.set("isDan", false);
		g.set("GameMenuIndex", 1);
		g.draw(); // the task page names this screen's task
		g.tap(Game.RIGHT_SOFT);
		assertFalse(g.b("isShowMenu"));
		g.hold(Game.RIGHT, "the first of the last two", () -> g.b("isJuQing"));
		assertEquals(1, g.i("strIndex"));
		// The last dialogues end the game back at the title.
		g.playUntil("the title", none, () -> g.i("GameState") == 1);
	}
}
