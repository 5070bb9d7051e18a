/*
 * Shows a crop dialog over a bitmap in a CropImageView locked to a square ratio, with buttons to
 * rotate it either way, cancel, or crop. onCreate asks for a title-less window, inflates the
 * layout, wires the four buttons to this dialog's onClick and loads the bitmap if one was given.
 * Cropping closes the dialog and hands the cropped bitmap to the listener; cancel only closes it.
 * Only the bitmap constructor supplies an image; the other two leave the view without one.
 */
package view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;

import wll.androidbombs.tools.R;

public class ImageCropDialog extends Dialog implements View.OnClickListener {

    private CropImageView civ;
    private Button b_cancel;
    private Button b_crop;
    private Button b_left_rotate;
    private Button b_right_rotate;
    private ProgressDialog pd;
    /**
     * Set only by the bitmap constructor; when null the crop view gets no image and no fixed 1:1
     * ratio.
     */
    private Bitmap bitmap;
    private OnCropListener onCropListener;

    public ImageCropDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ImageCropDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public ImageCropDialog(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which initView calls, because window features cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    private void initData() {
        if(bitmap != null) {
            Log.v("a.test", "set bitmap");
            civ.setImageBitmap(bitmap);
            // The fixed ratio together with 1:1 makes every crop square.
            civ.setFixedAspectRatio(true);
            civ.setAspectRatio(1, 1);
        }
    }

    private void initView() {
        setContentView(R.layout.wll_androidbombs_dialog_image_crop);
        findView();
        registListener();
    }

    private void registListener() {
        b_cancel.setOnClickListener(this);
        b_crop.setOnClickListener(this);
        b_left_rotate.setOnClickListener(this);
        b_right_rotate.setOnClickListener(this);
    }

    private void findView() {
        civ = (CropImageView) findViewById(R.id.civ_wll_androidbombs_dialog_img_crop);
        b_cancel = (Button) findViewById(R.id.b_wll_androidbombs_dialog_img_crop_cancel);
        b_crop = (Button) findViewById(R.id.b_wll_androidbombs_dialog_img_crop_crop);
        b_left_rotate = (Button) findViewById(R.id.b_wll_androidbombs_dialog_img_crop_left_rotate);
        b_right_rotate = (Button) findViewById(R.id.b_wll_androidbombs_dialog_img_crop_right_rotate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b_wll_androidbombs_dialog_img_crop_right_rotate) {
            civ.rotateImage(90);
        } else if (v.getId() == R.id.b_wll_androidbombs_dialog_img_crop_left_rotate) {
            // Rotating by 270 gives the same result as rotating 90 the other way.
            civ.rotateImage(270);
        } else {
            if(v.getId() == R.id.b_wll_androidbombs_dialog_img_crop_cancel) {
                dismiss();
            }
            if(v.getId() == R.id.b_wll_androidbombs_dialog_img_crop_crop) {
                // The dialog closes first; the crop is still read from the view it holds, after
                // dismissal.
                dismiss();
                if(onCropListener != null) {
                    onCropListener.onCrop(civ.getCroppedImage());
                }
            }
            
        }
    }
    
    /**
     * With no listener set, tapping crop only closes the dialog.
     */
    public void setOnCropListener(OnCropListener onCropListener) {
        this.onCropListener = onCropListener;
    }

    public interface OnCropListener {
        public void onCrop(Bitmap bitmap);
    }
    
}
