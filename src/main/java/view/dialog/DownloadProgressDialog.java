/*
 * Shows a horizontal progress dialog while a worker thread downloads a URL into a directory under
 * the SD card, optionally mirroring progress in a custom-layout notification and installing the
 * result as an APK. The constructor only builds the download Runnable; show() decides whether to
 * start it and skips the download when a file of the expected size already exists. The dialog is
 * passed to HttpUtil.downloadFile as its listener, so onFileStoreSchedule and onFileStoreFinish
 * update the progress and record isFinished. The runnable's finally block then dismisses the
 * dialog, posts an optional toast to the main thread and calls the finish listener. The
 * downloading flag and the progress value are static, so all instances share them.
 */
package view.dialog;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import tools.dao.OnFileStoreListener;
import tools.entity.FileDownloadToken;
import tools.util.AndroidUtil;
import tools.util.FileUtil;
import tools.util.HttpUtil;
import tools.util.StringUtil;

/**
 * 使用说明：
 * 	通过构造方法传入下载地址等信息；
 * 	再调用show方法显示进度框并开始下载；
 * 如果想监听文件下载完成后，使用setOnFileDownloadFinishListener(回调监听);如果只想监听下载成功或只想监听下载失败，只需在onFileDownloadFinish回调方法内判断isFinished即可；
 */
public class DownloadProgressDialog extends ProgressDialog implements OnFileStoreListener {
	/**
	 * Compared with the caught exception's message in the download runnable to choose the no-space
	 * alert text.
	 */
	public static final String EXCEPTION_MSG_NO_SD_SPACE = "There is No space on SD card";
	public static final String EXCEPTION_MSG_FILE_EXIST = "The File is exist";
	
	/**
	 * One id is used for every notify and cancel call and as the PendingIntent request code, so
	 * each progress update replaces the same notification entry.
	 */
	private static final int NOTIFICATION_ID = 18; // 通知id
	private static final String TAG = "DownloadProgressDialog.test";

	/**
	 * These ids stay 0 unless setNotificationLayout is called, in which case isNotify stays false
	 * and no notification is ever posted.
	 */
	int layoutResId = 0; // 通知栏布局id
	int progressBarResId = 0; // 通知栏进度条id
	int textViewResId = 0; // 通知栏文字id
	int iconDrawableId = 0; // 通知图标id
	boolean isNotify = false;

	private String fileName; // 下载完成后 保存文件名
	private boolean installAfterDownload; // 下载完后是否直接安装
	private String path;
	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Starts false and is set only by onFileStoreFinish; the runnable's finally block reads it to
	 * pick the toast text and the listener argument.
	 */
	private boolean isFinished;
	private OnFileDownloadFinishListener onFileDownloadFinishListener;
	/**
	 * Expected size that show() compares with an existing file; 0 turns that check off and always
	 * downloads.
	 */
	private int fileSize = 0; // 文件大小 单位 byte
	private Thread thread;
	private Runnable run; // 下载任务, 每次下载用新线程执行(线程只能启动一次)
	/**
	 * Because it is static, a download running in any instance makes show() on every instance only
	 * toast; set before the thread starts and cleared in the finally block.
	 */
	private static volatile boolean threadStatus = false; // true正在下载 false下载完成或失败
	/**
	 * Whole percentage from 0 to 100, shared by all instances and reset to 0 when a download ends,
	 * so the next notification text starts at 0%.
	 */
	private static int progressI = 0; // 进度 值

	protected interface ChineseParams {
		String DOWNLOADING = "正在下载文件 ";
		String DOWNLOAD_FAILED_TRY_AGAIN = "下载失败,请重新再试";
		String DOWNLOAD_FAILED_NO_SD_SPACE = "下载失败,SD卡空间不足";
		String DOWNLOAD_FAILED_NET_AND_SD = "下载失败,请检查SD和网络后重新再试!";
		String DOWNLOAD_SUCCESS_AND_INSTALL = "下载成功,点击安装";
		String DOWNLOAD_SUCCESS = "下载成功!";
		String DOWNLOAD_FAILED_SYSTEM_ERROR = "系统异常,请重新再试";
		String FILE_EXIST = "文件已存在,是否安装?";
		String YES = "是";
		String NO = "否";
	}

	/**
	 * 构建此类时 直接传入全部下载参数
	 * @param urlStr   URL地址
	 * @param path  下载文件的存储路径名称（SD卡下的相对路径）
	 * @param fileName 要保存的文件名
	 * @param timeout 下载的超时时间
	 * @param installAfterDownload 下载完成后是否立即安装
	 * @param isToast 下载结束后是否toast提醒
	 */
	public DownloadProgressDialog(Context context, String urlStr, 
	        String path,String fileName, int timeout, boolean installAfterDownload, boolean isToast) {
		super(context);
		// The style must be horizontal for setProgress to draw a percentage bar; the overriding
		// setProgressStyle forces the same value anyway.
		super.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.fileName = fileName;
		this.installAfterDownload = installAfterDownload;
		this.path = path;
		// Only builds the Runnable; nothing is fetched until show() is called.
		setDownloadInfo(urlStr, path, fileName, timeout, installAfterDownload, isToast);
	}
	
	public DownloadProgressDialog(Context context, int theme, String urlStr, 
	        String path, String fileName, int timeout, boolean installAfterDownload, boolean isToast) {
		super(context, theme);
		super.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		this.fileName = fileName;
		this.installAfterDownload = installAfterDownload;
		this.path = path;
		setDownloadInfo(urlStr, path, fileName, timeout, installAfterDownload, isToast);
	}

	/**
	 * 设置通知栏的布局信息 用来查找通知布局中的进度条、文字控件及图标
	 * @param layoutResId
	 * @param progressBarResId
	 * @param textViewResId
	 * @param iconDrawableId
	 */
	public void setNotificationLayout(int layoutResId, int progressBarResId, int textViewResId, int iconDrawableId) {
		this.layoutResId = layoutResId;
		this.progressBarResId = progressBarResId;
		this.textViewResId = textViewResId;
		this.iconDrawableId = iconDrawableId;
		// Must run before show() for the notification to be posted; initNotification reads
		// fileName and the current static progress value for its starting text.
		initNotification();
		isNotify = true;
	}

	private void initNotification() {
		notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Later progress updates mutate this same contentView and re-post the notification.
		RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), layoutResId); // 通知栏自定义布局
		remoteViews.setTextViewText(textViewResId, ChineseParams.DOWNLOADING + fileName + " - " + progressI + "%");
		remoteViews.setProgressBar(progressBarResId, 100, 0, false); // 进度条最大值100 当前值0
		notification = new Notification();
		notification.contentView = remoteViews;
		notification.icon = iconDrawableId;
	}

	@Override
	public void setProgressStyle(int style) { // 重写 父类的 不管传什么风格 都是 STYLE_HORIZONTAL
		super.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	private void setDownloadInfo(final String urlStr, 
	        final String path, final String fileName, final int timeout, final boolean installAfterDownload, final boolean isToast) {
		// Runs on a worker thread; every failure, including the free-space check, ends in the
		// catch, so the finally block always closes the dialog and reports a result.
		run = new Runnable() {
			@Override
			public void run() {
				// Default failure text, replaced only when the no-space exception is caught.
				String alertStr = ChineseParams.DOWNLOAD_FAILED_NET_AND_SD;
				try {
					// This request only supplies the file size for the space check; downloadFile
					// then fetches the data from the same URL in a separate call.
					FileDownloadToken fileDownloadToken = HttpUtil.getInputStreamFromUrl(urlStr, timeout);
					Log.i(TAG, "Download File Size: " + fileDownloadToken.getFileSize());
					// 预留2048000字节的SD卡剩余空间
					if(FileUtil.freeSpaceOnSdCard() <= fileDownloadToken.getFileSize() + 2048000) {
						throw new Exception(EXCEPTION_MSG_NO_SD_SPACE);
					}
					File mfile = HttpUtil.downloadFile(urlStr, path, fileName, timeout, DownloadProgressDialog.this);
					// A null result skips installation.
					if(mfile != null && installAfterDownload) {
						AndroidUtil.installApk(getContext(), mfile);
					}
				} catch (Exception e) {
					e.printStackTrace();
                    // Any other exception keeps the generic network-and-SD message.
                    if(EXCEPTION_MSG_NO_SD_SPACE.equals(e.getMessage())) {
						alertStr = ChineseParams.DOWNLOAD_FAILED_NO_SD_SPACE;
					}
					
				} finally {
					DownloadProgressDialog.this.dismiss();
					DownloadProgressDialog.this.cancel();
					// Cleared before the listener runs, so show() called from the listener starts
					// a new download instead of toasting.
					threadStatus = false;
					// Captured into a final local so the posted runnable sees the outcome at this
					// moment.
					final String toastStr = isFinished ? ChineseParams.DOWNLOAD_SUCCESS : alertStr;
					new Handler(Looper.getMainLooper()).post(new Runnable() { // Toast交给UI线程显示（非UI线程内不能display Toast）, 下载线程随即结束
						@Override
						public void run() {
							if(isToast) {
								Toast.makeText(getContext(), toastStr, Toast.LENGTH_SHORT).show();
							}
						}
					});
					// Called on the download thread, not the main thread, so UI work in the
					// listener needs its own posting.
					if(onFileDownloadFinishListener != null) {
						onFileDownloadFinishListener.onFileDownloadFinish(isFinished);
					}
				}
			}
		};
	}

	public void setFileSize(int fileSize) {
		// Example: -5 becomes 0, which disables the existing-file check in show().
		if(fileSize < 0) {
			this.fileSize = 0;
		} else {
			this.fileSize = fileSize;
		}
	}

	@Override
	public void show() {
		// A download from any instance is still running, so only a toast is shown.
		if(threadStatus) {
			Toast.makeText(getContext(), ChineseParams.DOWNLOADING, Toast.LENGTH_LONG).show();
		} else {
			if(fileSize > 0) { // 如果不传递文件大小,无法判断是否已经下载完毕 直接开线程下载  如果传递了合法的文件大小 便可判断是否已下载 不再进行下载操作
				try {
					File existFile = new File(AndroidUtil.getSdPath() + File.separator + path, fileName);
					// Example: fileSize 1024 and a 1024-byte file at the SD path means no
					// download; with installAfterDownload false nothing is shown at all. A missing
					// file or a different size starts a download.
					if (existFile.exists() && FileUtil.getFileSize(existFile) == fileSize) {
						if (installAfterDownload) {
							showIntallApkAlertDialog(existFile);
						}
					} else {
						executeDownloadProgress();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getContext(), ChineseParams.DOWNLOAD_FAILED_SYSTEM_ERROR, Toast.LENGTH_LONG).show();
				}
			} else {
				executeDownloadProgress();
			}
			
		}
	}

	private void showIntallApkAlertDialog(final File existFile) {
		AlertDialog alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT).setMessage(ChineseParams.FILE_EXIST).setPositiveButton(ChineseParams.YES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AndroidUtil.installApk(getContext(), existFile);
					}
				}).setNegativeButton(ChineseParams.NO, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		// Requested before show(), because window features must be set before the dialog's content
		// is installed.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // dialog无title
		alertDialog.show();
	}

	private void executeDownloadProgress() {
		// Calls the superclass show directly so the existing-file and running checks in this
		// class's show() are not run again.
		super.show();
		if (isNotify) {
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		// Set before the thread starts, so a second show() right away is already refused.
		threadStatus = true;
		thread = new Thread(run);
		thread.start();
	}

	@Override
	public void onFileStoreSchedule(double percent) {
		// percent is a fraction; e.g. 0.45 becomes 45.0, formatted with no decimals as "45" and
		// parsed to 45.
		double progressD = percent * 100;
		String temp = StringUtil.DoubleToAmountString(progressD, 0);
		progressI = Integer.parseInt(temp);
		if (isNotify) { // 通知界面生成才进行的操作
			notification.contentView.setProgressBar(progressBarResId, 100, progressI, false);
			notification.contentView.setTextViewText(textViewResId, ChineseParams.DOWNLOADING + fileName + " - " + progressI + "%");
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		setProgress(progressI);
	}

	@Override
	public void onFileStoreFinish(boolean isFinished, File file) {
		// notification is null when setNotificationLayout was never called; then only the result
		// and the progress reset are stored.
		this.isFinished = isFinished;
		if (notification != null) {
			if (isFinished) {
				if (!installAfterDownload && isNotify) { // 当不选择直接安装时 弹出通知提醒 点击安装
					notification.contentView.setTextViewText(textViewResId, ChineseParams.DOWNLOAD_SUCCESS_AND_INSTALL);
					// FLAG_UPDATE_CURRENT makes an earlier pending intent with this request code
					// take the new install intent.
					notification.contentIntent = PendingIntent.getActivity(getContext(), NOTIFICATION_ID, AndroidUtil.getInstallApkIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
					notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击一次使自身消失
					notificationManager.notify(NOTIFICATION_ID, notification);
				} else {
					notificationManager.cancel(NOTIFICATION_ID);
				}
			} else {
				notification.contentView.setTextViewText(textViewResId, ChineseParams.DOWNLOAD_FAILED_TRY_AGAIN);
				notificationManager.cancel(NOTIFICATION_ID);
			}
		}
		progressI = 0; // 复位
	}

	/**
	 * 监听下载完成 或 下载失败
	 * @param onFileDownloadFinishListener
	 */
	public void setOnFileDownloadFinishListener(OnFileDownloadFinishListener onFileDownloadFinishListener) {
		this.onFileDownloadFinishListener = onFileDownloadFinishListener;
	}

	/**
	 * Called from the download thread after the dialog has been dismissed.
	 */
	public interface OnFileDownloadFinishListener {
		/**
		 * 下载完成或失败后的回调方法
		 * @param isFinished  true下载完成  false下载失败
		 */
		public void onFileDownloadFinish(boolean isFinished);
	}

}
