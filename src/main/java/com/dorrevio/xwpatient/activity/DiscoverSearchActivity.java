/*
 * Search screen with two tabs, blogs and repositories. Tapping a tab highlights its label, shows
 * its indicator image, and hides the other tab's indicator. The blogs tab empties the list, and
 * the repositories tab fills it with a fresh RepositoryClassifyAdapter. The return icon finishes
 * the activity.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.RepositoryClassifyAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;

/**
 * Describe:
 * （发现搜索）
 */
public class DiscoverSearchActivity extends BaseActivity{

    private ImageView imageView_return;
    private LinearLayout linearLayout_blogs;
    private LinearLayout linearLayout_repositorys;
    private TextView txt_blogs;
    private TextView txt_repository;
    private ImageView imageView_blogs;
    private ImageView imageView_repository;
    private ListView listView_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);
        initView();
    }

    /**
     * This must run after setContentView, because findViewById only searches the layout that is
     * already inflated. The three clickable views share one listener.
     */
    private void initView(){
        imageView_return = (ImageView) findViewById(R.id.return_);
        linearLayout_blogs = (LinearLayout) findViewById(R.id.blogs);
        linearLayout_repositorys = (LinearLayout) findViewById(R.id.repositorys);
        txt_blogs = (TextView) findViewById(R.id.txt_blogs);
        txt_repository = (TextView) findViewById(R.id.txt_repository);
        imageView_blogs = (ImageView) findViewById(R.id.image_blogs);
        imageView_repository = (ImageView) findViewById(R.id.image_repository);
        listView_item = (ListView) findViewById(R.id.list_item);

        imageView_return.setOnClickListener(onClickListener);
        linearLayout_blogs.setOnClickListener(onClickListener);
        linearLayout_repositorys.setOnClickListener(onClickListener);
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so the
     * listener is non-null when initView attaches it. The listener tells the views apart by
     * reference rather than by id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imageView_return) {
                finish();
            } else if (v == linearLayout_blogs){
                // The selected tab gets color_gray02 and a visible indicator. The other tab gets
                // color_gray06 and its indicator is set to GONE.
                txt_blogs.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_blogs.setVisibility(View.VISIBLE);
                txt_repository.setTextColor(getResources().getColor(R.color.color_gray06));
                imageView_repository.setVisibility(View.GONE);
                // The list is given a null adapter, so the blogs tab shows no rows.
                listView_item.setAdapter(null);
            } else if (v == linearLayout_repositorys){
                txt_blogs.setTextColor(getResources().getColor(R.color.color_gray06));
                imageView_blogs.setVisibility(View.GONE);
                txt_repository.setTextColor(getResources().getColor(R.color.color_gray02));
                imageView_repository.setVisibility(View.VISIBLE);
                // The adapter is only set here and is rebuilt on every tap. Switching back to
                // blogs clears the repository list.
                listView_item.setAdapter(new RepositoryClassifyAdapter(DiscoverSearchActivity.this));
            }

        }
    };

}
