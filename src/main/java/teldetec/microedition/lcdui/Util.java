/*
 * Encodes agrj_0.SaveImage as an 8-bit RGB PNG and writes it to the first free numbered file under
 * savepath. run reads the image's pixels and deflates one row at a time into the IDAT body. It
 * then builds the IHDR body and wraps IHDR, IDAT and an empty IEND chunk with their lengths and
 * CRCs. It tries savepath+"1.png", savepath+"2.png" and so on until a name is free. Whether it
 * succeeds or fails, it clears agrj_0.jie at the end.
 */
package teldetec.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * 把缓冲的最后一帧保存为PNG文件
 */
final class Util implements Runnable
{
	static String savepath;//文件保存路径+文件名
	static int level;//压缩级别
	
	public void run()
	{
		try
		{
			Image img=agrj_0.SaveImage;
			int w=img.getWidth(),h=img.getHeight();
			int[] rgb=new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			ByteArrayOutputStream idat=new ByteArrayOutputStream();
			DeflaterOutputStream z=new DeflaterOutputStream(idat,new Deflater(level));
			// The same row buffer is reused for every line; only bytes from 1 onward are
			// overwritten, so byte 0 keeps its zero from allocation.
			byte[] row=new byte[1+3*w];//每行: 过滤类型0, 然后每个像素的R G B
			for(int y=0;y<h;y++)
			{
				for(int x=0;x<w;x++)
				{
					int p=rgb[y*w+x];
					// The shifts and byte casts keep 8 bits per channel, so 0xFF336699 gives
					// R=0x33, G=0x66, B=0x99, and alpha is dropped.
					row[1+3*x]=(byte)(p>>16);
					row[2+3*x]=(byte)(p>>8);
					row[3+3*x]=(byte)p;
				}
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream ihdr=new ByteArrayOutputStream();
			DataOutputStream o=new DataOutputStream(ihdr);
			o.writeInt(w);
			o.writeInt(h);
			// Colour type 2 is truecolour, and compression, filter and interlace methods are all
			// 0, which gives the 13-byte IHDR body with width and height.
			o.write(new byte[]{8,2,0,0,0});//8位RGB
			ByteArrayOutputStream png=new ByteArrayOutputStream();
			o=new DataOutputStream(png);
			o.write(new byte[]{(byte)0x89,'P','N','G','\r','\n',0x1a,'\n'});
			String[] types={"IHDR","IDAT","IEND"};
			byte[][] data={ihdr.toByteArray(),idat.toByteArray(),new byte[0]};
			for(int i=0;i<3;i++)//每块: 长度, 类型, 数据, CRC
			{
				byte[] t=types[i].getBytes();
				CRC32 crc=new CRC32();
				// The CRC covers the chunk type and data but not the length, as PNG requires.
				crc.update(t);
				crc.update(data[i]);
				o.writeInt(data[i].length);
				o.write(t);
				o.write(data[i]);
				o.writeInt((int)crc.getValue());
			}
			// Take the first number whose file is not there yet, so no earlier shot is overwritten.
			FileConnection fc;
			for(int n=1;;n++)
			{
				fc=(FileConnection)Connector.open(savepath+n+".png");
				if(!fc.exists())break;
				fc.close();
			}
			// fc is still open from the loop and names the first file that did not exist.
			fc.create();
			OutputStream out=fc.openOutputStream();
			out.write(png.toByteArray());
			out.close();
			fc.close();
		}
		catch(Throwable e) { }
		finally
		{
			agrj_0.jie=false;//可以再截屏了
		}
	}
}
