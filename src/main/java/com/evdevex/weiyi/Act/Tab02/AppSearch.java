/*
 * Search screen that collects a keyword and hands it back to the caller. Pressing any editor
 * action key, or the title button, finishes the screen with result code 101 and the field text
 * under the extra "keys"; FrgTab02 treats 101 as its SEARCH_CODE. The button reads "搜索" while the
 * field has text and "取消" when it is empty, but both return the current text, which may be empty.
 * Releasing a touch below the touch area closes the screen without setting any result.
 */
package com.evdevex.weiyi.Act.Tab02;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.enity.UserData;

/**
 * 搜索页面
 */
public class AppSearch extends BaseActivity implements View.OnClickListener , TextWatcher {

    /**搜索输入框*/
    private EditText edt_search;
    /**搜索按钮*/
    private Button bt_search;

    private String searchStr;

    private String token,uid;

    private String key;

    /**是何界面的搜索*/
    private int act_id = 0;

    private LinearLayout touchArea;

    /**
     * 设置保证每个onclick只能执行一次 的逻辑量
     */
    private boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search);

        // UserData is created before initData, which reads the stored id and token from it.
        sp = new UserData(getApplicationContext());


        initData();
        initView();
    }

    private void initView() {
        bt_search = (Button) findViewById(R.id.app_search_back);
        bt_search.setOnClickListener(this);

        edt_search = (EditText) findViewById(R.id.app_search_edt);
        edt_search.addTextChangedListener(this);
        edt_search.setFocusable(true);

        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard when the screen opens so the user can type into the search
        // field right away.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Intent intent = new Intent();
                intent.putExtra("keys",edt_search.getText().toString());
                // 101 must match FrgTab02's SEARCH_CODE for the keywords to be applied there.
                setResult(101, intent);
                finish();

                // Returning true consumes the event. Every editor action returns the text and
                // closes the screen, whatever its action id.
                return true;
            }
        });

        touchArea = (LinearLayout) findViewById(R.id.touch_area);


    }

    /**
     * 搜索逻辑
     */
    private void searchData() {
        switch (act_id) {
            default:
                return;
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            // Only the release of a touch is checked, so one tap outside the content finishes the
            // screen once.
            case MotionEvent.ACTION_UP:

                /**
                 * 内容区域以外的点击事件
                 */
                if(is2Search(event)){
                    finish();
                }

                break;

            default:

                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 判断点击是否在内容区域外
     * @param event 触摸事件
     * @return 坐标值是否在内容区域外
     */

    private boolean is2Search(MotionEvent event) {


        int[] location = new int[2] ;
        touchArea.getLocationInWindow(location);


        // Compares the touch's y coordinate with the touch area's height, treating the area as if
        // it starts at the top. For example, with a 120 px tall area, a release at y = 300 counts
        // as outside.
        return event.getY() > touchArea.getHeight();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.app_search_back:

                // isOpen stops repeated clicks from setting the result and calling finish again
                // while the activity closes. It is never reset.
                if(!isOpen){
                    isOpen = true;

                    Intent intent = new Intent();
                    intent.putExtra("keys",edt_search.getText().toString());
                    setResult(101, intent);
                    finish();

                }

                break;
        }

    }

    private void initData(){

        uid = sp.getId();
        token = sp.getToken();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Only the label follows the field's content; the click path is the same whether it shows
        // "搜索" or "取消".
        if (!TextUtils.isEmpty(edt_search.getText())) {

            bt_search.setText("搜索");
        } else {
            bt_search.setText("取消");

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

        searchStr = s.toString();
        // 搜索框里输入的值
        searchData();

    }
}
