package gamepay;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the billing SDK, which can't be had here. It takes no payment and grants nothing:
 * pay always answers unpaid and leaves the screen as it is.
 */
public class PaySystem {
	public static String getCompanyName() {
		return "(计费服务替身)";
	}

	public static String getCompanyPhone() {
		return "000-00000000";
	}

	/** Always false: nothing was paid. */
	public static boolean pay(MIDlet midlet, Displayable current, int fee, String title, int screenX, int screenW,
			int screenH, int okKey, int backKey, String feeImage, String firstImage, int okX, int okY, int okW, int okH,
			int backX, int backY, int backW, int backH) {
		return false;
	}
}
