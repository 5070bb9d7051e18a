/*
 * Lists account menu entries in a ListView and opens the matching screen when an entry is tapped.
 * onCreate copies the stored manager flag into the shared Constant.isManager, and initView uses it
 * to choose between the full list and the shorter manager list. onItemClick maps the tapped
 * position straight to an activity, so the order of each list must match the switch.
 */
package com.evdevex.weiyi.Act.Tab03;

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

public class Tab03MyData extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView lv;
    private int[] icon = new int[]{R.drawable.menu01, R.drawable.menu02,
            R.drawable.menu03, R.drawable.menu04};
    private String[] name = new String[]{"个人信息", "修改密码",
            "我的佣金账户"};

    private int[] iconManager = new int[]{R.drawable.menu01, R.drawable.menu02,
            R.drawable.menu03};
    /**
     * The manager list has only two entries, so position 2 is never reached for managers.
     */
    private String[] nameManager = new String[]{"个人信息", "修改密码",};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab03_my_data);
        sp = new UserData(getApplicationContext());
        // This only ever sets the static flag to true, never back to false, so a true value set
        // earlier in the process is kept.
        if (sp.getIsManager().equals("true")) {
            Constant.isManager = true;
        }
        initAppTitle("我的资料", 1);
        initView();

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.tab03_my_data_lv);

        if (Constant.isManager) {
            lv.setAdapter(new MenuAdapter(this, nameManager, iconManager));

        } else {
            lv.setAdapter(new MenuAdapter(this, name, icon));
        }

        lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // Positions follow the name arrays: 0 opens user info, 1 opens the password change, and 2
        // opens the commission account, which only the non-manager list can reach.
        switch (position) {
            case 0:
                intent.setClass(getApplicationContext(), Tab03UserInfo.class);
                startActivity(intent);
                break;
            case 1:
                intent.setClass(getApplicationContext(), Tab03UpdatePwd.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getApplicationContext(), Tab03Account.class);
                startActivity(intent);
                break;
        }
    }

}
