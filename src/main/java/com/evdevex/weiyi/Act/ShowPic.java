/*
 * Displays a full-size image in a DragImageView, taking the bitmap from Constant.mMemoryCache
 * under the "url" extra, and saves it to external storage on request. onCreate shows an error
 * toast and finishes when the extra or the cached bitmap is missing. After the first layout, it
 * passes the display size minus the status bar to the view. downloadImage checks for a storage
 * path, then an AsyncTask writes the bitmap through saveFile, which sets myCaptureFile for the
 * result message. isSuccess stops a second save, and onDestroy removes this url's bitmap from the
 * cache.
 */
package com.evdevex.weiyi.Act;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.dragimage.DragImageView;
import com.evdevex.weiyi.util.MyFileUtils;
import com.evdevex.weiyi.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 浏览大图界面
 *
 */
public class ShowPic extends BaseActivity {
    private DragImageView dragImageView;
    private String url;
    private ProgressDialog pd;


    /**
     * Full display size in pixels from the default display, read once in onCreate.
     */
    private int window_width, window_height;// 屏幕宽高
    /**
     * Stays 0 until the first global layout fills it, which is what the layout listener tests.
     */
    private int state_height;// 状态栏的高度
    private ViewTreeObserver viewTreeObserver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_pic);
        initAppTitle("浏览图片", 11);
        isSuccess = false;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            pd = new ProgressDialog(this);
            url = intent.getExtras().getString("url");

            WindowManager manager = getWindowManager();
            window_width = manager.getDefaultDisplay().getWidth();
            window_height = manager.getDefaultDisplay().getHeight();
            dragImageView = (DragImageView) findViewById(R.id.div_main);
            // Nothing is downloaded here; the image must already be in the memory cache, so a
            // missing entry ends the screen.
            if (Constant.mMemoryCache != null && Constant.mMemoryCache.get(url) != null) {
                dragImageView.setImageBitmap(Constant.mMemoryCache.get(url));
            } else {
                toast("加载图片失败，请重试！");
                finish();
            }
            dragImageView.setmActivity(ShowPic.this);
            viewTreeObserver = dragImageView.getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Layout callbacks fire repeatedly, and the zero check makes the
                            // measurement run once; if frame.top is 0, it simply runs again on the
                            // next layout.
                            if (state_height == 0) {
                                // 获取状况栏高度
                                Rect frame = new Rect();
                                getWindow().getDecorView()
                                        .getWindowVisibleDisplayFrame(frame);
                                // The visible frame's top is the status bar height; e.g. a 1920 px
                                // display with a 72 px bar gives the view 1848 px of height.
                                state_height = frame.top;
                                dragImageView.setScreen_H(window_height
                                        - state_height);
                                dragImageView.setScreen_W(window_width);
                            }

                        }
                    });
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // After a successful save, further taps only report where the file is.
                    if (!isSuccess) {
                        downloadImage();
                    } else {
                        toast("本地已经存在该图片！图片存储在\n" + myCaptureFile + "中");
                    }
                }
            });
        } else {
            toast("加载图片失败，请重试！");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Skips the closing animation when the activity is really finishing.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 保存图片
     */
    private void downloadImage(){

        final AsyncTask<Bitmap, Integer, String> asyncTask = new AsyncTask<Bitmap, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Util.showDialog(pd, "正在存储图片...");
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                try {
                    // The file name is the text between the last "/" and the first "?"; e.g.
                    // ".../img/a.jpg?v=2" yields "a.jpg".
                    int start = url.lastIndexOf("/");
                    int end = url.indexOf("?");
                    // 没有查询参数时取到末尾
                    if (end < 0) {
                        end = url.length();
                    }
                    String filenameEnd = url.substring(start + 1, end);
                    Log.i("downloadImge", url);
                    // params[0] is the cached bitmap passed to execute.
                    saveFile(params[0], "/" + filenameEnd);
                    return "ok";
                } catch (IOException e) {
                    e.printStackTrace();
                    // The result strings tell onPostExecute what happened: "ok" for success, "1"
                    // for an IOException while writing, and null for any other exception.
                    return "1";
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            // 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed first, so every outcome ends the progress display.
                pd.dismiss();
                if (result != null && result.equals("ok")) {
                    // Blocks repeated saves of the same image for the rest of this screen.
                    isSuccess = true;
                    toast("图片存储完成！图片存储在\n"
                            + myCaptureFile + "中");
                } else if (result != null && result.equals("1")){
                    toast("手机sd卡连接异常，存储图片失败！");
                }else{
                    toast("手机sd卡不存在，存储图片失败！");
                }
            }

        };

        // Null means no storage is available; otherwise the image goes into a "weiyicaifu/"
        // subfolder of this path.
        path = MyFileUtils.getInstance().getSDPath();
        if (path != null) {
            path += "weiyicaifu/";
            // The bitmap is read from the cache again at the moment of saving.
            asyncTask.execute(Constant.mMemoryCache.get(url));
        }else{
            toast("手机sd卡不存在，存储图片失败！");
        }

    }

    String path;
    boolean isSuccess;

    /**
     * 保存图片
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(path);
        // mkdirs also creates any missing parent folders.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Stored in the field before writing, so the success toast can show the full file path.
        myCaptureFile = new File(path, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(myCaptureFile));
        try {
            // Always written as JPEG at quality 100, whatever extension the name from the URL has.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            // Closes the stream even when compress or flush throws; the IOException still reaches
            // doInBackground.
            bos.close();
        }
    }

    File myCaptureFile;

    // 触碰事件处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // None of the cases does anything; every event goes on to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSuccess = false;
        if (!TextUtils.isEmpty(url) && Constant.mMemoryCache != null) {
            // Removes this image from the shared cache, so opening the same URL again requires it
            // to be cached anew.
            Constant.mMemoryCache.remove(url);
        }
    }


}
