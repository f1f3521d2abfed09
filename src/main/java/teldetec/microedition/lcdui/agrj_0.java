/*
 * Base Canvas for a screenshot tool. The static block loads the key codes, level and path from the
 * agrj_jie record, or falls back to defaults. keyPressed either opens SettingsForm or sets jie and
 * starts a Util thread. Outside a capture, paint renders the subclass's Paint into the shared
 * SaveImage buffer and then copies it to the screen; during a capture it draws directly.
 * Subclasses override Paint and KeyPressed.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * 截图工具的主要类
 */
public class agrj_0 extends Canvas
{
	public static Image SaveImage;//截屏时临时保存游戏画面用的
	public static int jiekey;//截屏的按键键值
	public static int setkey;//设置的按键键值
	public static boolean jie;//记录当前是否在截屏
	public static boolean set=false;//用户是否保存设置
	
	static
	{
		RecordStore recordstore=null;
		try
		{
			recordstore=RecordStore.openRecordStore("agrj_jie", false);//打开本地存储
			byte[] b = recordstore.getRecord(1);//读数据
			// Reassembles the big-endian int that SettingsForm writes into bytes 0-3.
			jiekey=(b[0]&0xff)<<24 | (b[1]&0xff)<<16 | (b[2]&0xff)<<8 | (b[3]&0xff);//按键键值
			setkey=(b[4]&0xff)<<24 | (b[5]&0xff)<<16 | (b[6]&0xff)<<8 | (b[7]&0xff);//按键键值
			Util.level=b[8];//压缩级别
			Util.savepath=new String(b,9,b.length-9,"utf-8");//文件保存路径+文件名
			set=true;//已经保存过设置了
			recordstore.closeRecordStore();//关闭本地存储
		}
		catch(Throwable e)//如果本地存储打开失败,则使用默认配置
		{
			// Any failure lands here, including a missing store or a record too short to index.
			// '*' is char 42.
			jiekey='*';//截屏按键
			setkey='*';//设置按键
			Util.level=1;//默认压缩级别1级
			Util.savepath="file:///e:/ScreenShot_";//默认保存路径
			set=false;
			try { recordstore.closeRecordStore(); } catch(Throwable t) { }//close it if reading failed
		}
	}
	
	/**
	 * 类的构造函数
	 */
	public agrj_0()
	{
		jie=false;
		setFullScreenMode(true);
		// Only a change in height reallocates the shared static buffer.
		if(SaveImage==null || SaveImage.getHeight()!=super.getHeight())
			SaveImage=Image.createImage(super.getWidth(),super.getHeight());
	}
	
	protected void keyPressed(int keyCode)
	{
		// Until settings are saved, every key opens the form and capture cannot start.
		if(!set)new SettingsForm();//用户未保存设置
		else if(keyCode==setkey)new SettingsForm();//如果是设置按键
		else if(keyCode==jiekey && !jie)//截屏按键且不是在截屏
		{
			jie=true;
			new Thread(new Util()).start();
		}
		// Runs for every key, even one that opened the form or started a capture.
		KeyPressed(keyCode);
	}
	
	protected void KeyPressed(int keyCode) { }//添加到此方法中的内容将会在内部keyPressed方法执行以后执行
	
	/**
	 * 当系统需要绘制画面时, 系统调用该方法
	 */
	public void paint(Graphics g)
	{
		if(jie)//如果在截屏时
		{
			Paint(g);
			return;
		}
		
		Paint(SaveImage.getGraphics());
		g.drawImage(SaveImage,0,0,Graphics.TOP|Graphics.LEFT);
	}
	
	protected void Paint(Graphics g) { }//子类在此方法中绘制画面
	
	/**
	 * 设置当前屏幕的显示模式
	 * @param mode true:全屏, false:不使用全屏模式
	 */
	public void SetFullScreenMode(boolean mode)
	{
		super.setFullScreenMode(mode);
		if(SaveImage==null || SaveImage.getHeight()!=super.getHeight())
			SaveImage=Image.createImage(super.getWidth(),super.getHeight());
	}
}
