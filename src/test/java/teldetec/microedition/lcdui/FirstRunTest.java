/*
 * Drives the library on a fresh emulator start with no settings saved. Every test shares one
 * screen from Emu.start, and backToGame puts it back on display before each test, since a key
 * press can leave the settings form shown. After key presses or Emu.settings, the tests check the
 * static fields of agrj_0 and Util, and that no record store exists.
 */
package teldetec.microedition.lcdui;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import test.hh;

/**
 * Before any settings are saved: start, game keys, first run, cancel, a mistake, full screen.
 */
public class FirstRunTest
{
	static hh screen;
	
	@BeforeClass
	public static void start() throws Exception
	{
		screen=Emu.start();
	}
	
	@Before
	public void backToGame() throws Exception
	{
		// Restores the shared screen, which anyKeyOpensSettingsWithDefaults leaves hidden behind
		// the settings form.
		MIDhack.d.setCurrent(screen);
		Emu.shown(hh.class);
	}
	
	@Test
	public void startShowsGameFrameThroughBuffer()
	{
		screen.serviceRepaints();
		Image shown=Image.createImage(screen.getWidth(),screen.getHeight());
		screen.paint(shown.getGraphics());
		int[] frame=Emu.pixels(shown);
		assertArrayEquals(Emu.pixels(agrj_0.SaveImage),frame);
		// The mask drops alpha, so the top-left pixel must be pure black in RGB.
		assertEquals(0,frame[0]&0xffffff);
		boolean red=false;
		// A red pixel has zero green and blue bytes and a nonzero red byte, for example
		// 0xffff0000.
		for(int p:frame)red|=(p&0xffff)==0 && (p&0xff0000)!=0;
		assertTrue("key code drawn in red",red);
	}
	
	@Test
	public void gameKeyPressedRunsAfterKeyPressed() throws Exception
	{
		screen.keyPressed(53);
		java.lang.reflect.Field code=hh.class.getDeclaredField("keyCode");
		code.setAccessible(true);
		assertEquals(53,code.getInt(screen));
	}
	
	@Test
	public void anyKeyOpensSettingsWithDefaults() throws Exception
	{
		screen.keyPressed(49);
		Form form=(Form)Emu.shown(SettingsForm.class);
		// These defaults are the same values that assertUnchanged expects: the path, two keys of
		// 42 and level 1.
		String[] defaults={"file:///e:/ScreenShot_","42","42","1"};
		for(int i=0;i<4;i++)assertEquals(defaults[i],((TextField)form.get(i)).getString());
	}
	
	@Test
	public void cancelReturnsAndChangesNothing() throws Exception
	{
		Emu.settings(50,Command.CANCEL,"file:///x/","1","2","3");
		assertSame(screen,Emu.shown(hh.class));
		assertUnchanged();
	}
	
	@Test
	public void nonNumericKeyChangesAndStoresNothing() throws Exception
	{
		Emu.settings(50,Command.OK,"file:///x/","abc","2","3");
		assertSame(screen,Emu.shown(hh.class));
		assertUnchanged();
	}
	
	@Test
	public void fullScreenModeRebuildsBufferForNewHeight() throws Exception
	{
		int full=screen.getHeight();
		screen.SetFullScreenMode(false);
		assertTrue(screen.getHeight()<full);
		assertEquals(screen.getHeight(),agrj_0.SaveImage.getHeight());
		// Restores full screen so that later tests see the full height.
		screen.SetFullScreenMode(true);
	}
	
	private static void assertUnchanged()
	{
		assertFalse(agrj_0.set);
		assertEquals(42,agrj_0.jiekey);
		assertEquals(42,agrj_0.setkey);
		assertEquals(1,Util.level);
		assertEquals("file:///e:/ScreenShot_",Util.savepath);
		// Null means no record store exists, so nothing was saved.
		assertNull(RecordStore.listRecordStores());
	}
}
