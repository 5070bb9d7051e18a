package tools.dao;

import java.io.File;

/**
 * 流转文件监听接口
 * 
 **/
public interface OnFileStoreListener {
	/* 流转进度通知 */
	public void onFileStoreSchedule(double percentage);
	
	/* 流转结束通知
	 * success false表示失败 */
	public void onFileStoreFinish(boolean success,File storeFile);
}
