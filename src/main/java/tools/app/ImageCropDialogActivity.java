/*
 * Collects cropped images in a grid and returns their saved file paths. A dialog choice starts
 * either the gallery or the camera. onActivityResult decodes the picked or captured image and
 * opens a crop dialog. onCrop compresses and saves the crop on a worker thread, then the static
 * handler adds the bitmap to the grid on the UI thread. Three lists stay aligned by index: the
 * adapter's items, imgFileLst and imgFilePathLst. Confirm puts the path array into the result, and
 * cancel deletes the contents of the cache folder.
 */
package tools.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tools.adapter.ImgCropDialogAdapter;
import tools.entity.imgcrop.ImgCropAdapterToken;
import tools.util.AndroidUtil;
import tools.util.FileUtil;
import tools.util.ImageUtil;

import uk.co.senab.photoview.PhotoView;

import view.dialog.ImageCropDialog;

import wll.androidbombs.tools.R;

public class ImageCropDialogActivity extends AndroidBaseActivity_SFA implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener,
        ImageCropDialog.OnCropListener
{

    /**
     * Intent extra key for the grid mode; callers pass IMAGE_CROP_MODE_SINGLE or
     * IMAGE_CROP_MODE_MULTI, and the mode is handed to the adapter.
     */
    public static final String IMAGE_CROP_MODE = "mode";
    public static final int IMAGE_CROP_MODE_SINGLE = 0x01;
    public static final int IMAGE_CROP_MODE_MULTI = 0x02;
    /**
     * Static and reassigned by each onCreate. A Handler created on the main thread processes
     * messages there, so the worker thread can post results safely to the UI.
     */
    public static Handler handler;
    private GridView gv_img_container;
    private Button b_cancel, b_confirm;
    private ImgCropDialogAdapter adapter;
    private List<ImgCropAdapterToken> adapterToken;
    private Runnable changeAdapterRun;
    private Thread changeAdapterThread;
    /**
     * Numbers the saved files Temp + 0, 1, 2 and so on. It advances only after a successful save
     * and never goes back down after a delete.
     */
    private int tempFileIndex;

    private ProgressDialog pd;
    private File tempFile;

    private int mode = IMAGE_CROP_MODE_SINGLE;

    private List<String> imgFilePathLst;
    private List<File> imgFileLst;

    private File captureFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters: getIntentData sets mode before initData passes it to the adapter, and
        // initView must find the grid before initAdapter sets its adapter.
        this.initHandler();
        getIntentData();
        initView();
        initData();
    }

    private void initHandler()
    {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                // 图片压缩成功, 将压缩后的图片显示出来
                case 1:
                    // The worker has already appended to both file lists before sending this
                    // message, so the new adapter item lands at the same index.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    adapter.getObjects().add(new ImgCropAdapterToken(bitmap, 1));
                    adapter.notifyDataSetChanged();
                    if (captureFileTemp != null && captureFileTemp.exists())
                    {
                        captureFileTemp.delete();
                    }
                    break;
                default:
                    break;
                }
                // Runs for every message, including the failure code 2, so the progress dialog
                // never stays stuck open.
                pd.dismiss();
            }
        };
    }

    private void initData()
    {
        initAdapter();
        initList();
    }

    private void initList()
    {
        imgFileLst = new ArrayList<File>();
        imgFilePathLst = new ArrayList<String>();
    }

    private void initAdapter()
    {
        adapterToken = new ArrayList<ImgCropAdapterToken>();
        adapter = new ImgCropDialogAdapter(this, adapterToken, this, mode);
        gv_img_container.setAdapter(adapter);
    }

    private void getIntentData()
    {
        // A missing intent or extra keeps the single-image default.
        if (this.getIntent() == null || !this.getIntent().hasExtra(IMAGE_CROP_MODE))
        {
            return;
        }
        mode = this.getIntent().getIntExtra(IMAGE_CROP_MODE, IMAGE_CROP_MODE_SINGLE);
    }

    private void initView()
    {
        setContentView(R.layout.wll_androidbombs_act_image_crop_dialog);
        findView();
        registListener();
        initProgressDialog();
    }

    private void initProgressDialog()
    {
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("正在压缩文件...");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
    }

    private void registListener()
    {
        b_cancel.setOnClickListener(this);
        b_confirm.setOnClickListener(this);
        gv_img_container.setOnItemLongClickListener(this);
        gv_img_container.setOnItemClickListener(this);
    }

    private void findView()
    {
        b_cancel = (Button) findViewById(R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_cancel);
        b_confirm = (Button) findViewById(R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_confirm);
        gv_img_container = (GridView) findViewById(R.id.gv_wll_androidbombs_act_image_crop_dialog_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out of the picker or camera, only shows a
        // toast.
        if (resultCode != RESULT_OK)
        {
            toast("error");
        } else if (requestCode == ImgCrop.REQUEST_FOR_ALBUM)
        {
            Uri photoUri = data.getData();
            String photoPath = photoUri == null ? null : ImageUtil.getImagePathFromUri(photoUri, getContentResolver());
            if (photoPath != null)
            {
                Bitmap photo = BitmapFactory.decodeFile(photoPath);
                ImageCropDialog icDialog = new ImageCropDialog(this, ImageUtil.zoomBitmapCustom(photo, 0.8f, 0.8f));
                icDialog.setOnCropListener(this);
                icDialog.show();
            } else
            {
                toast("get from album error");
            }
        } else if (requestCode == ImgCrop.REQUEST_FOR_CAPTURE)
        {
            if (captureFileTemp != null && captureFileTemp.exists())
            {
                // The camera wrote into captureFileTemp, prepared in the dialog's which == 1 case.
                // That file is deleted by the handler once a crop has been saved.
                ImageCropDialog icDialog = new ImageCropDialog(this, BitmapFactory.decodeFile(captureFileTemp.getAbsolutePath(), ImageUtil.getBitmapOption(2)));
                icDialog.setOnCropListener(this);
                icDialog.show();
            } else
            {
                toast("capture file is null or not exists");
            }
        }
    }

    public static void deleteFiles() {
        File mFile;
        if(AndroidUtil.existSdcard()) {
            // The cache folder sits under the SD card path when one exists; otherwise the path is
            // built from the root separator.
            mFile = new File(AndroidUtil.getSdPath()+File.separator+ImgCrop.FILE_CACHE_FOLDER);
        } else {
            mFile = new File(File.separator+ImgCrop.FILE_CACHE_FOLDER);
        }
        FileUtil.deleteFileUnderFolder(mFile);
    }


    @Override
    public void onClick(View v)
    {
        // The checks are independent ifs. Cancel and a non-empty confirm both reach finish(), but
        // an empty confirm returns early and keeps the screen open.
        if (v.getId() == R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_cancel)
        {
            setResult(Activity.RESULT_CANCELED);
            deleteFiles();
        }
        if (v.getId() == R.id.b_wll_androidbombs_act_image_act_image_crop_dialog_confirm)
        {
            if (imgFilePathLst.size() == 0)
            {
                toast("请添加图片");
                return;
            }
            // The paths are attached to the activity's own launching intent, which is then
            // returned as the result.
            this.getIntent().putExtra(ImgCrop.INTENT_KEY_FILE_LIST, imgFilePathLst.toArray(new String[imgFilePathLst.size()]));
            setResult(Activity.RESULT_OK, this.getIntent());
        }
        this.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which 0 opens the gallery and 1 opens the camera; any other value is ignored.
        switch (which)
        {
        case 0:
            startActivityForResult(ImageUtil.getIntentForGetImageFromAlbum(), ImgCrop.REQUEST_FOR_ALBUM);
            break;
        case 1:
            // The name is fixed, so every capture reuses the same cache file.
            captureFileTemp = FileUtil.getFileCustom(ImgCrop.FILE_CACHE_FOLDER, ImgCrop.BASE_FILE_NAME + ImgCrop.FILE_NAME_END_FLAG_CAPTURE, ImgCrop.FORMAT);
            startActivityForResult(ImageUtil.getIntentForGetImageFromCamera(captureFileTemp), ImgCrop.REQUEST_FOR_CAPTURE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCrop(final Bitmap bitmap)
    {
        // The file I/O runs off the UI thread. pd.show() is called before start() so the dialog is
        // visible before the handler can dismiss it.
        changeAdapterRun = new Runnable() {
            @Override
            public void run()
            {
                Log.i("a.test", "正在");
                // 这里需要调用压缩图片方法, 压缩后的图片存储到临时文件中
                try
                {
                    tempFile = FileUtil.getFileCustom(ImgCrop.FILE_CACHE_FOLDER, ImgCrop.BASE_FILE_NAME + tempFileIndex, ImgCrop.FORMAT);
                    // Only the compressed copy goes to disk, while the handler shows the
                    // uncompressed cropped bitmap.
                    ImageUtil.saveBitmap(tempFile, ImageUtil.compressBitmap(bitmap, 2048, 2));
                    imgFileLst.add(tempFile);
                    imgFilePathLst.add(tempFile.getAbsolutePath());
                    tempFileIndex++;
                    handler.sendMessage(handler.obtainMessage(1, bitmap));
                    Log.i("a.test", "wancheng");
                } catch (IOException e)
                {
                    e.printStackTrace();
                    // Code 2 falls into the handler's default branch, which only dismisses the
                    // progress dialog.
                    handler.sendEmptyMessage(2);
                }
            }
        };
        changeAdapterThread = new Thread(changeAdapterRun);
        pd.show();
        changeAdapterThread.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
    {
        if (position == adapter.getObjects().size()) // 末尾的添加格, 无图片可删
        {
            return false;
        }
        AlertDialog mAD = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("是否删除该图片?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The same index is removed from all three lists to keep them aligned. The
                        // file on disk stays until cancel runs deleteFiles.
                        adapter.getObjects().remove(position);
                        imgFileLst.remove(position);
                        imgFilePathLst.remove(position);
                        adapter.notifyDataSetChanged();
                        if (mode == IMAGE_CROP_MODE_SINGLE)
                        {
                            // In single mode, notifyDataSetInvalidated also makes the grid drop
                            // its current views.
                            adapter.notifyDataSetInvalidated();
                        }
                    }
                })
                .setNegativeButton("否", null).create();
        // The no-title feature has to be requested before show() builds the dialog content.
        mAD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAD.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == adapter.getObjects().size()) // 末尾的添加格, 无图片可看
        {
            return;
        }
        PhotoView pv = new PhotoView(ImageCropDialogActivity.this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pv.setLayoutParams(lp);
        pv.setImageBitmap(adapter.getObjects().get(position).getImg());
        final AlertDialog mAD = new AlertDialog.Builder(ImageCropDialogActivity.this, AlertDialog.THEME_HOLO_LIGHT).setView(pv).create();
        mAD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mAD.setCanceledOnTouchOutside(true);
        mAD.setCancelable(true);
        mAD.show();
        WindowManager.LayoutParams lp_d = mAD.getWindow().getAttributes();
        // The fixed 800 by 480 size is applied after show(), once the dialog's window attributes
        // are in place.
        lp_d.width = 800;
        lp_d.height = 480;
        mAD.getWindow().setAttributes(lp_d);
    }

    // ======================================================================
    // 静态常量
    // ======================================================================
    public interface ImgCrop
    {
        /**
         * Result-intent key for the String array of saved file paths.
         */
        public static final String INTENT_KEY_FILE_LIST = "filePathList";
        public static final String BASE_FILE_NAME = "Temp";
        public static final String FILE_CACHE_FOLDER = "ImageCropCache";
        public static final String FILE_NAME_END_FLAG_CAPTURE = "_capture";
        public static final String FORMAT = "jpg";
        /**
         * These request codes let onActivityResult tell gallery results apart from camera results.
         */
        public static final int REQUEST_FOR_ALBUM = 1;
        public static final int REQUEST_FOR_CAPTURE = 2;
    }
}
