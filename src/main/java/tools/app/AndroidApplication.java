/*
 * Keeps application-wide state that the base activities share through getInstance(): a list of
 * live activities, a back-key flag that marks a first Back press, and a daemon Timer that clears
 * that flag after a delay. Base activities add themselves to the list in onCreate and remove
 * themselves in finish(). exit() finishes every registered activity and empties the list. onCreate
 * builds the static ImageLoader display options: rounded, RGB_565, exactly scaled, cached in
 * memory and on disk, with placeholder drawables for loading, empty and failed images.
 */
package tools.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wll.androidbombs.tools.R;

public class AndroidApplication extends Application
{
    /**
     * Collections.synchronizedList serializes single add/remove calls across threads; iterating
     * still needs a manual lock on the list.
     */
    public static final List<String> DESPLAY_IMAGES_URLS = Collections.synchronizedList(new LinkedList<>());
    public static DisplayImageOptions DISPLAY_IMAG_OPTION;
    private List<Activity> activities = new ArrayList<Activity>();
    public boolean backKeyPressed = false;
    /**
     * Passing true makes the Timer thread a daemon, so it does not keep the process alive. One
     * Timer serves every excuteExitTimerTask call.
     */
    private Timer timer = new Timer(true);
    /**
     * Delay in milliseconds before the back-key flag is cleared. The setter ignores values under
     * 1500: calling it with 1000 leaves the value unchanged, while 2000 replaces it.
     */
    private int backKeyPressedDuration = 1500;

    protected AndroidApplication()
    {
    }

    public static AndroidApplication getInstance()
    {
        return AndroidApplicationHolder.instance;
    }

    public void setBackKeyPressedDuration(int backKeyPressedDuration)
    {
        if (backKeyPressedDuration >= 1500)
        {
            this.backKeyPressedDuration = backKeyPressedDuration;
        }
    }

    public void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public void exit()
    {
        backKeyPressed = false;
        // finish() of the base activities removes them from the list, so iterate over a copy
        List<Activity> toFinish = new ArrayList<Activity>(activities);
        for (int i = 0; i < toFinish.size(); i++)
        {
            toFinish.get(i).finish();
        }
        // Clears the list in case any finished activity did not remove itself in its finish().
        activities.clear();

        System.gc();
    }

    public List<Activity> getActivities()
    {
        return activities;
    }

    public void excuteExitTimerTask()
    {
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                backKeyPressed = false;
            }
        };
        // Each call queues a new one-shot task. With the default 1500, the flag drops back to
        // false 1.5 s after the press. A task left over from an earlier press can clear a flag
        // that a later press set.
        timer.schedule(timerTask, backKeyPressedDuration);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initDesplayOptionsForImageLoader();
    }

    /**
     * 初始化 ImageLoader用来显示图片的配置
     */
    private void initDesplayOptionsForImageLoader()
    {
        DISPLAY_IMAG_OPTION = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_img_loading)
                .showImageForEmptyUri(R.drawable.icon_img_empty)
                .showImageOnFail(R.drawable.icon_img_load_fail)

                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))

                .build();
    }

    private static class AndroidApplicationHolder
    {
        /**
         * Holder idiom: JVM class initialization creates this object once, thread-safely, on the
         * first getInstance() call.
         */
        private static AndroidApplication instance = new AndroidApplication();
    }
}
