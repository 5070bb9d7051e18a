/*
 * Shows a grid of 75 expression items in a dialog and reports each tap with a tag and an image
 * file name built from its 1-based position. onCreate sets the layout, finds the grid, registers
 * this dialog as the item click handler, then fills the adapter. show() asks for a title-less
 * window before displaying. A static helper reads an int field from a given class by reflection.
 */
package view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tools.adapter.ExpressionGridViewAdapter;
import tools.entity.expression.ExpressionEntity;

import wll.androidbombs.tools.R;

public class ExpressionDialog extends Dialog implements AdapterView.OnItemClickListener {

    private GridView gv;
    private OnExpressionItemClickListener onExpressionItemClickListener;

    public ExpressionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wll_androidbombs_dialog_expression);
        initView();
        initData();
    }

    private void initData() {
        List<ExpressionEntity> list = new ArrayList();
        // Entities are named "1" to "75", so grid position p holds entity p+1, matching the
        // numbers built in onItemClick.
        for (int i = 0; i < 75; i++) {
            list.add(new ExpressionEntity(String.valueOf(i+1)));
        }
        ExpressionGridViewAdapter adapter = new ExpressionGridViewAdapter(getContext(), list);
        gv.setAdapter(adapter);
    }

    private void initView() {
        findView();
        registerListener();
    }

    private void registerListener() {
        gv.setOnItemClickListener(this);
    }
    
    @Override
    public void show() {
        // On the first show, onCreate has not run yet because it runs inside super.show(), so the
        // request is still allowed.
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) { // 再次显示时内容已设置, 不能再请求
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.show();
    }

    private void findView() {
        gv = (GridView) findViewById(R.id.gv_wll_androidbombs_dialog_expression);
    }
    
    public static int getResId(String variableName, Context context, Class<?> c) { // 通过反射从给定的R类中读取资源id 失败返回-1

        int i = -1;
        try {
          Field idField = c.getDeclaredField(variableName);
          // The Field object is passed as the receiver, which is ignored for static fields such as
          // R ids; a missing name or a non-int field throws and leaves -1. Example:
          // getResId("gif_1", context, R.drawable.class).
          i = idField.getInt(idField);
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        return i;
    }

    public void setOnExpressionItemClickListener(
            OnExpressionItemClickListener onExpressionItemClickListener) {
        this.onExpressionItemClickListener = onExpressionItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(onExpressionItemClickListener != null) {
            // Example: position 0 gives "[em_1]" and "gif_1".
            String imgSign = "[em_" + (position + 1) + "]";
            String imgFileName = "gif_" + (position + 1);
            onExpressionItemClickListener.onExpressionItemClick(parent, view, position, id, imgSign, imgFileName);
        }
    }
    
    public interface  OnExpressionItemClickListener {
        // imgSign 表情标记 如 [em_1]  imgFileName 表情图片文件名 如 gif_1
        public void onExpressionItemClick(AdapterView<?> parent, View view, int position, long id, String imgSign, String imgFileName);
    }

}
