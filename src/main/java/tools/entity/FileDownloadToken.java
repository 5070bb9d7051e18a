/*
 * Pairs a download InputStream with a file size, both fixed by the constructor. This class neither
 * reads nor closes the stream.
 */
package tools.entity;

import java.io.InputStream;

public class FileDownloadToken {
	private InputStream inputStream;
	private int fileSize;
	
	public FileDownloadToken(InputStream inputStream, int fileSize) {
		super();
		this.inputStream = inputStream;
		this.fileSize = fileSize;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public int getFileSize() {
		return fileSize;
	}

	@Override
	public String toString() {
		return "FileDownloadToken [inputStream=" + inputStream + ", fileSize=" + fileSize + "]";
	}
	
	
}
