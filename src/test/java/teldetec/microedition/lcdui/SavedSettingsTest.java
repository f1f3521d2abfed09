/*
 * Checks the library after settings are saved once, in startAndSave, with key 35, key 50, level 9
 * and PATH. All tests share that screen and state. They check the stored record, and use a second
 * class loader that reruns the static initializers over the same record store. They also check
 * that key 50 reopens the settings and that key 35 writes numbered PNGs into the shots folder.
 * shoot waits for agrj_0.jie to clear, and the failing-path test restores Util.savepath
 * afterwards.
 */
package teldetec.microedition.lcdui;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import test.hh;

/**
 * Once settings are saved: save, load at start, settings key, screenshot key.
 */
public class SavedSettingsTest
{
	static final String PATH="file:///t/shot_";
	static hh screen;
	static File shots;
	
	@BeforeClass
	public static void startAndSave() throws Exception
	{
		// The test reads the files written under PATH from this folder in the emulator's
		// filesystem under the user's home.
		shots=new File(System.getProperty("user.home"),".microemulator/filesystem/t");
		shots.mkdirs();
		// Removes files from earlier runs, since the screenshot test expects shot_1.png and
		// shot_2.png.
		for(File f:shots.listFiles())f.delete();
		screen=Emu.start();
		Emu.settings(53,Command.OK,PATH,"35","50","9");
	}
	
	@Test
	public void saveAppliesAndStoresSettingsAndReturns() throws Exception
	{
		assertSame(screen,Emu.shown(hh.class));
		assertTrue(agrj_0.set);
		assertEquals(35,agrj_0.jiekey);
		assertEquals(50,agrj_0.setkey);
		assertEquals(9,Util.level);
		assertEquals(PATH,Util.savepath);
		RecordStore rs=RecordStore.openRecordStore("agrj_jie",false);
		byte[] r=rs.getRecord(1);
		// Record layout: jiekey and setkey as four-byte big-endian ints, the level as one byte,
		// then the path in UTF-8.
		assertArrayEquals(new byte[]{0,0,0,35,0,0,0,50,9},Arrays.copyOf(r,9));
		assertEquals(PATH,new String(r,9,r.length-9,"utf-8"));
		rs.closeRecordStore();
	}
	
	@Test
	public void staticBlockLoadsSavedSettingsAtNextStart() throws Exception
	{
		// A fresh copy of the library's classes, as at the next start, over the same RMS.
		ClassLoader next=new URLClassLoader(new URL[]{agrj_0.class.getProtectionDomain().getCodeSource().getLocation()})
		{
			protected Class<?> loadClass(String name,boolean resolve) throws ClassNotFoundException
			{
				Class<?> c=findLoadedClass(name);
				// Loads teldetec classes itself, child first, so they get new statics; every other
				// class, RMS included, comes from the parent loader.
				if(c==null && name.startsWith("teldetec."))c=findClass(name);
				return c!=null?c:super.loadClass(name,resolve);
			}
		};
		// Initialize is true, so the class's static block runs against the saved record.
		Class<?> canvas=Class.forName(agrj_0.class.getName(),true,next);
		assertNotSame(agrj_0.class,canvas);
		assertTrue(canvas.getField("set").getBoolean(null));
		assertEquals(35,canvas.getField("jiekey").getInt(null));
		assertEquals(50,canvas.getField("setkey").getInt(null));
		Class<?> util=Class.forName(Util.class.getName(),false,next);
		java.lang.reflect.Field level=util.getDeclaredField("level"),path=util.getDeclaredField("savepath");
		level.setAccessible(true);
		path.setAccessible(true);
		assertEquals(9,level.getInt(null));
		assertEquals(PATH,path.get(null));
	}
	
	@Test
	public void settingsKeyOpensSettings() throws Exception
	{
		Emu.settings(50,Command.CANCEL);
		assertSame(screen,Emu.shown(hh.class));
	}
	
	@Test
	public void screenshotKeySavesLastFrameAsNewPng() throws Exception
	{
		screen.paint(Image.createImage(1,1).getGraphics());//the game's frame into the buffer
		for(int n=1;n<=2;n++)
		{
			screen.serviceRepaints();
			// Captured before the key press, so it can be compared with the saved PNG.
			int[] frame=Emu.pixels(agrj_0.SaveImage);
			shoot();
			File png=new File(shots,"shot_"+n+".png");
			byte[] data=Files.readAllBytes(png.toPath());
			assertEquals((byte)0xda,data[42]);//IDAT's zlib header says level 9
			BufferedImage img=ImageIO.read(png);
			int[] saved=img.getRGB(0,0,img.getWidth(),img.getHeight(),null,0,img.getWidth());
			assertArrayEquals(frame,saved);
		}
	}
	
	@Test
	public void failedShotStillAllowsTheNext() throws Exception
	{
		Util.savepath="file:///missing/shot_";
		try
		{
			shoot();
		}
		finally
		{
			// Restores PATH so that later shots write to the shots folder.
			Util.savepath=PATH;
		}
	}
	
	/** Presses the screenshot key and waits until the shot is over. */
	private static void shoot() throws InterruptedException
	{
		screen.keyPressed(35);
		// Polls every 50 ms, at most 100 times, which is about five seconds.
		for(int i=0;i<100 && agrj_0.jie;i++)Thread.sleep(50);
		assertFalse(agrj_0.jie);
	}
}
