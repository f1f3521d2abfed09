/*
 * Stores the Display of the most recently constructed MIDlet in the static field d for other
 * classes.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 取代游戏的MIDlet类
 */
public abstract class MIDhack extends MIDlet
{
	public static Display d;//当前MIDlet的显示对象
	
	public MIDhack()
	{
		d=Display.getDisplay(this);
	}
}
