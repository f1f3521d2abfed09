/*
 * A test MIDlet whose constructor shows an hh screen on its Display, which is also kept in the
 * static dd; its lifecycle methods do nothing.
 */
package test;

import javax.microedition.lcdui.Display;

import teldetec.microedition.lcdui.MIDhack;

public class tt extends MIDhack
{
	public static Display dd;
	
	private hh screen;
	
	public tt()
	{
		dd=Display.getDisplay(this);
		screen=new hh();
		dd.setCurrent(screen);
	}
	
	public void startApp() { }
	public void pauseApp() { }
	public void destroyApp(boolean unconditional) { }
}
