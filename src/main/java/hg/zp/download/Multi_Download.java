/*
 * Downloads one remote file with five threads. Each thread fetches its own byte range over an HTTP
 * Range request and writes it into the same local file through its own RandomAccessFile. All
 * threads add to totalReadSize, which drives xh_pDialog. The last thread to finish dismisses the
 * dialog and sends _Muti_DownSuccess to handler. Callers must set fileSize, xh_pDialog and handler
 * before calling downloadFile.
 */
package hg.zp.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载文件
 */
public class Multi_Download {
  
  /**
   * The Message.what value that handler receives once every range has been written.
   */
  private static final int _Muti_DownSuccess = 0x666;
  /**
   * This field is static, so all instances share it. The range sizes in downloadFile are computed
   * from it, so it must be set first.
   */
  public static int fileSize = 0; //文件总大小
  /**
   * Each started thread adds one here; each thread that finishes its range takes one away under
   * the class lock. A value of zero means the last thread has finished.
   */
  public static int count = 0; //正在下载的线程个数
  private static final String TAG = "zhwl";
  private String urlStr;//网址
  private String SDPath = null;//SD卡地址
  private String fileName;//文件名称
  private URL url; 
  private RandomAccessFile  randomFile = null;
  public ProgressDialog xh_pDialog = null;
  private int totalReadSize; //保存当前读取大小
  public Handler handler = null; //下载完成时用于发送消息
  /**
   * Read by every worker after each chunk. It is set to true from outside or by a worker that
   * fails, and it makes the remaining workers close their streams and exit.
   */
  public boolean bCancel = false;
  
  private Context context;
  

  public Multi_Download(String urlStr,String fileName,String SDPath,Context context){
    this.context = context;
    this.fileName = fileName;
    this.urlStr = urlStr;
    this.SDPath = SDPath;
  }
  
  /**
   * Splits fileSize into five blocks of fileSize/5+1 bytes. The +1 makes five blocks cover any
   * remainder. For example, 1000 bytes gives blocks of 201 starting at 0, 201, 402, 603 and 804.
   * An IOException here is only logged, and any threads already started keep running.
   */
  public void downloadFile()
{
    try
    {
        File file = new File(SDPath+fileName);
        // 建立一个URL对象
        url = new URL(hg.zp.ui.app.AppConstant.toServer(urlStr));
      xh_pDialog.setMax(fileSize);
      
      int threadSize = 5;
      int block = fileSize/threadSize+1;       
      count=0; //初始化线程个数
      for(int threadID =0;threadID<threadSize;threadID++)
      {
        int startPosition = threadID * block;
        // Each thread gets a separate RandomAccessFile ("rw" creates the file if it is missing),
        // so one thread's seek does not move another thread's write position.
        randomFile = new RandomAccessFile(file,"rw");
        randomFile.seek(startPosition);
        count++;
        DownloadThread downloadThread  =new DownloadThread(threadID+1,startPosition,block,randomFile);
        downloadThread.start();         
      }

  }catch (IOException e)
  {
      Log.e("downloadFile",e.getMessage());
      e.printStackTrace();

  }
}


  /**
   * Returns the static, shared size, not a per-instance value.
   */
  public int getFileSize()
   {
     return this.fileSize;
   }
   /**
    * 设置下载的文件大小
    * @param fileSize
    */
   public void setFileSize(int fileSize)
   {
     this.fileSize = fileSize;
   }

   /**
    * 获取从服务器开始下载到本地的文件大小
   * @return
   */
  public int getTotalReadSize()
   {
     return totalReadSize;
   }
  public void setTotalReadSize(int totalReadSize)
  {
    this.totalReadSize = totalReadSize;
  }
  /**
   * Worker for a single range. It owns the RandomAccessFile it is given and closes it when it
   * ends.
   */
  private class DownloadThread extends Thread
  {
    private int threadID;
    private int startPosition;
    private int block;
    private RandomAccessFile randomFile;
    public DownloadThread( int threadID, int startPosition,int block, RandomAccessFile randomFile)
    {
      this.threadID = threadID;
      this.startPosition = startPosition;
      this.block = block;
      this.randomFile = randomFile;

    }

    /**
     * 线程下载文件
     */
    public void run()
    {
      try
      {       
        // The end is clipped to the file size. For example, start 804 plus block 201 gives 1005,
        // which becomes 1000.
        int endPosition = startPosition + block;
        if(endPosition > fileSize)
        {
          endPosition = fileSize;
        }
        HttpURLConnection conn  = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // HTTP byte ranges include both ends. The loop below stops starting new reads once
        // readFileSize reaches block.
        String start_End = "bytes=" + startPosition +"-"+endPosition;
        conn.setRequestProperty("RANGE", start_End);
        InputStream is = conn.getInputStream();
        conn.getDate();
        byte[] buffer = new byte[1024*4];
        int len = 0;
        int readFileSize = 0;
        while((readFileSize < block) && ((len = is.read(buffer)) != -1))
        {
          // A cancelled thread returns without decreasing count, so the success message is not
          // sent.
          if(bCancel){
             is.close();
             randomFile.close();
             conn.disconnect();
             Log.v("quxiao", "000");
             return;
          }
          randomFile.write(buffer, 0, len);       
          readFileSize +=len;
          totalReadSize = totalReadSize + len;
          xh_pDialog.setProgress(totalReadSize);
        }
        is.close();
        randomFile.close();
        conn.disconnect();     
        
       
        // The decrement is synchronized on Multi_Download.class, so concurrent finishes each
        // remove exactly one from count.
        synchronized (Multi_Download.class) 
        {
          count--;
        }
        if(count==0){
          //此时的线程是最后一条在执行，当该条线程下载完成，则dialog关闭          
          xh_pDialog.dismiss();
          Message m = new Message();          
          m.what=_Muti_DownSuccess;
          handler.sendMessage(m);
          
        }
      }catch (IOException e)
      {
        Log.e("子线程", "download thread " + threadID + " failed", e);
        // A failed range leaves the file incomplete, so stop the other threads and close the dialog.
        bCancel = true;
        xh_pDialog.dismiss();
      }
    }
   }
  
 
}
