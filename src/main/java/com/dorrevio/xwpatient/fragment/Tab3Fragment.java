/*
 * Shows the discover tab: two text tabs switch one container between a blogs view and a repository
 * view, and a search icon opens DiscoverSearchActivity. Both content views are built once in
 * initView and re-added on each switch, so they are not rebuilt between switches. One shared click
 * listener tells the three controls apart by identity.
 */
package com.dorrevio.xwpatient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.activity.DiscoverSearchActivity;
import com.dorrevio.xwpatient.view.BlogsView;
import com.dorrevio.xwpatient.view.RepositoryView;

public class Tab3Fragment extends Fragment {


    private View view;

    private BlogsView blogsView;
    private RepositoryView repositoryView;

    private TextView txt_blogs;
    private TextView txt_repository;

    private ImageView imageView_search;

    private LinearLayout linearLayout_find_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads this view, so the inflate must come first.
        view=inflater.inflate(R.layout.fragment_tab3,null);
        initView();
        return view;
    }

    public static Tab3Fragment newInstance(String name) {
        Bundle args=new Bundle();
        args.putString("name",name);
        Tab3Fragment fragment=new Tab3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(){
        linearLayout_find_content=(LinearLayout)view.findViewById(R.id.find_content);
        txt_blogs=(TextView)view.findViewById(R.id.blogs_tab3);
        txt_repository=(TextView)view.findViewById(R.id.repository_tab3);
        imageView_search=(ImageView)view.findViewById(R.id.search3);
        // Both views are made up front; blogs is the one shown first.
        blogsView=new BlogsView(getContext());
        repositoryView=new RepositoryView(getContext());
        linearLayout_find_content.addView(blogsView.getView());
        //点击事件
        txt_blogs.setOnClickListener(onClickListener);
        txt_repository.setOnClickListener(onClickListener);
        imageView_search.setOnClickListener(onClickListener);
    }

    /**
     * As a field initializer this runs when the fragment is constructed, so it already exists when
     * initView sets it on the controls.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(txt_blogs==v){
                // The two backgrounds change together: the non-"_2" images mark blogs as selected,
                // and the "_2" images mark repository as selected.
                txt_blogs.setTextColor(getResources().getColor(R.color.color_white));
                txt_blogs.setBackgroundResource(R.mipmap.boke);
                txt_repository.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_repository.setBackgroundResource(R.mipmap.zhishiku);
                // Clearing first keeps exactly one child, and a view still attached to a parent
                // can't be added again.
                linearLayout_find_content.removeAllViews();
                linearLayout_find_content.addView(blogsView.getView());
            }
            else if(txt_repository==v){
                txt_blogs.setTextColor(getResources().getColor(R.color.color_blue01));
                txt_blogs.setBackgroundResource(R.mipmap.boke_2);
                txt_repository.setTextColor(getResources().getColor(R.color.color_white));
                txt_repository.setBackgroundResource(R.mipmap.zhishiku_2);
                linearLayout_find_content.removeAllViews();
                linearLayout_find_content.addView(repositoryView.getView());
            }
            else if(imageView_search==v){
                // The request is started on the hosting Activity, so code 4000 comes back to the
                // Activity's onActivityResult, not this fragment's; getContext() must be an
                // Activity for the cast to work.
                Intent intent=new Intent(getContext(), DiscoverSearchActivity.class);
                ((Activity)getContext()).startActivityForResult(intent,4000);
            }
        }
    };
}
