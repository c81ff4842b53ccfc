/*
 * Checks the village in one shared Game. The static block enters it as a load does, and the tests
 * run in name order, each starting from the position, money, task flags and strIndex the previous
 * one left. For example, e expects strIndex 3 from the elder in c and 50 money left by the shop in
 * b.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 6-11 in the village (state 5): walk, talk, shop, game menu, system menu, save and continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VillageTest {
	static Game g = Game.start();
	static {
		// the village as a load puts it: at the start, without its opening dialogue
		g.enter(5, 0, 1, 0, 0, 112, 128);
	}

	@Test
	public void a_walkScrollsTheMapAndStopsAtTheWall() {
		// Map y 24 is where the top wall stops the player. The 300 ms wait checks that the player
		// stays there.
		g.hold(Game.UP, "the top wall", () -> g.mapY() == 24);
		Game.sleep(300);
		assertEquals("the border stops the player", 24, g.mapY());
		// While the map scrolls, the player is kept at screen x 120 and the map offset goes
		// negative.
		g.hold(Game.RIGHT, "the map to scroll", () -> g.mapX() >= 200);
		assertEquals("the player stays centred", 120, Game.get(g.role(), "x"));
		assertTrue((Integer) Game.get(g.get("map"), "x") < 0);
		g.hold(Game.LEFT, "the left wall", () -> g.mapX() == 24);
		Game.sleep(300);
		assertEquals(24, g.mapX());
		assertEquals("released, the player stands facing left", 2, Game.get(g.role(), "action"));
	}

	@Test
	public void b_shopBuysWithEnoughMoneyAndRefusesWithout() {
		g.hold(Game.RIGHT, "the merchant's column", () -> g.mapX() >= 160);
		// Walking down stops as soon as the merchant's dialogue opens.
		g.hold(Game.DOWN, "the merchant", () -> g.b("isJuQing"));
		assertEquals(25, g.i("npcID"));
		assertEquals(11, g.i("strIndex"));
		g.talkThrough();
		g.tap(Game.FIRE);
		g.waitFor("the shop", () -> g.b("isBuy") && g.b("isDialog"));
		int[][] s = g.stats();
		int potions = s[1][24];
		assertEquals(300, s[1][31]);
		// press releases at once, so each purchase is checked right away. The first item costs 50
		// and adds a potion at s[1][24], taking 300 to 250.
		g.press(Game.LEFT_SOFT);
		assertEquals(1, g.i("isBuySuccess"));
		assertEquals(250, s[1][31]);
		assertEquals(potions + 1, s[1][24]);
		for (int i = 0; i < 3; i++) {
			g.tap(Game.RIGHT);
		}
		// Three rights reach the item that costs 200 and sets s[1][30], taking 250 to 50. A second
		// buy is refused with code 2.
		g.press(Game.LEFT_SOFT);
		assertEquals(50, s[1][31]);
		assertEquals(1, s[1][30]);
		g.press(Game.LEFT_SOFT);
		assertEquals("not enough money", 2, g.i("isBuySuccess"));
		assertEquals(50, s[1][31]);
		g.tap(Game.RIGHT_SOFT);
		g.waitFor("the shop to close", () -> !g.b("isJuQing"));
		assertTrue(g.b("isShangRenDialog"));
	}

	@Test
	public void c_talkingToTheElderGivesTheQuest() {
		g.hold(Game.LEFT, "the elder's column", () -> g.mapX() <= 96);
		g.hold(Game.DOWN, "the elder", () -> g.b("isJuQing"));
		assertEquals(23, g.i("npcID"));
		g.talkThrough();
		assertEquals(1, ((int[]) g.get("RenWuFlag"))[0]);
	}

	@Test
	public void d_gameMenuDrinksAPotionAndSpendsASkillPoint() {
		int[][] s = g.stats();
		g.tap(Game.LEFT_SOFT);
		assertTrue(g.b("isShowMenu") && g.b("isSelectRole"));
		g.tap(Game.FIRE);
		assertFalse(g.b("isSelectRole"));
		g.tap(Game.RIGHT);
		assertEquals(1, g.i("GameMenuIndex"));
		// With hp set to 100, a potion adds 250 and is capped at the maximum of 300. At the
		// maximum a further fire uses no potion.
		s[0][0] = 100;
		int potions = s[1][24];
		g.tap(Game.FIRE);
		assertEquals("250 more, capped at the maximum", 300, s[0][0]);
		assertEquals(potions - 1, s[1][24]);
		g.tap(Game.FIRE);
		assertEquals("no potion is used at the maximum", potions - 1, s[1][24]);
		g.tap(Game.RIGHT);
		assertEquals(2, g.i("GameMenuIndex"));
		// s[0][14] rises by one and s[0][20], the points left, drops to 0, so the next fire
		// changes nothing.
		int skill = s[0][14];
		g.tap(Game.FIRE);
		assertEquals(skill + 1, s[0][14]);
		assertEquals(0, s[0][20]);
		g.tap(Game.FIRE);
		assertEquals("no point left", skill + 1, s[0][14]);
		// The first right soft key leaves the page and the second closes the menu.
		g.tap(Game.RIGHT_SOFT);
		g.tap(Game.RIGHT_SOFT);
		assertFalse(g.b("isShowMenu"));
	}

	@Test
	public void e_systemMenuSavesAndContinueLoadsTheSameSpot() {
		// Records the spot, map offset and strIndex before saving, to compare after the reload.
		int x = g.mapX(), y = g.mapY(), mapX = (Integer) Game.get(g.get("map"), "x"), strIndex = g.i("strIndex");
		assertEquals("the elder's dialogue", 3, strIndex);
		g.tap(Game.RIGHT_SOFT);
		assertTrue(g.b("isShowSystemMenu"));
		// System menu item 3 toggles music, item 1 saves, and item 4 returns to the title.
		g.set("menuIndex", 3);
		g.tap(Game.FIRE);
		assertFalse("music off", g.b("isMusic"));
		g.tap(Game.FIRE);
		assertTrue(g.b("isMusic"));
		g.set("menuIndex", 1);
		g.tap(Game.FIRE);
		assertTrue(g.b("isWrite"));
		g.tap(Game.RIGHT_SOFT);
		assertTrue(g.b("isSaveOk"));
		g.tap(Game.RIGHT_SOFT);
		assertFalse(g.b("isWrite"));
		g.set("menuIndex", 4);
		g.tap(Game.FIRE);
		assertTrue(g.b("isReMainMenu"));
		g.tap(Game.RIGHT_SOFT);
		g.waitFor("the title", () -> g.i("GameState") == 1);
		assertFalse(g.b("isReMainMenu") || g.b("isSaveOk"));

		// On the title, item 1 continues from the saved record.
		g.set("menuIndex", 1);
		g.tap(Game.FIRE);
		g.waitFor("the saved scene", () -> g.i("GameState") == 5);
		Game.sleep(200);
		assertEquals(x, g.mapX());
		assertEquals(y, g.mapY());
		assertEquals(mapX, Game.get(g.get("map"), "x"));
		assertEquals("the record gives strIndex back", strIndex, g.i("strIndex"));
		assertEquals(50, g.stats()[1][31]);
		assertEquals(1, ((int[]) g.get("RenWuFlag"))[0]);
		assertFalse("a load opens no dialogue", g.b("isJuQing"));
	}
}
