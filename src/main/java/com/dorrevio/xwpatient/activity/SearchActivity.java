/*
 * Shows a list filled by SearchAdapter and closes the screen when the return image is tapped; no
 * other input is handled.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.SearchAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity{
    private ImageView imageView_return;
    private ListView listView_item;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are compared by identity, so the listener reacts only to the exact return
            // image found in initView.
            if(imageView_return == v){
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView(){
        imageView_return = (ImageView)findViewById(R.id.return_);
        listView_item = (ListView)findViewById(R.id.list_item);

        // The adapter gets only this context, so whatever rows appear come from SearchAdapter
        // itself.
        listView_item.setAdapter(new SearchAdapter(this));
        imageView_return.setOnClickListener(onClickListener);
    }
}
