import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MainMIDlet in MicroEmulator's headless device and plays it through MainCanvas's
 * key handlers. The emulator loads the game in its own class loader, so the canvas and its
 * characters are reached by reflection.
 */
class Game {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final MIDlet midlet;
	final Object canvas;

	private Game(MIDlet midlet, Object canvas) {
		this.midlet = midlet;
		this.canvas = canvas;
	}

	/** Starts the MIDlet and waits for the main menu. */
	static Game start() {
		Headless.main(new String[] { "--rms", "memory", "MainMIDlet" });
		MIDlet m = null;
		Object c = null;
		for (int i = 0; i < 200 && c == null; i++) {
			m = MIDletBridge.getCurrentMIDlet();
			c = m == null ? null : Display.getDisplay(m).getCurrent();
			sleep(50);
		}
		Game g = new Game(m, c);
		g.waitFor("main menu", () -> g.i("GameState") == 1);
		return g;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Field field(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = field(o.getClass(), name);
			if (f.getType() == byte.class) {
				f.setByte(o, ((Number) value).byteValue());
			} else {
				f.set(o, value);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	Object get(String name) {
		return get(canvas, name);
	}

	int i(String name) {
		return ((Number) get(name)).intValue();
	}

	boolean b(String name) {
		return (Boolean) get(name);
	}

	void set(String name, Object value) {
		set(canvas, name, value);
	}

	int[][] stats() {
		return (int[][]) get("roleShuXing");
	}

	Object role() {
		return get("Man_role");
	}

	/** The player's position on the map (the screen position less the map offset). */
	int mapX() {
		return (Integer) get(role(), "x") - (Integer) get(get("map"), "x");
	}

	int mapY() {
		return (Integer) get(role(), "y") - (Integer) get(get("map"), "y");
	}

	/** Calls a method of MainCanvas that takes a key code, or nothing when key is null. */
	void call(String method, Integer key) {
		try {
			Method m = key == null ? canvas.getClass().getDeclaredMethod(method)
					: canvas.getClass().getDeclaredMethod(method, int.class);
			m.setAccessible(true);
			if (key == null) {
				m.invoke(canvas);
			} else {
				m.invoke(canvas, key);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses a key, keeps it down for a frame and lets it go. */
	void tap(int key) {
		call("keyPressed", key);
		sleep(120);
		call("keyReleased", key);
		sleep(60);
	}

	/** Paints the current screen into an image, as the display would; a drawing fault throws here. */
	javax.microedition.lcdui.Image draw() {
		javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(240, 320);
		try {
			Method m = canvas.getClass().getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
			m.setAccessible(true);
			m.invoke(canvas, img.getGraphics());
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new AssertionError("paint failed", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return img;
	}

	/** Presses and releases a key at once, for checks of what the press itself does. */
	void press(int key) {
		call("keyPressed", key);
		call("keyReleased", key);
	}

	/** Holds a key until the condition holds, then lets it go. */
	void hold(int key, String what, Cond c) {
		call("keyPressed", key);
		waitFor(what, c);
		call("keyReleased", key);
		sleep(200);
	}

	void waitFor(String what, Cond c) {
		waitFor(what, 60000, c);
	}

	void waitFor(String what, long ms, Cond c) {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (GameState " + get("GameState") + ")");
			}
			sleep(20);
		}
	}

	/** Presses fire until the story dialogue ends. */
	void talkThrough() {
		waitFor("dialogue", () -> b("isJuQing"));
		for (int n = 0; b("isJuQing") && n < 400; n++) {
			tap(FIRE);
		}
		waitFor("dialogue end", () -> !b("isJuQing"));
	}

	/**
	 * Plays the story on: advances every dialogue with fire, picks the answer that answers[strIndex]
	 * names where a dialogue asks (the first one otherwise), and waits through walks and screen
	 * effects, until the condition holds.
	 */
	void playUntil(String what, java.util.Map<Integer, Integer> answers, Cond done) {
		long end = System.currentTimeMillis() + 120000;
		while (!done.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out playing on to " + what + " (GameState " + get("GameState")
						+ ", strIndex " + get("strIndex") + ")");
			}
			if (b("isJuQing") && !b("isMove") && !b("isScreenMove") && !b("isShowScreenTx") && b("isDialog")) {
				Integer want = answers.get(i("strIndex"));
				tap(b("isSelectAnswer") && want != null && i("jianTouYindex") != want ? DOWN : FIRE);
			} else {
				sleep(40);
			}
		}
	}

	/**
	 * Puts the player at map position (x, y) in the running scene, the map scrolled as walking
	 * there would leave it.
	 */
	void place(int x, int y) {
		Object map = get("map");
		int w = (Integer) get(map, "mapW"), h = (Integer) get(map, "mapH");
		int mx = Math.max(-(w - 240), Math.min(0, 120 - x)), my = Math.max(-(h - 320), Math.min(0, 160 - y));
		set(map, "x", mx);
		set(map, "y", my);
		set(role(), "x", x + mx);
		set(role(), "y", y + my);
		sleep(100);
	}

	/** Picks the formation, then the same command for the three roles. */
	void fightCommand(int action) {
		waitFor("the formation panel", () -> i("fightState") == 0 && !b("isFightBegin"));
		tap(FIRE);
		org.junit.Assert.assertEquals(1, i("fightState"));
		for (int k = 0; k < action; k++) {
			tap(RIGHT);
		}
		org.junit.Assert.assertEquals(action, i("fightActionIndex"));
		for (int role = 0; role < 3; role++) {
			tap(FIRE);
		}
		org.junit.Assert.assertTrue(b("isFightBegin"));
	}

	/** Presses fire until the fight tutorial's dialogue ends. */
	void talkThroughFight() {
		for (int n = 0; b("isFightJiaoXue") && n < 400; n++) {
			tap(FIRE);
		}
		waitFor("the tutorial's end", () -> !b("isFightJiaoXue"));
	}

	/**
	 * Loads a scene the way the game does it (the fields a scene change, a fight or a load set,
	 * then the load screen), with the player at map position (x, y) and the map offset given.
	 */
	void enter(int state, int mission, int screen, int mapX, int mapY, int x, int y) {
		set("Mission", mission);
		set("ScreenID", screen);
		set("mapX", mapX);
		set("mapY", mapY);
		set("roleX", x + mapX);
		set("roleY", y + mapY);
		set("roleAction", 1);
		set("initState", (byte) state);
		set("GameState", (byte) 2);
		waitFor("state " + state, () -> i("GameState") == state);
		sleep(200);
	}

	interface Cond {
		boolean holds();
	}
}
