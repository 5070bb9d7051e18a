/*
 * Holds the four strings of a version update: the version, its description, the APK download URL
 * and the size. Size is kept as text, so arithmetic on it needs parsing first.
 */
package tools.entity;

/**
 * 版本更新请求的返回数据
 */
public class VersionHttpResponseToken {
	private String version;
	private String versionDes;
	private String apkDownloadUrl;
	private String size;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionDes() {
		return versionDes;
	}

	public void setVersionDes(String versionDes) {
		this.versionDes = versionDes;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
