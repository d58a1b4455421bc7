/*
 * Shows a list of comments with a reply bar beneath it and a back button that closes the screen.
 * initView attaches to the list a BlogsCommentAdapter built from this activity alone, and passes
 * the reply bar to Util.calculateBottomHeight. The back button is the only view that handles
 * clicks.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.BlogsCommentAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;

/**
 * 图文评论
 */
public class BlogsCommentActivity extends BaseActivity {

    //Views
    private ImageView imageView_return;
    private ListView listView_comments;
    private LinearLayout linearLayout_reply;

    private boolean haveChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_comment);
        initView();
    }

    private void initView() {
        linearLayout_reply= (LinearLayout) this.findViewById(R.id.reply);
        imageView_return = (ImageView) this.findViewById(R.id.return_);
        listView_comments = (ListView) this.findViewById(R.id.comments);

        // Runs after the reply bar is looked up, since it needs that view, and runs only once, at
        // creation.
        Util.calculateBottomHeight(linearLayout_reply);

        listView_comments.setAdapter(new BlogsCommentAdapter(this));

        imageView_return.setOnClickListener(onClickListener);


    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(imageView_return==view){
                BlogsCommentActivity.this.finish();
            }
        }
    };


}
