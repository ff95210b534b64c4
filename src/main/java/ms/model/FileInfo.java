/*
 * Immutable set of file fields handed to the CachedFileRecord constructor. It only stores and
 * returns them, and nothing here checks them, so null strings and zero sizes pass through
 * unchanged.
 */
package ms.model;

/**
 * A file as described by the server, before it becomes a CachedFileRecord.
 */
public final class FileInfo {
    private final String fileName;
    /**
     * fileSize and downloadSize are separate values; the tests pass 10 and 12 for one file and
     * expect each back unchanged.
     */
    private final int fileSize;
    private final String downloadUrl;
    private final String downloadMd5;
    private final int downloadSize;
    private final String fileMd5;
    private final String appName;
    private final long timestamp;

    /**
     * Several Strings sit side by side here, so swapping two of them still compiles and puts each
     * value in the wrong field.
     */
    public FileInfo(String fileName, int fileSize, String downloadUrl, String downloadMd5,
                    int downloadSize, String fileMd5, String appName, long timestamp) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.downloadUrl = downloadUrl;
        this.downloadMd5 = downloadMd5;
        this.downloadSize = downloadSize;
        this.fileMd5 = fileMd5;
        this.appName = appName;
        this.timestamp = timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadMd5() {
        return downloadMd5;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getAppName() {
        return appName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
