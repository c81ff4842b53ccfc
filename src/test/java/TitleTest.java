/*
 * Checks the title screen in one shared Game, running in name order, and each test starts from the
 * menu index and music state the previous one left. The last test destroys the MIDlet, so it must
 * stay last.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Jobs 1-4 and 15: the start, the main menu, music, pause and exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
	static Game g = Game.start();

	@Test
	public void a_logoLeadsToTheMenuWithMusic() {
		assertEquals(1, g.i("GameState"));
		assertTrue(g.b("isMusic"));
		assertNull("the logos are freed", g.get("logoImg"));
	}

	@Test
	public void b_leftAndRightWrapOverTheSixItems() {
		// The six items wrap. Left from 0 gives 5, then two rights give 0 and 1, and left gives 0
		// again.
		g.tap(Game.LEFT);
		assertEquals(5, g.i("menuIndex"));
		g.tap(Game.RIGHT);
		g.tap(Game.RIGHT);
		assertEquals(1, g.i("menuIndex"));
		g.tap(Game.LEFT);
		assertEquals(0, g.i("menuIndex"));
	}

	@Test
	public void c_helpAndAboutOpenWithFireAndCloseWithTheRightSoftKey() {
		// Three rights from 0 reach item 3, help, and one more reaches 4, about.
		for (int i = 0; i < 3; i++) {
			g.tap(Game.RIGHT);
		}
		g.tap(Game.FIRE);
		assertTrue(g.b("isShowHelp"));
		g.tap(Game.RIGHT_SOFT);
		assertFalse(g.b("isShowHelp"));
		g.tap(Game.RIGHT);
		g.tap(Game.FIRE);
		assertTrue(g.b("isShowAbout"));
		String about = (String) Game.get(g.get("aboutString"), "string");
		assertTrue(about, about.contains(gamepay.PaySystem.getCompanyName()) && about.contains(gamepay.PaySystem.getCompanyPhone()));
		g.tap(Game.RIGHT_SOFT);
		assertFalse(g.b("isShowAbout"));
	}

	@Test
	public void d_musicItemSwitchesMusicOffAndOn() {
		g.set("menuIndex", 2);
		g.tap(Game.FIRE);
		assertFalse(g.b("isMusic"));
		g.tap(Game.FIRE);
		assertTrue(g.b("isMusic"));
	}

	@Test
	public void e_pauseShowsThePromptAndFireResumes() {
		// hideNotify takes no argument, so it is called with a null key. Count is sampled before
		// and must not move during 300 ms.
		g.call("hideNotify", null);
		int count = g.i("Count");
		Game.sleep(300);
		assertTrue(g.b("isHideNotify"));
		assertEquals("the game stands still", count, g.i("Count"));
		g.tap(Game.RIGHT);
		assertTrue("only fire resumes", g.b("isHideNotify"));
		g.tap(Game.FIRE);
		assertFalse(g.b("isHideNotify"));
		assertNotNull("the menu music is loaded again", Game.get(g.get("music"), "player"));
		g.waitFor("the game to run on", () -> g.i("Count") > count);
	}

	@Test
	public void f_exitAsksThenTheLeftSoftKeyCancelsAndTheRightQuits() {
		g.set("menuIndex", 5);
		g.tap(Game.FIRE);
		assertTrue(g.b("isShowExit"));
		g.tap(Game.LEFT_SOFT);
		assertFalse(g.b("isShowExit"));
		// menuIndex is still 5, so fire reopens the exit prompt.
		g.tap(Game.FIRE);
		g.tap(Game.RIGHT_SOFT);
		g.waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != g.midlet);
	}
}
