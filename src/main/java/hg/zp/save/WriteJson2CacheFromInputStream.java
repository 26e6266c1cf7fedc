/*
 * Copies an input stream into a file inside a directory by writing a sibling name.tmp file first
 * and renaming it onto the target only after the copy completes. The directory is created if
 * missing; with a null stream nothing is written.
 */
package hg.zp.save;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WriteJson2CacheFromInputStream {
	/**
	 * 作用:将网络得到的Stream转换成文件以供后步骤使用。
	 * 
	 * @param path
	 *            File类型的文件路径
	 * @param name
	 *            文件名
	 * @param inputStream
	 *            需要转换的stream
	 * 
	 * */
	public void writeJson2CacheFromInputStream(File path, String name,
			InputStream inputStream) {
		File f = new File(path, name);
		File tmp = new File(path, name + ".tmp");
		// Parent directories must exist before the FileOutputStream opens, or it throws
		// FileNotFoundException.
		if (!path.exists()) {
			path.mkdirs();
		}
		
		FileOutputStream fio = null;
		if (inputStream != null) {
			try {
				fio = new FileOutputStream(tmp);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) > 0) {
					fio.write(buffer, 0, len);
				}			
				fio.flush();		
				fio.close();
				// When the rename fails, the existing target is deleted and the rename is tried
				// once more.
				if (!tmp.renameTo(f)) {
					f.delete();
					tmp.renameTo(f);
				}
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try {
					if (fio != null) {
						fio.close();
					}
					// After a successful rename this delete finds nothing; after a failed copy it
					// removes the partial file.
					tmp.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
