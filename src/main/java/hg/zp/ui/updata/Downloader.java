/*
 * getDownloaderInfors must be called first: on its first call it runs init, which fetches the
 * size, sizes the local file and splits the ranges. download then starts one MyThread per
 * unfinished range. All threads share starts, ends and completes, each touching only its own
 * index, while running counts live threads and state tells them whether to go on. reset stops
 * every thread after its current write, acting as pause, and delete drops the ranges so the next
 * getDownloaderInfors asks the server again.
 */
package hg.zp.ui.updata;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import hg.zp.ui.app.AppConstant;

/**
 * 多线程下载: the file is split into threadcount ranges, each fetched with an HTTP Range request
 * into its part of the local file. Every write is reported to the handler as a message what=3,
 * arg1 = bytes written, obj = the download URL. A failure (no connection, no size) is reported as
 * what=5 with its text under "error"; a file whose size can't be had is not fetched.
 * The progress of each range is kept in memory, so a downloader reused for the same URL resumes.
 */
public class Downloader {
    private static final int INIT = 1;// 初始/暂停
    private static final int DOWNLOADING = 2;// 正在下载

    private final String urlstr;
    private final String localfile;
    private int threadcount;
    private final Handler mHandler;
    private int state = INIT;
    /**
     * Is -1 until init runs, and stays at or below zero when the server gives no length.
     */
    private int fileSize = -1;
    private final AtomicInteger running = new AtomicInteger();// 运行中的线程数
    // 每段的起点、终点和已完成大小，未取得文件大小时为null
    private long[] starts, ends, completes;

    public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.threadcount = threadcount;
        this.mHandler = mHandler;
    }

    public boolean isdownloading() {
        return state == DOWNLOADING;
    }

    /** 下载信息; the first call asks the server for the file size (not on the main thread) */
    public LoadInfo getDownloaderInfors() {
        if (completes == null) {
            init();
        }
        long complete = 0;
        for (long c : completes) {
            complete += c;
        }
        return new LoadInfo(fileSize, complete, urlstr);
    }

    private void init() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstant.toServer(urlstr)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.getResponseCode(); // a failed connection throws here (getContentLength hides it as -1)
            fileSize = connection.getContentLength();
            connection.disconnect();
            // A size of zero or less is reported, but init goes on, so the arrays are still built
            // and download later refuses to start.
            if (fileSize <= 0) {
                sendError("下载出错：无法取得文件大小");
            }
            File file = new File(localfile);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (fileSize > 0) {
                // The local file is pre-sized to the full length so each thread can seek to its
                // own range and write it in any order.
                RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
                accessFile.setLength(fileSize);
                accessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError("下载出错：" + e);
        }
        // With no size, a single range is made and its end comes out below its start; for example,
        // size -1 gives ends[0] = -2.
        if (fileSize <= 0) {
            threadcount = 1;
        }
        starts = new long[threadcount];
        ends = new long[threadcount];
        completes = new long[threadcount];
        // This is an integer split with the last range taking the remainder: size 1000 with 3
        // threads gives range 333 and the ranges 0-332, 333-665 and 666-999.
        long range = fileSize / threadcount;
        for (int i = 0; i < threadcount; i++) {
            starts[i] = i * range;
            ends[i] = i == threadcount - 1 ? fileSize - 1 : (i + 1) * range - 1;
        }
    }

    /** 开始(或继续)下载 */
    public void download() {
        // Does nothing before init has run, while a download is already running, or when the size
        // is unknown.
        if (completes == null || state == DOWNLOADING || fileSize <= 0) return;
        state = DOWNLOADING;
        for (int i = 0; i < threadcount; i++) {
            // A range is unfinished while its next byte, start plus completed, is still within its
            // end. Finished ranges start no thread and are not counted in running.
            if (starts[i] + completes[i] <= ends[i]) {
                running.incrementAndGet();
                new MyThread(i).start();
            }
        }
    }

    private class MyThread extends Thread {
        private final int index;

        MyThread(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream is = null;
            try {
                connection = (HttpURLConnection) new URL(AppConstant.toServer(urlstr)).openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // Resumes after the bytes already written: range 333-665 with 100 done asks for
                // bytes=433-665 and seeks the file to 433.
                long from = starts[index] + completes[index];
                connection.setRequestProperty("Range", "bytes=" + from + "-" + ends[index]);
                randomAccessFile = new RandomAccessFile(localfile, "rwd");
                randomAccessFile.seek(from);
                is = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                    completes[index] += length;
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = urlstr;
                    message.arg1 = length;
                    mHandler.sendMessage(message);
                    // Checked after each write, so a reset, or a failure in another thread, stops
                    // this one within one buffer.
                    if (state != DOWNLOADING) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                state = INIT;
                sendError("下载出错：" + e);
            } finally {
                // The last thread to leave, for any reason, puts state back to INIT so download
                // can be called again.
                if (running.decrementAndGet() == 0) {
                    state = INIT;
                }
                try {
                    if (is != null) is.close();
                    if (randomAccessFile != null) randomAccessFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) connection.disconnect();
            }
        }
    }

    private void sendError(String error) {
        Message message = Message.obtain();
        message.what = 5;
        Bundle data = new Bundle();
        data.putString("error", error);
        message.setData(data);
        mHandler.sendMessage(message);
    }

    /** 删除该地址的下载进度记录 */
    public void delete(String urlstr) {
        // Clears the ranges only when the given URL equals this downloader's own; state and
        // fileSize are left as they are.
        if (this.urlstr.equals(urlstr)) {
            starts = null;
            ends = null;
            completes = null;
        }
    }

    /** 回到初始状态 */
    public void reset() {
        state = INIT;
    }
}
