/*
 * Demo subclass that fills the screen black and draws the last pressed key code in red, repainting
 * on each key.
 */
package test;

import javax.microedition.lcdui.Graphics;

import teldetec.microedition.lcdui.agrj_0;

public class hh extends agrj_0
{
	private int keyCode;
	protected void Paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0,0,getWidth(),getHeight());
		g.setColor(0xff0000);
		g.drawString(keyCode+"",20,20,Graphics.TOP|Graphics.LEFT);
	}
	
	protected void KeyPressed(int keyCode)
	{
		this.keyCode=keyCode;
		this.repaint();
	}
}
