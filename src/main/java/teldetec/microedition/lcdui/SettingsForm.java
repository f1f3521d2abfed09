/*
 * Shows a form for the capture key code, settings key code, compression level and save path. On
 * Save it parses them, updates the static fields in agrj_0 and Util, and writes them as one record
 * in the agrj_jie record store. The constructor shows the form and remembers the prior screen, and
 * commandAction returns to that screen for any command.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * 设置的界面类
 */
final class SettingsForm extends Form implements CommandListener
{
	private TextField pathField;//文件保存路径和名称输入框
	private TextField keyField;//截屏按键键值输入框
	private TextField setKeyField;//设置按键输入框
	private TextField levelField;//压缩级别输入框
	private Displayable previous;//记录前一屏幕
	
	SettingsForm()
	{
		super("Settings");
		pathField=new TextField("ScreenShot Path And Name: ",Util.savepath,4096,TextField.ANY);
		append(pathField);
		keyField=new TextField("ScreenShot Key: ",String.valueOf(agrj_0.jiekey),20,TextField.ANY);
		append(keyField);
		setKeyField=new TextField("Settings Key: ",String.valueOf(agrj_0.setkey),20,TextField.ANY);
		append(setKeyField);
		// Max size 1 limits the level to one character, so a successful parse yields a single
		// digit from 0 to 9.
		levelField=new TextField("Compression Level: ",String.valueOf(Util.level),1,TextField.ANY);
		append(levelField);
		addCommand(new Command("Save",Command.OK,1));
		addCommand(new Command("Cancel",Command.CANCEL,1));
		setCommandListener(this);
		// Must run before setCurrent(this), otherwise the remembered screen would be this form
		// itself.
		previous=MIDhack.d.getCurrent();//记录前一屏幕以便可以返回时用
		MIDhack.d.setCurrent(this);
	}
	
	public final void commandAction(Command command,Displayable displayable)
	{
		if(command.getCommandType()==Command.OK)//保存设置
		{
			String path=pathField.getString();//文件保存路径和名称
			RecordStore recordstore=null;
			try//保存到本地存储
			{
				// All three parses happen before any static changes, so non-numeric input throws
				// into the catch and leaves the settings as they were.
				int key=Integer.parseInt(keyField.getString());//截屏按键键值
				int setKey=Integer.parseInt(setKeyField.getString());//设置按键键值
				int level=Integer.parseInt(levelField.getString());//压缩级别
				
				agrj_0.jiekey=key;
				agrj_0.setkey=setKey;
				Util.savepath=path;
				Util.level=level;
				
				recordstore=RecordStore.openRecordStore("agrj_jie", true);
				byte[] b=path.getBytes("utf-8");//路径转换为字节数组
				// Layout read back by agrj_0's static block: bytes 0-3 hold the capture key
				// big-endian, 4-7 the settings key, 8 the level, and 9 onward the UTF-8 path; e.g.
				// key 42 becomes 0,0,0,42.
				byte[] out=new byte[9+b.length];//创建输出数组
				System.arraycopy(b,0,out,9,b.length);//拷贝到输出数组
				out[0]=(byte)(key>>24);//字节分解
				out[1]=(byte)(key>>16);
				out[2]=(byte)(key>>8);
				out[3]=(byte)key;
				out[4]=(byte)(setKey>>24);//字节分解
				out[5]=(byte)(setKey>>16);
				out[6]=(byte)(setKey>>8);
				out[7]=(byte)setKey;
				out[8]=(byte)level;
				// Record 1 is the one the reader fetches, so once it exists it is overwritten
				// rather than appended.
				if(recordstore.getNumRecords()>0)recordstore.setRecord(1,out,0,out.length);//如果有数据则直接写
				else recordstore.addRecord(out,0,out.length);//如果没数据则添加
				agrj_0.set=true;
				recordstore.closeRecordStore();//关闭本地存储
			}
			catch(Throwable e)
			{
				try { recordstore.closeRecordStore(); } catch(Throwable t) { }//close it if the write failed after it opened
			}
		}
		// Save, Cancel and a failed save all reach this cleanup.
		pathField=null;
		keyField=null;
		setKeyField=null;
		levelField=null;
		MIDhack.d.setCurrent(previous);
	}
}
