import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: a new game runs the load screen and the intro, and lands in the village. */
public class NewGameTest {
	@Test
	public void newGameLoadsTheIntroAndItsEndEntersTheVillage() {
		Game g = Game.start();
		g.tap(Game.FIRE);
		assertEquals(2, g.i("GameState"));
		assertTrue("a new game asks the billing stand-in", g.b("isWillPay"));
		assertNotNull(g.get("loadBack"));
		g.waitFor("the intro", () -> g.i("GameState") == 3);
		assertEquals(0, g.i("Mission"));

		// -7 skips the scrolling text straight to the fade
		g.tap(Game.RIGHT_SOFT);
		assertEquals(2, g.i("isOk"));
		g.waitFor("the first dialogue", () -> g.b("isDialog"));
		assertEquals("the map has scrolled up to 0", 0, Game.get(g.get("map"), "y"));
		for (int line = 1; line <= 16; line++) {
			int want = line;
			g.waitFor("dialogue line " + (line - 1), () -> g.b("isDialog") && !g.b("isMove"));
			g.tap(Game.FIRE);
			g.waitFor("line " + want, () -> g.i("dialogIndex") == want);
		}
		g.waitFor("the village", () -> g.i("GameState") == 5);
		assertEquals(1, g.i("ScreenID"));
		assertTrue("the village opens with its dialogue", g.b("isJuQing"));
		assertEquals(0, g.i("strIndex"));
	}
}
