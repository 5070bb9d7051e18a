/*
 * A settings list fragment. On activity creation it reads an optional serialized
 * VersionHttpRequestToken from its arguments, builds its rows from a string-array resource and
 * binds them through an ArrayAdapter. A tap is routed by the row's text prefix. The version check
 * starts an HttpThread whose results come back to this fragment as its OnHttpResponseListener, and
 * a success opens an update dialog that can launch a DownloadProgressDialog. Legal info is parsed
 * from an XML resource and shown in an alert, and exit is passed to an OnExitListener.
 */
package view.frg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tools.dao.OnHttpResponseListener;
import tools.entity.VersionHttpRequestToken;
import tools.entity.VersionHttpResponseToken;
import tools.thread.HttpThread;
import tools.util.NetUtil;
import tools.util.StringUtil;

import view.dialog.DownloadProgressDialog;

import wll.androidbombs.tools.R;

/**
 * 设置相关类，如检查版本更新(获取新版本)
 *
 */
public class SettingListFragment extends SherlockListFragment implements DownloadProgressDialog.OnFileDownloadFinishListener, OnHttpResponseListener {
	
	private static final String TAG = "SettingListFragment.test";
	/**
	 * Stays ITEM_MODE_ALL when the arguments carry no request token.
	 */
	private int itemMode = ITEM_MODE_ALL;
	private String[] arrayItems;
	private ArrayList<String> arrayList;
	/**
	 * Taken from the request token and handed to HttpThread to show while the version request
	 * runs.
	 */
	private Dialog networkProgressDialog;
	
	/**
	 * Null when the arguments lack REQUEST_TOKEN; the check row then only shows a toast.
	 */
	private VersionHttpRequestToken versionHttpRequestToken;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getData must run before setItems, because setItems reads the itemMode that getData may
		// change.
		getData();
		initViews();
		setItems();
		ArrayAdapter<String> adapter = 
				new ArrayAdapter<String>(getSherlockActivity(), android.R.layout.simple_list_item_activated_1, arrayList);
		setListAdapter(adapter);
	}
	
	private void initViews() {
		
	}
	
	/**
	 * The resource array is copied into an ArrayList so that rows can be removed from it.
	 */
	private void setItems() {
		arrayItems = getSherlockActivity().getResources().getStringArray(R.array.list_item);
		arrayList = new ArrayList<String>();
		Iterator<String> iterator = Arrays.asList(arrayItems).iterator();
		while (iterator.hasNext()) {
			arrayList.add(iterator.next());
		}
		// Removing index 3 three times drops rows 3, 4 and 5, since each removal shifts later rows
		// left: rows A-G become A, B, C, G. The array needs at least six entries here.
		if (itemMode == ITEM_MODE_1) {
			arrayList.remove(3);
			arrayList.remove(3);
			arrayList.remove(3);
		}
	}
	
	private void getData() {
		// Without the token the defaults stay: itemMode ALL, no request token, no dialog.
		if (getArguments()==null || !getArguments().containsKey(REQUEST_TOKEN)) {
			return;
		}
		versionHttpRequestToken = 
				(VersionHttpRequestToken) getArguments().getSerializable(REQUEST_TOKEN);
		itemMode = versionHttpRequestToken.getItemMode();
		networkProgressDialog = versionHttpRequestToken.getNetwordProgressDialog();
	}
	
	private OnExitListener onExitListener;
	public void setOnExitListener(OnExitListener onExitListener) {
		this.onExitListener = onExitListener;
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Actions depend on the row's text prefix, not its position, so the resource strings
		// decide which row does what.
		String item = arrayList.get(position);
		if (item.startsWith("检查")) {
			if (versionHttpRequestToken == null) {
				Toast.makeText(getSherlockActivity(), "缺少版本请求参数", Toast.LENGTH_LONG).show();
				return;
			}
			// The id lets httpResponseDataSuccess recognize this reply. The empty
			// VersionHttpResponseToken is the object the response is read into, and every outcome
			// comes back through this fragment's listener methods.
			new HttpThread<VersionHttpResponseToken>(getSherlockActivity()).setUrl(versionHttpRequestToken.getRequestUrl())
					.setHttpMode(versionHttpRequestToken.getRequestHttpMode()).setServerTimeout(versionHttpRequestToken.getTimeout())
					.setRequestObj(versionHttpRequestToken.getDataMap()).setEncoding(versionHttpRequestToken.getEncoding())
					.setResponseStatusSuccessCode(versionHttpRequestToken.getSuccessCode()).setId(HttpRequestId.ID_REQUEST_VERSION)
					.setResponseData(new VersionHttpResponseToken()).setProgressDialog(networkProgressDialog)
					.showProgressDialog(null).setOnHttpResponseListener(this).start();
		} else if (item.startsWith("法律")) {
			// Title and content come from the legalinfo element of the XML resource.
			ParseEntity legalInfo = pullParseXML();
			new AlertDialog.Builder(getSherlockActivity()).setTitle(legalInfo.getTitle()).setMessage(legalInfo.getContent()).create().show();
		} else if (item.startsWith("退出") && onExitListener != null) {
			onExitListener.onExit();
		}
	}
	
	/**
	 * The download dialog reports completion here, but no action is taken.
	 */
	@Override
	public void onFileDownloadFinish(boolean isFinished) {
	}
	
	/**
	 * The save path and file name fall back to string resources when the token leaves them null;
	 * the timeout is reused from the version request.
	 */
	private void doDownload(VersionHttpResponseToken versionHttpResponseToken) {
		DownloadProgressDialog downloadProgressDialog =
				new DownloadProgressDialog(
						getSherlockActivity(), 
						AlertDialog.THEME_HOLO_LIGHT, 
						versionHttpResponseToken.getApkDownloadUrl(), 
						versionHttpRequestToken.getFileSavePath()==null ? getResources().getString(R.string.default_fileSavePath) : versionHttpRequestToken.getFileSavePath(), 
						versionHttpRequestToken.getFileName()==null ? getResources().getString(R.string.default_fileName) : versionHttpRequestToken.getFileName(), 
						versionHttpRequestToken.getTimeout(), 
						true, 
						true);
		downloadProgressDialog.setNotificationLayout(R.layout.wll_androidbombs_fragment_notification_download_progress, R.id.pb_notification, R.id.tv_notification_title, R.drawable.icon_download_64);
		downloadProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadProgressDialog.setMessage(getResources().getString(R.string.alert_msg_waitingForDownload));
		// The file size is set only when the response's size string is numeric; it is then parsed
		// as an int.
		if (versionHttpResponseToken!=null && StringUtil.isNum(versionHttpResponseToken.getSize())) {
			downloadProgressDialog.setFileSize(Integer.parseInt(versionHttpResponseToken.getSize()));
		}
		downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadProgressDialog.setOnFileDownloadFinishListener(this);
		downloadProgressDialog.show();
	}
	
	/**
	 * The title is a resource prefix, then the version, then netStatus. netStatus stays empty on
	 * Wi-Fi and holds a warning otherwise. "Update now" starts doDownload, and "later" just closes
	 * the dialog.
	 */
	private void downloadReview(final VersionHttpResponseToken versionHttpResponseToken) {
		String netStatus = "";
		if (!NetUtil.isWifi(getSherlockActivity())) {
			netStatus = getResources().getString(R.string.alert_msg_canNotReachWifi);
		}
		AlertDialog installApkDialog = new AlertDialog.Builder(getSherlockActivity(), AlertDialog.THEME_HOLO_LIGHT)
				.setMessage(versionHttpResponseToken.getVersionDes())
				.setTitle(getResources().getString(R.string.alert_msg_getLastVersion) + versionHttpResponseToken.getVersion() + netStatus)
				.setPositiveButton(getResources().getString(R.string.alert_msg_updateSoon), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doDownload(versionHttpResponseToken);
					}
				})
				.setNegativeButton(getResources().getString(R.string.alert_msg_updateLater), null)
				.create();
		installApkDialog.show();
	}

	@Override
	public void httpResponseDataSuccess(Object obj, String info, int id) {
		// Only the version-request id is handled; other ids are ignored.
		if (id == HttpRequestId.ID_REQUEST_VERSION) {
			downloadReview((VersionHttpResponseToken) obj);
		}
	}

	@Override
	public void httpResponseFailNetwork(String exceptionMsg, int id) {
		// Each failure path just shows the message it receives as a long toast.
		Toast.makeText(getSherlockActivity(), exceptionMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void httpResponseFailInfo(int statusCode, String info, int id) {
		Toast.makeText(getSherlockActivity(), info, Toast.LENGTH_LONG).show();
	}

	@Override
	public void httpResponseFailParamsIllegal(String allert, int id) {
		Toast.makeText(getSherlockActivity(), allert, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Walks the pull-parser events. A legalinfo start tag creates a new entity, and title and
	 * content start tags fill it through nextText. A later legalinfo element replaces an earlier
	 * one. Parse and IO errors are printed, the parser is always closed in finally, and the result
	 * stays null if no legalinfo element appears.
	 */
	private ParseEntity pullParseXML() {
		ParseEntity result = null;
		XmlResourceParser xmlPullParser = 
				getSherlockActivity().getResources().getXml(R.xml.legal_info_master);
		try {
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if (LegalInfoTag.NAME.equals(nodeName)) {
						result = new ParseEntity();
					} else if (LegalInfoTag.ATTRIBUTE_TITLE.equals(nodeName)) {
						result.setTitle(xmlPullParser.nextText());
					} else if (LegalInfoTag.ATTRIBUTE_CONTENT.equals(nodeName)) {
						result.setContent(xmlPullParser.nextText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					break;

				default:
					break;
				}
				//让解析器指向下一个元素
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xmlPullParser.close();
		}
		return result;
	}
	
	/**
	 * A holder for the title and content read from the legal-info XML.
	 */
	private class ParseEntity {
		private String title;
		private String content;
		public ParseEntity() {
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
	
	/**
	 * Values for the item mode carried in the request token; ITEM_MODE_1 drops three rows in
	 * setItems.
	 */
	public static final int ITEM_MODE_ALL = 1;
	public static final int ITEM_MODE_1 = 2;
	/**
	 * The arguments key under which the serialized VersionHttpRequestToken is looked up.
	 */
	public static final String REQUEST_TOKEN = "request";
	public static interface OnExitListener {
		public void onExit();
	}
	
	/**
	 * Ids given to HttpThread so that responses can be matched to their request.
	 */
	protected static interface HttpRequestId {
		int ID_REQUEST_VERSION = 1;
	}
	
	/**
	 * Element names compared with the parser's current node name.
	 */
	protected static interface LegalInfoTag {
		String NAME = "legalinfo";
		String ATTRIBUTE_TITLE = "title";
		String ATTRIBUTE_CONTENT = "content";
	}
}
