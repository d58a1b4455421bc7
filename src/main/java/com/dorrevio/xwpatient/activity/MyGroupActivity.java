/*
 * Shows a grouping list with a header holding a manage toggle, which swaps the list between a
 * normal adapter and a delete adapter. The toggle keeps its mode as a String tag on txt_manage.
 * "true" means the normal Grouping2Adapter is showing, and each press changes the tag, the
 * adapter, the label text and the label colour together. Tapping a row opens
 * MyAttentionUserActivity, and a separate button opens AddFriendActivity.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.Grouping2Adapter;
import com.dorrevio.xwpatient.adapter.GroupingDelAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;

/***
 * 我的分组页面
 */
public class MyGroupActivity extends BaseActivity {

    /**
     * Inflated without a parent and added as the list header, so txt_manage is looked up inside it
     * rather than in the activity layout.
     */
    private View listHeader;

    private TextView txt_manage;

    private ImageView imageView_return;

    private ListView listView_item;

    private TextView txt_add_friend;

    // 点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                MyGroupActivity.this.finish();
            } else if (txt_manage == v) {
                // The tag is cast to String and compared, so the header's manage view must already
                // carry a String tag before the first press. "true" switches to the delete
                // adapter, and any other value switches back.
                if (((String) txt_manage.getTag()).equals("true")) {
                    // Each toggle builds a new adapter instance instead of reusing the previous
                    // one, so any state kept in the old adapter is dropped.
                    listView_item.setAdapter(new GroupingDelAdapter(MyGroupActivity.this));
                    txt_manage.setTag("false");
                    txt_manage.setText(MyGroupActivity.this.getResources().getString(R.string.register_succeed_char1));
                    txt_manage.setTextColor(MyGroupActivity.this.getResources().getColor(R.color.color_blue01));
                } else {
                    listView_item.setAdapter(new Grouping2Adapter(MyGroupActivity.this));
                    txt_manage.setTag("true");
                    txt_manage.setText(MyGroupActivity.this.getResources().getString(R.string.my_group_char3));
                    txt_manage.setTextColor(MyGroupActivity.this.getResources().getColor(R.color.color_gray03));
                }
            } else if (txt_add_friend == v) {
                Intent intent = new Intent(MyGroupActivity.this, AddFriendActivity.class);
                startActivity(intent);
            }
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position and id are ignored, so every row opens the same screen with no extras.
            Intent intent = new Intent(MyGroupActivity.this, MyAttentionUserActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        initView();
    }

    private void initView() {
        listHeader = LayoutInflater.from(this).inflate(R.layout.adapter_my_group_header, null);
        txt_manage = (TextView) listHeader.findViewById(R.id.manage);
        imageView_return = (ImageView) findViewById(R.id.return_);
        listView_item = (ListView) findViewById(R.id.list_item);
        txt_add_friend = (TextView) findViewById(R.id.add_friend);
        // The header is added before the first setAdapter call, which ListView requires on older
        // Android versions.
        listView_item.addHeaderView(listHeader);
        imageView_return.setOnClickListener(onClickListener);
        txt_manage.setOnClickListener(onClickListener);
        txt_add_friend.setOnClickListener(onClickListener);
        listView_item.setAdapter(new Grouping2Adapter(this));
        listView_item.setOnItemClickListener(onItemClickListener);
    }
}
