/*
 * Holds one snapshot of a download as Downloader.getDownloaderInfors builds it: the total size
 * (zero or less when unknown), bytes written so far across all ranges, and the URL.
 */
package hg.zp.ui.updata;

/**
 * 下载信息: 文件大小、已完成大小、下载地址
 */
public class LoadInfo {
    private int fileSize;
    private long complete;
    private String urlstring;

    public LoadInfo(int fileSize, long complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
    }

    public int getFileSize() {
        return fileSize;
    }

    public long getComplete() {
        return complete;
    }

    public String getUrlstring() {
        return urlstring;
    }
}
