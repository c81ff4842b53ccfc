/*
 * Shows MainCanvas when the MIDlet starts. On exit it calls the canvas's hideNotify, then tells
 * the platform the MIDlet is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MainMIDlet extends MIDlet
{
	MainCanvas mc=new MainCanvas(this);
	Display dis=Display.getDisplay(this);
	protected void startApp() throws MIDletStateChangeException 
	{
		dis.setCurrent(mc);
	}
	protected void destroyApp(boolean arg0) throws MIDletStateChangeException 
	{
		mc.hideNotify();
	}
	protected void pauseApp() 
	{	
	}
	public void exit() 
	{
		try {
		     destroyApp(false);
		        }
		catch (MIDletStateChangeException e) {
		        }
		notifyDestroyed();
		System.gc();
	}
	
	
}
