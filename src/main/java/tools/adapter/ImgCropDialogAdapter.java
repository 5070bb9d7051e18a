/*
 * Adapts a list of ImgCropAdapterToken bitmaps for an adapter view and adds one trailing control
 * row after the images. The control row carries an add button that shows an AlertDialog built in
 * the constructor; the dialog's two string-resource items report clicks to the caller's listener.
 * Separate item types keep the two layouts apart, so a recycled view is only reused for a row of
 * the same kind.
 */
package tools.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;

import tools.app.ImageCropDialogActivity;
import tools.entity.imgcrop.ImgCropAdapterToken;

import wll.androidbombs.tools.R;

public class ImgCropDialogAdapter extends BaseAdapter {

	//*************************************************static area********************************************************//

	private static class HolderCtrl {
		public ImageButton ib;
	}

	private static class HolderContent {
		public ImageView iv;
	}

	private LayoutInflater mInflater;
	private Context context;
	private List<ImgCropAdapterToken> objects;
	private AlertDialog dialog;
	private int mode;
	//************************************************construct methods*****************************************************//
	public ImgCropDialogAdapter(Context context, List<ImgCropAdapterToken> objects, DialogInterface.OnClickListener onClickListener, int mode) {
		this.mInflater = LayoutInflater.from(context);
		// The dialog is built once here and reused for every click on the add button. Its item
		// clicks go straight to onClickListener.
		this.dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
				.setItems(new String[]{
						context.getResources().getString(R.string.wll_androidbombs_act_image_crop_dialog_chooser_title1),
						context.getResources().getString(R.string.wll_andoridbombs_act_image_crop_dialog_chooser_title2)
					}, onClickListener)
				.create();
		this.dialog.setCanceledOnTouchOutside(true);
		// Hides the dialog's title. This is requested before the dialog is first shown.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.objects = objects;
		this.mode = mode;
	}

	//**************************************************get & set*********************************************************//
	public List<ImgCropAdapterToken> getObjects() {
		return objects;
	}

	/**
	 * Swaps the backing list. Nothing here notifies the view, so rows refresh only after the
	 * adapter is notified.
	 */
	public void setObjects(List<ImgCropAdapterToken> objects) {
		this.objects = objects;
	}


	//**************************************************rewrite methods***************************************************//
	@Override
	public int getItemViewType(int position) {
		// The extra position equal to objects.size() is the control row (type 0); every earlier
		// position is an image (type 1). With 3 images, positions 0 to 2 are type 1 and position 3
		// is type 0.
		return position == objects.size() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled convertView yields its holder from the tag. Because the view types are kept
		// separate, that tag is a HolderCtrl in this branch.
		if (getItemViewType(position) == 0) {
			HolderCtrl holderCtrl = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wll_androidbombs_listitem_image_crop_dialog_container_ctrl, parent, false);
				holderCtrl = new HolderCtrl();
				holderCtrl.ib = (ImageButton) convertView.findViewById(R.id.ib_wll_androidbombs_listitem_image_crop_dialog_container_ctrl);
				convertView.setTag(holderCtrl);
			}
			if (holderCtrl == null) {
				holderCtrl = (HolderCtrl) convertView.getTag();
			}
			if (holderCtrl != null && holderCtrl.ib != null) {
				// 添加按钮仅在列表为空或模式为2时可见
				if (position != 0 && mode != ImageCropDialogActivity.IMAGE_CROP_MODE_MULTI) {
					holderCtrl.ib.setVisibility(View.GONE);
				} else {
					if (holderCtrl.ib.getVisibility() == View.GONE) {
						holderCtrl.ib.setVisibility(View.VISIBLE);
					}
					holderCtrl.ib.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.show();
						}
					});
				}
			}
		} else if (getItemViewType(position) == 1) {
			HolderContent holderContent = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wll_androidbombs_listitem_image_crop_dialog_container_content, parent, false);
				holderContent = new HolderContent();
				holderContent.iv = (ImageView) convertView.findViewById(R.id.iv_wll_androidbombs_listitem_image_crop_dialog_container_content);
				convertView.setTag(holderContent);
			}
			if (holderContent == null) {
				holderContent = (HolderContent) convertView.getTag();
			}
			if (holderContent != null && holderContent.iv != null) {
				// For type 1, position is always below objects.size(), so get stays within the
				// list.
				holderContent.iv.setImageBitmap(objects.get(position).getImg());
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// One more than the list size, to make room for the control row. A null list gives no rows
		// at all, not even the control row.
		return this.objects == null ? 0 : this.objects.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the control row, which has no token.
		return this.objects == null || position >= this.objects.size() ? null : this.objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
