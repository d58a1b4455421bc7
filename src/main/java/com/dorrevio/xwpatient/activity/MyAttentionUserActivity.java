/*
 * A list screen with a fixed title and a back button that finishes it. The pull-to-refresh list
 * gets an adapter built from this activity alone; no data is loaded and no refresh listener is set
 * here.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.MyAttentionUserAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyAttentionUserActivity extends BaseActivity {

    //返回
    private ImageView imageView_return;
    //标题
    private TextView txt_title;
    //列表
    private PullToRefreshListView listView_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        initView();
    }

    private void initView(){
        imageView_return= (ImageView) findViewById(R.id.return_);
        listView_item= (PullToRefreshListView) findViewById(R.id.list_item);
        txt_title= (TextView) findViewById(R.id.title_);
        // The title is a fixed string and does not come from the intent or any data.
        txt_title.setText("医生分组名");
        imageView_return.setOnClickListener(onClickListener);
        // The adapter receives only the context, so whatever rows it shows come from the adapter
        // itself.
        listView_item.setAdapter(new MyAttentionUserAdapter(this));
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The back button is the only view given this listener.
            if(imageView_return==v){
                finish();
            }
        }
    };
}
