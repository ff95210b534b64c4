/*
 * Immutable set of app-update fields handed to the AppUpdateRecord constructor; the tests expect
 * every field of the loaded record except timestamp to equal one built from the same UpdateInfo.
 * Nothing here checks or converts a value, so nulls and empty strings reach AppDao as given.
 */
package ms.model;

/**
 * An app update as described by the server, before it becomes an AppUpdateRecord.
 */
public final class UpdateInfo {
    private final String packageName;
    /**
     * An int, stored by AppDao in the INTEGER column vc, while versionName goes to the TEXT column
     * vn.
     */
    private final int versionCode;
    private final String versionName;
    private final String downloadUrl;
    private final String downloadMd5;
    private final int downloadSize;
    private final String fileMd5;
    private final String tag1;
    private final String tag2;
    private final String iconUrl;
    private final String bannerUrl;
    private final String appAuthor;
    /**
     * Kept as a String and stored in the TEXT column s.
     */
    private final String status;
    private final String notifyIconUrl;
    private final String notifyTitle1;
    private final String notifyTitle2;
    private final String appLabel;
    private final String appIcon;
    /**
     * UpdateInfo has no timestamp; the tests find the record's timestamp positive, so it is set by
     * code other than this class.
     */
    private final int flag;

    /**
     * Fifteen String parameters sit among four ints, so two swapped Strings still compile and end
     * up in the wrong columns. The order also differs from AppTable's columns: status comes before
     * the notify fields here, but its column s is last in "aa".
     */
    public UpdateInfo(String packageName, int versionCode, String versionName, String downloadUrl,
                      String downloadMd5, int downloadSize, String fileMd5, String tag1,
                      String tag2, String iconUrl, String bannerUrl, String appAuthor,
                      String status, String notifyIconUrl, String notifyTitle1, String notifyTitle2,
                      String appLabel, String appIcon, int flag) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.downloadMd5 = downloadMd5;
        this.downloadSize = downloadSize;
        this.fileMd5 = fileMd5;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.appAuthor = appAuthor;
        this.status = status;
        this.notifyIconUrl = notifyIconUrl;
        this.notifyTitle1 = notifyTitle1;
        this.notifyTitle2 = notifyTitle2;
        this.appLabel = appLabel;
        this.appIcon = appIcon;
        this.flag = flag;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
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

    public String getTag1() {
        return tag1;
    }

    public String getTag2() {
        return tag2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getAppAuthor() {
        return appAuthor;
    }

    public String getStatus() {
        return status;
    }

    public String getNotifyIconUrl() {
        return notifyIconUrl;
    }

    public String getNotifyTitle1() {
        return notifyTitle1;
    }

    public String getNotifyTitle2() {
        return notifyTitle2;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public int getFlag() {
        return flag;
    }
}
