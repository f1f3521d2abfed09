package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;

import test.hh;

/**
 * Starts test.tt in MicroEmulator's Headless, once a JVM, and waits for the screens it shows.
 */
class Emu
{
	static hh start() throws Exception
	{
		Headless.main(new String[]{"--appclassloader","system","--impl","org.microemu.cldc.file.FileSystem","test.tt"});
		return (hh)shown(hh.class);
	}
	
	/** Waits up to 5 s for a screen of the class c. */
	static Displayable shown(Class<?> c) throws InterruptedException
	{
		for(int i=0;i<100 && (MIDhack.d==null || !c.isInstance(MIDhack.d.getCurrent()));i++)Thread.sleep(50);
		return MIDhack.d.getCurrent();
	}
	
	/** Opens Settings with a key, types the values in and presses Save or Cancel. */
	static void settings(int key,int type,String... values) throws Exception
	{
		((agrj_0)shown(agrj_0.class)).keyPressed(key);
		Form form=(Form)shown(SettingsForm.class);
		for(int i=0;i<values.length;i++)((TextField)form.get(i)).setString(values[i]);
		((SettingsForm)form).commandAction(new Command("",type,1),form);
	}
	
	static int[] pixels(Image img)
	{
		int w=img.getWidth(),h=img.getHeight();
		int[] p=new int[w*h];
		img.getRGB(p,0,w,0,0,w,h);
		return p;
	}
}
