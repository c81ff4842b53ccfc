import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 12 and 13: fights entered from the village, the tutorial, a win and a loss, the turn order and the party heal. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
	static Game g = Game.start();

	@Test
	public void a_firstFightRunsTheTutorialAndIsWon() {
		g.enter(5, 0, 1, 0, 0, 112, 128);
		int money = g.stats()[1][31];
		g.hold(Game.RIGHT, "the first enemy", () -> g.b("isJuQing"));
		assertEquals(1, g.i("npcID"));
		int x = g.mapX(), y = g.mapY();
		g.talkThrough();
		g.waitFor("the fight", () -> g.i("GameState") == 4);
		assertEquals(5, g.i("preState"));
		assertTrue(g.b("isFightJiaoXue"));
		assertEquals(12, g.i("strIndex"));
		assertEquals("three roles and one enemy", 4, ((java.util.Vector<?>) g.get("chaV")).size());

		// each step of the tutorial dialogue shows the part of the fight screen it explains
		g.waitFor("the tutorial dialogue", () -> g.b("isDialog"));
		while (g.i("dialogIndex") < 12) {
			g.tap(Game.FIRE);
		}
		assertEquals(1, g.i("fightState"));
		while (g.i("dialogIndex") < 18) {
			g.tap(Game.FIRE);
		}
		assertEquals(1, g.i("fightActionIndex"));
		assertTrue(g.b("isShowPosion"));
		assertEquals(5, g.i("fightSonMenuAciton"));
		while (g.i("dialogIndex") < 23) {
			g.tap(Game.FIRE);
		}
		assertTrue(g.b("isShowDaoJu"));
		assertFalse(g.b("isShowPosion"));
		g.talkThroughFight();
		assertFalse(g.b("isFightJiaoXue"));
		assertEquals(0, g.i("fightState"));

		g.fightCommand(0);
		g.waitFor("the win", () -> g.b("isWin"));
		g.waitFor("the village", () -> g.i("GameState") == 5);
		assertEquals("back at the saved spot", x, g.mapX());
		assertEquals(y, g.mapY());
		assertTrue(((boolean[]) g.get("npcFlag"))[1]);
		assertEquals("the reward", money + 50, g.stats()[1][31]);
		assertEquals("after the first fight the story goes on", 1, g.i("strIndex"));
		assertFalse("no opening after a fight", g.b("isJuQing"));
	}

	@Test
	public void b_lostFightGoesBackToTheTitle() {
		g.enter(5, 0, 1, -424, 0, 544, 208);
		g.talkThrough(); // entered from a scene, the village opens with its dialogue
		for (int[] role : g.stats()) {
			role[0] = 1;
		}
		g.hold(Game.UP, "the second enemy", () -> g.b("isJuQing"));
		assertEquals(2, g.i("npcID"));
		g.talkThrough();
		g.waitFor("the fight", () -> g.i("GameState") == 4);
		g.fightCommand(4);
		g.waitFor("the loss", () -> g.b("isLose"));
		g.waitFor("the title", () -> g.i("GameState") == 1);
		assertFalse(((boolean[]) g.get("npcFlag"))[2]);
	}

	@Test
	public void c_theFastestLivingRoleActsFirstAndThePartyHealStopsAtTheMaximum() {
		for (int[] role : g.stats()) {
			role[0] = role[32];
			role[1] = role[33];
		}
		g.enter(5, 0, 1, -424, 0, 544, 208); // from the title, as a load: no opening
		g.hold(Game.UP, "the second enemy", () -> g.b("isJuQing"));
		g.talkThrough();
		g.waitFor("the fight", () -> g.i("GameState") == 4);
		java.util.Vector<?> chaV = (java.util.Vector<?>) g.get("chaV");
		Game.set(chaV.elementAt(0), "hp", 0);
		Game.set(chaV.elementAt(0), "isDead", true); // role 0 has fallen
		// dice that always roll 0, so role 1's first roll casts the party heal
		g.set("rand", new java.util.Random() {
			public int nextInt() {
				return 0;
			}
		});
		g.fightCommand(0);
		g.waitFor("the first to act", () -> v(chaV, 1, "fightFlag") + v(chaV, 2, "fightFlag") > 0);
		assertEquals("role 2 (speed 42) acts before role 1 (speed 26)", 1, v(chaV, 2, "fightFlag"));
		g.waitFor("role 1's heal", () -> v(chaV, 1, "mp") < v(chaV, 1, "maxMp"));
		Game.sleep(200);
		assertEquals("the heal stops at role 2's maximum", v(chaV, 2, "maxHp"), v(chaV, 2, "hp"));
	}

	static int v(java.util.Vector<?> chaV, int i, String field) {
		return (Integer) Game.get(chaV.elementAt(i), field);
	}
}
