/*
 * Base fragment activity for the app's screens. On creation it registers with the shared
 * application list and stores the screen size in static fields; on finish it unregisters. The Back
 * key finishes the activity while others remain. When it is the last registered one, Back needs a
 * second press within the timer window to call exit().
 */
package tools.app;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class AndroidBaseActivity_SFA extends SherlockFragmentActivity
{

    public static int screen_width_px;// px
    public static int screen_height_px;// px
    /**
     * One Toast is reused, so each new message replaces the visible text instead of queueing
     * another toast.
     */
    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AndroidApplication.getInstance().addActivity(this);
        getScreenSize();
    }

    public void toast(String msg)
    {
        if (msg != null)
        {
            if (toast == null)
            {
                toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            } else
            {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * 获取屏幕大小，但应该在 oncreat() 之后调用该方法
     */
    private void getScreenSize()
    {
        // requestWindowFeature must run before any content is set, so this call has to stay ahead
        // of setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        // The static size fields are shared by every instance and overwritten each time one of
        // these activities is created.
        screen_width_px = this.getWindowManager().getDefaultDisplay().getWidth(); // 屏幕的宽(像素类型)
        screen_height_px = this.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕的高(像素类型)
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: a press at 0 ms sets the flag and the timer clears it at 1500 ms. A second
            // press at 1000 ms exits the app; a press at 2000 ms counts as a first press again.
            if (AndroidApplication.getInstance().getActivities().size() == 1)
            {
                if (AndroidApplication.getInstance().backKeyPressed)
                {
                    Log.v("a.test", "final press");
                    AndroidApplication.getInstance().exit();
                } else
                {
                    Log.v("a.test", "first press");
                    AndroidApplication.getInstance().backKeyPressed = true;
                    AndroidApplication.getInstance().excuteExitTimerTask();
                    toast("再按一次退出");
                }
            } else
            {
                Log.i("a.test", "size =" + AndroidApplication.getInstance().getActivities().size());
                this.finish();
            }
        }
        // Returns false for every key, reporting it as not consumed. super.onKeyDown is never
        // called, so the default Activity key handling is skipped.
        return false;
    }

    @Override
    public void finish()
    {
        Log.i("a.test", "remove act");
        // Unregistering before super.finish keeps the list size accurate for the Back check. It is
        // also why exit() iterates over a copy of the list.
        AndroidApplication.getInstance().getActivities().remove(this);
        super.finish();
    }
}
