/*
 * Category picker that lists six product categories with icons. Tapping a row saves the matching
 * category id in UserData, returns it as the extra "cid" with result code 200, and finishes. List
 * positions and category ids differ: positions 0 to 5 map to ids 0, 2, 3, 4, 6 and 5. While the
 * screen is open, the shared Constant.checkId holds the highlighted position.
 */
package com.evdevex.weiyi.Act.Tab02;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evdevex.weiyi.App.BaseActivity;
import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;
import com.evdevex.weiyi.adapter.MenuAdapter;
import com.evdevex.weiyi.enity.UserData;

/**
 * 产品中心分类页
 */
public class CategoryAct extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * name and icon are parallel arrays indexed by list position.
     */
    private String[] name = new String[]{"选择全部","精品推荐", "信托产品", "资管计划", "阳光私募", "有限合伙"};
    private int[] icon=new int[]{R.drawable.tab02_icon01,R.drawable.tab02_icon02,R.drawable.tab02_icon03,R.drawable.tab02_icon04,R.drawable.tab02_icon06,R.drawable.tab02_icon05};

    private MenuAdapter adapter;

    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_category);

        initAppTitle("产品中心", 1);
        initView();

        sp = new UserData(getApplicationContext());
        adapter = new MenuAdapter(this, name,icon, 2);
        lv.setAdapter(adapter);
        if(sp.getCateId()>=0){
            // Converts the stored id back to a position using the inverse of the onItemClick
            // mapping. For example, id 6 gives position 4, and an id not in the list gives -1.
            Constant.checkId = java.util.Arrays.asList(0, 2, 3, 4, 6, 5).indexOf(sp.getCateId());
            adapter.notifyDataSetChanged();
        }

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.tab03_cate_lv);
        lv.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so the next user of Constant.checkId starts with nothing
        // selected.
        Constant.checkId = -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {

        if (position != Constant.checkId) {
            Constant.checkId = position;
            adapter.notifyDataSetChanged();
        }


        Intent intent = new Intent();


        // Each branch stores the same id it returns, so the next time this screen opens, the same
        // row is highlighted.
        if (position == 0) {
            intent.putExtra("cid", position);
            sp.setCateId(position);
        }else if(position == 1){
            intent.putExtra("cid", 2);
            sp.setCateId(2);
        }else if(position == 2){
            intent.putExtra("cid", 3);
            sp.setCateId(3);
        }else if(position == 3){
            intent.putExtra("cid", 4);
            sp.setCateId(4);
        }else if(position == 4){
            intent.putExtra("cid", 6);
            sp.setCateId(6);
        }else if(position == 5){
            intent.putExtra("cid", 5);
            sp.setCateId(5);
        }

        // 200 matches the result code that both tab fragments check for a category choice.
        setResult(200,intent);
        finish();

    }




}
