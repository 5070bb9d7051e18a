/*
 * A pull-to-refresh ListView that pages remote data. A pull-down resets to page 1 and replaces the
 * adapter's contents. A pull-up, allowed only in RefreshMode.Both, asks for the next page and
 * appends it. Requests go through HttpRequestSenderImpl, which reports back here; this class
 * updates page and isLastPage, passes each callback on to an optional outer listener and ends the
 * refresh indicator. init must be called first, and setAdapter must be given an ArrayAdapter,
 * because results are added to it.
 */
package view.listview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import tools.dao.HttpRequestSenderImpl;
import tools.dao.OnHttpResponseListener;
import tools.entity.BaseListDataToken;

/**
 * 针对分页设置{ListView}<br>
 * 更新页码，显示相关信息，逻辑等封装在里面<br>
 * 具体包括<br>
 * 1)是/否 添加下拉刷新；<br>
 * 2)添加取得数据适配器<br>
 *
 */
public class PagingPullToRefreshListView<T, E> extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView>, OnHttpResponseListener {
	
	private static final String TAG = "PullToRefreshListView.test";
	/**
	 * The page to request next. It is reset to 1 by a pull-down and advanced after a page arrives.
	 */
	private int page = 1;
	/**
	 * The page size. A reply with exactly this many rows is taken to mean more pages may follow.
	 */
	private int lines = 20;
	private String pageKey;
	private String linesKey;
	private boolean isFirstPerform = true;
	/**
	 * True only while performRefresh runs, so executeHttpRequest shows the sender's dialog once.
	 */
	private boolean isFirstRefresh;
	/**
	 * Tells the response handler whether to replace the list (pull-down) or append to it
	 * (pull-up).
	 */
	private boolean isRefresh;
	private Context context;
	/**
	 * Once set, pull-ups show "all loaded" instead of sending a request.
	 */
	private boolean isLastPage;
	
	/**
	 * Passed to BaseListDataToken.getList to read the rows.
	 */
	private E e;
	private RefreshMode refreshMode;
	private HttpRequestSenderImpl<T> httpRequestSender;
	private OnHttpResponseListener onHttpResponseListener;
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
	ArrayAdapter<E> adapter;
	
	public PagingPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public PagingPullToRefreshListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		this.context = context;
	}

	public PagingPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		this.context = context;
	}

	public PagingPullToRefreshListView(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
		this.onHttpResponseListener = onHttpResponseListener;
	}
	
	/**
	 * @return the page number that the next request will ask for
	 */
	public int getPage() {
		return page;
	}
	
	public void setLines(int lines) {
		this.lines = lines;
	}
	
	public int getLines() {
		return lines;
	}
	
	private void resetPage() {
		page = 1;
		isLastPage = false;
	}
	
	/**
	 * @param httpRequestSender - request for sending;if null, no request is sent
	 * @param e - for data analyzing
	 * @param refreshMode - to indicate only 'pull down to refresh' or both 'pull down to refresh' and 'pull up to refresh'
	 */
	public void init(HttpRequestSenderImpl<T> httpRequestSender, E e, RefreshMode refreshMode) {
		// Any mode other than Both, null included, allows only pull-from-start.
		if (refreshMode!=null && refreshMode==RefreshMode.Both) {
			setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		setPullLabel("下拉获取最新", PullToRefreshBase.Mode.PULL_FROM_START);
		setReleaseLabel("松开获取最新", PullToRefreshBase.Mode.PULL_FROM_START);
		setRefreshingLabel("正在获取最新", PullToRefreshBase.Mode.PULL_FROM_START);
		setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		setReleaseLabel("松开加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		setRefreshingLabel("正在加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		this.httpRequestSender = httpRequestSender;
		this.e = e;
		this.refreshMode = refreshMode;
		if (this.httpRequestSender!=null) {
			// Sender callbacks come here first, so paging state is updated before the outer
			// listener is told.
			this.httpRequestSender.setOnHttpResponseListener(this);
		}
		setOnRefreshListener(this);
	}
	
	/**
	 * set for the key for page number transmitting
	 * @param pageKey
	 */
	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}
	
	/**
	 * set for the key for per page cell number transmitting
	 * @param linesKey
	 */
	public void setLinesKey(String linesKey) {
		this.linesKey = linesKey;
	}
	
	/**
	 * The current page and page size are set on the sender, with their keys, before each execute.
	 * Nothing happens without a sender.
	 */
	private void executeHttpRequest() {
		if (httpRequestSender != null) {
			if (isFirstRefresh) {
				httpRequestSender.showDialog();
				isFirstRefresh = false;
			}
			httpRequestSender.setPage(page, pageKey);
			httpRequestSender.setLines(lines, linesKey);
			httpRequestSender.execute();
		}
	}
	
	public void setOnRefreshListener2(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2) {
		this.onRefreshListener = onRefreshListener2;
	}
	
	/**
	 * 保存适配器，用于追加或清空分页数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast means any non-ArrayAdapter fails here with ClassCastException.
		this.adapter = (ArrayAdapter<E>) adapter;
		super.setAdapter(adapter);
	}
	
	@Override
	public void httpResponseDataSuccess(Object obj, String info, int id) {
		// Only replies whose id matches the sender change the list; all replies are still passed
		// on below.
		if (httpRequestSender!=null && id==httpRequestSender.getId()) {
			BaseListDataToken<E> baseListDataToken = (BaseListDataToken<E>)obj;
			List<E> list = baseListDataToken.getList(e);
			// An empty page marks the end. On a pull-down it also clears the old rows.
			if (list.size() == 0) {
				Toast.makeText(context, "暂无信息,下拉获取新信息", Toast.LENGTH_SHORT).show();
				isLastPage = true;
				if (isRefresh) {
					adapter.clear();
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!isRefresh) {
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
					if (list.size() == lines) {
						page++;
					} else {
						isLastPage = true;
					}
				} else {
					// A pull-down replaces everything, so page goes from 1 to 2, and it is the
					// last page if fewer than lines rows arrived.
					adapter.clear();
					adapter.addAll(list);
					adapter.notifyDataSetChanged();
					page++;
					isLastPage = list.size() != lines;
				}
			}
		}
		if (onHttpResponseListener != null) {
			onHttpResponseListener.httpResponseDataSuccess(obj, info, id);
		}
		// Runs for every reply, matched or not, so the indicator never stays spinning.
		onRefreshComplete();
	}

	@Override
	public void httpResponseFailNetwork(String exceptionMsg, int id) {
		if (onHttpResponseListener != null) {
			onHttpResponseListener.httpResponseFailNetwork(exceptionMsg, id);
		}
		onRefreshComplete();
	}

	@Override
	public void httpResponseFailInfo(int statusCode, String info, int id) {
		if (onHttpResponseListener != null) {
			onHttpResponseListener.httpResponseFailInfo(statusCode, info, id);
		}
		onRefreshComplete();
	}

	@Override
	public void httpResponseFailParamsIllegal(String allert, int id) {
		if (onHttpResponseListener != null) {
			onHttpResponseListener.httpResponseFailParamsIllegal(allert, id);
		}
		onRefreshComplete();
	}
	
	/**
	 * 下拉刷新该列表
	 */
	public void performRefresh() {
		// Starts a pull-down from code with the sender's dialog shown. The flag is cleared
		// afterward so that later user pulls don't show it.
		if (isFirstPerform) {
			isFirstRefresh = true;
			onPullDownToRefresh(this);
		}
		isFirstRefresh = false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting first makes the request ask for page 1.
		resetPage();
		if (httpRequestSender != null) {
			isRefresh = true;
			executeHttpRequest();
		}
		if (onRefreshListener != null) {
			onRefreshListener.onPullDownToRefresh(refreshView);
		}
	}
	
	private Runnable completeRefreshRunable = new Runnable() {
		@Override
		public void run() {
			completeRefresh();
		}
	};
	
	private void completeRefresh() {
		onRefreshComplete();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-ups are ignored unless the mode is Both.
		if (refreshMode == null || refreshMode != RefreshMode.Both) {
			return;
		}
		isRefresh = false;
		if (!isLastPage) {
			executeHttpRequest();
		} else {
			Toast.makeText(context, "已加载全部", Toast.LENGTH_SHORT).show();
			// On the last page the indicator is closed after 200 ms on the main looper, so the
			// pull still shows briefly.
			Handler handler = new Handler(context.getMainLooper());
			handler.postDelayed(completeRefreshRunable, 200);
		}
		if (onRefreshListener != null) {
			onRefreshListener.onPullUpToRefresh(refreshView);
		}
	}
	
	/**
	 * The refresh mode passed to init.
	 */
	public static enum RefreshMode {
		/** 上拉下拉均刷新 */
		Both,
		/** 仅下拉刷新 */
		OnlyPullDown,
	}
}
