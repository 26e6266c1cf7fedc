/*
 * Copies an input stream into the file fileName inside directory path, creating the directory
 * first when it is missing and writing in 1024-byte chunks. A null stream writes nothing and
 * creates no file. On FileNotFoundException it only prints the trace and returns. On other
 * IOExceptions it closes the output and deletes the partial file, and the finally block closes the
 * output on every path.
 */
package hg.zp.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把网络中的json通过输入流存到缓存文件中
 * 传递 文件路径，文件名
 */
public class WriteJson2CacheFromInputStream {
	
	public void writeJson2CacheFromInputStream(File path, String fileName,
			InputStream is) {
		// 创建文件
		File file = new File(path, fileName);
		// 如果目录不存在  就新建目录
		if (!path.exists()) {
			path.mkdirs();
		}
		// 输出流
		OutputStream os = null;
		// 如果流不为空，进行存储字段的过程
		if (is != null) {
			try {
				// 创建用于存储文件的输出流
				os = new FileOutputStream(file);
				// 创建一个字节数组
				byte[] buffer = new byte[1024];
				// Holds each read's byte count; the loop stops once read returns -1 at end of
				// stream, and also on a read of 0.
				int temp = -1;
				// 将输入流中的数据循环的写进去
				while ((temp = is.read(buffer)) > 0) {
					//os，输出流具备写数据到磁盘文件的功能，并且是持续写，通过循环不断的向磁盘文件中写一次
					os.write(buffer, 0, temp);
				}
				os.flush();
				os.close();
				// The input stream is closed only on this success path; when copying fails it
				// stays open.
				is.close();
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return ;
			} catch (IOException e) {
				e.printStackTrace();
				// 写入失败时关闭输出流并删除不完整的缓存文件
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				file.delete();
			}finally {
				try {
					// 关闭输出流
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ;
	}
}
