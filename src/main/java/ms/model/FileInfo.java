package ms.model;

/**
 * A file as described by the server, before it becomes a CachedFileRecord.
 */
public final class FileInfo {
    private final String fileName;
    private final int fileSize;
    private final String dirUrl;
    private final String fileMd5;
    private final int downloadSize;
    private final String md5Digest;
    private final String appName;
    private final long timestamp;

    public FileInfo(String fileName, int fileSize, String dirUrl, String fileMd5, int downloadSize,
                    String md5Digest, String appName, long timestamp) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.dirUrl = dirUrl;
        this.fileMd5 = fileMd5;
        this.downloadSize = downloadSize;
        this.md5Digest = md5Digest;
        this.appName = appName;
        this.timestamp = timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getDirUrl() {
        return dirUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public String getAppName() {
        return appName;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
