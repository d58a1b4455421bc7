/*
 * Builds the knowledge-base screen: up to four category tabs, a pull-up paged article list, and a
 * popup listing every category. getView wires the widgets, selects the first tab and requests the
 * category list. The category response, handled as message 0, labels the tabs and then requests
 * page 1 of the first category. Each article page arrives as message 1 and either starts a new
 * list or appends to the current one. The tabs, popup and pull-up listener all share typeCode,
 * page, totalPages and repositoryListItemJsons. Network callbacks post parsed results to the
 * handler, which makes all widget changes.
 */
package com.dorrevio.xwpatient.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.XWPatientApplication;
import com.dorrevio.xwpatient.adapter.RepositoryAdapter;
import com.dorrevio.xwpatient.adapter.RepositoryClassifyListAdapter;
import com.dorrevio.xwpatient.json.RepositoryClasslyJson;
import com.dorrevio.xwpatient.json.RepositoryClasslyResultJson;
import com.dorrevio.xwpatient.json.RepositoryListItemJson;
import com.dorrevio.xwpatient.json.RepositoryListJson;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.RestClientUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * 知识库
 */
public class RepositoryView {

    private Context context;
    private View view;
    private PullToRefreshListView listView_repositorys;
    private RelativeLayout relativeLayout_rel_01, relativeLayout_rel_02, relativeLayout_rel_03, relativeLayout_rel_04;
    private TextView txt_classify01, txt_classify02, txt_classify03, txt_classify04;
    private ImageView imageView_select01, imageView_select02, imageView_select03, imageView_select04;
    private LinearLayout linearLayout_select;
    private PopupWindow popupWindow;

    private Gson gson;
    private Dialog dialog;

    /**
     * This stays null until a category response with status 1 arrives. hasClassify and the popup
     * trigger both test it, so taps before then are ignored.
     */
    private List<RepositoryClasslyResultJson> repositoryClasslyResultJsons;//分类信息
    /**
     * Null means the next list response starts a new list with a new adapter rather than
     * appending. Every category change sets it back to null.
     */
    private List<RepositoryListItemJson> repositoryListItemJsons;//知识库列表
    private RepositoryAdapter repositoryAdapter;//知识库列表适配器

    /**
     * Each category response with at least one entry overwrites this before the first article
     * request is sent.
     */
    private String typeCode = "1";//请求分类标识
    /**
     * The page numbers are 1-based. A pull-up increments the page, and a failed request rolls it
     * back.
     */
    private int page = 1;//请求页码
    /**
     * This is 0 until the first article response, so a pull-up before then shows the end-of-list
     * toast.
     */
    private int totalPages;//总页数
    /**
     * Only a popup selection changes this. The popup adapter uses it to mark the current entry,
     * and tab taps leave it unchanged.
     */
    private int classSelectIndex = 0;//选择分类

    /**
     * The layout is inflated once here. getView looks up the widgets inside it and starts loading.
     */
    public RepositoryView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_repository, null);
    }

    public View getView(){
        // Gson must exist before the request callbacks parse responses, and requests start only
        // from this method onward.
        gson = new Gson();

        listView_repositorys = (PullToRefreshListView)view.findViewById(R.id.repositorys);
        txt_classify01 = (TextView)view.findViewById(R.id.classify01);
        txt_classify02 = (TextView)view.findViewById(R.id.classify02);
        txt_classify03 = (TextView)view.findViewById(R.id.classify03);
        txt_classify04 = (TextView)view.findViewById(R.id.classify04);
        imageView_select01 = (ImageView)view.findViewById(R.id.select01);
        imageView_select02 = (ImageView)view.findViewById(R.id.select02);
        imageView_select03 = (ImageView)view.findViewById(R.id.select03);
        imageView_select04 = (ImageView)view.findViewById(R.id.select04);
        relativeLayout_rel_01 = (RelativeLayout)view.findViewById(R.id.rel_01);
        relativeLayout_rel_02 = (RelativeLayout)view.findViewById(R.id.rel_02);
        relativeLayout_rel_03 = (RelativeLayout)view.findViewById(R.id.rel_03);
        relativeLayout_rel_04 = (RelativeLayout)view.findViewById(R.id.rel_04);
        linearLayout_select = (LinearLayout)view.findViewById(R.id.select);

        relativeLayout_rel_01.setOnClickListener(onClickListener);
        relativeLayout_rel_02.setOnClickListener(onClickListener);
        relativeLayout_rel_03.setOnClickListener(onClickListener);
        relativeLayout_rel_04.setOnClickListener(onClickListener);

        // Only pulling up from the end of the list triggers loading. The pull-down callback is
        // empty.
        listView_repositorys.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView_repositorys.setOnRefreshListener(onRefreshListener2);

        linearLayout_select.setOnClickListener(onClickListener);

        // The first tab is highlighted before any data arrives. Clearing the list and resetting
        // page to 1 makes the first article response build a new adapter.
        txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray02));
        txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray04));
        txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray04));
        txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray04));
        imageView_select01.setVisibility(View.VISIBLE);
        imageView_select02.setVisibility(View.GONE);
        imageView_select03.setVisibility(View.GONE);
        imageView_select04.setVisibility(View.GONE);
        typeCode = "1";
        repositoryListItemJsons = null;
        page = 1;
        this.findClassifyRequest();
        return view;
    }

    //查询分类
    private void findClassifyRequest(){
        RequestParams params = new RequestParams();
        params.put("userCode", Config.userInfo.getUserCode());
        // Each request replaces this dialog field. The failure path and the handler dismiss
        // whichever dialog was created last.
        dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.post("/knowledgBaseApi/findAllKnowledgeBaseInformation", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset.
                String result = new String(responseBody);
                // The parsed category object goes to the handler as message 0. The handler also
                // dismisses the loading dialog, which this success path leaves open.
                handler.obtainMessage(0, gson.fromJson(result, RepositoryClasslyJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                dialog.dismiss();
            }
        });
    }

    //根据分类查询文章列表
    private void findListByClassifyRequest(){
        RequestParams params = new RequestParams();
        // The server gets the current category code and 1-based page number.
        params.put("code", typeCode);
        params.put("page", page);
        dialog = Util.createLoadingDialog(context, context.getString(R.string.hint2));
        RestClientUtil.post("/knowledgBaseApi/findKnowledgeBaseTypeBypage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                dialog.dismiss();
                // The parsed page goes to the handler as message 1, where it is either set as the
                // list or appended to it.
                handler.obtainMessage(1, gson.fromJson(result, RepositoryListJson.class)).sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failed page is undone so the next pull-up asks for it again. For example, if
                // page 3 fails, page drops to 2 and the next pull requests 3. Page 1 is never
                // decremented.
                if(page > 1){
                    page--;
                }
                T.showShort(XWPatientApplication.context, "服务器开了会小差，请稍后重试");
                dialog.dismiss();
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is incremented before the bound check and is not reverted on the else
            // branch. For example, with totalPages 3, pulling from page 3 makes it 4 and shows the
            // toast, and another pull makes it 5. A category change resets it to 1.
            page++;
            // The refresh indicator closes at once, even when no request is sent. The handler
            // closes it again when a page arrives.
            listView_repositorys.onRefreshComplete();
            if(page <= totalPages) {
                findListByClassifyRequest();
            }else{
                Toast.makeText(context, "已经到底了...", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab reacts only when a category exists at its index. The tapped tab gets the
            // darker colour and the marker, and the others are greyed. The list is then reset to
            // page 1 of that category and requested.
            if(relativeLayout_rel_01 == v && hasClassify(0)) {
                txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray02));
                txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray04));
                imageView_select01.setVisibility(View.VISIBLE);
                imageView_select02.setVisibility(View.GONE);
                imageView_select03.setVisibility(View.GONE);
                imageView_select04.setVisibility(View.GONE);
                typeCode = repositoryClasslyResultJsons.get(0).getTypeCode();
                repositoryListItemJsons = null;
                page = 1;
                findListByClassifyRequest();
            }else if(relativeLayout_rel_02 == v && hasClassify(1)){
                txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray02));
                txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray04));
                imageView_select01.setVisibility(View.GONE);
                imageView_select02.setVisibility(View.VISIBLE);
                imageView_select03.setVisibility(View.GONE);
                imageView_select04.setVisibility(View.GONE);
                typeCode = repositoryClasslyResultJsons.get(1).getTypeCode();
                repositoryListItemJsons = null;
                page = 1;
                findListByClassifyRequest();
            }else if(relativeLayout_rel_03 == v && hasClassify(2)) {
                txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray02));
                txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray04));
                imageView_select01.setVisibility(View.GONE);
                imageView_select02.setVisibility(View.GONE);
                imageView_select03.setVisibility(View.VISIBLE);
                imageView_select04.setVisibility(View.GONE);
                typeCode = repositoryClasslyResultJsons.get(2).getTypeCode();
                repositoryListItemJsons = null;
                page = 1;
                findListByClassifyRequest();
            }else if(relativeLayout_rel_04 == v && hasClassify(3)) {
                txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray04));
                txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray02));
                imageView_select01.setVisibility(View.GONE);
                imageView_select02.setVisibility(View.GONE);
                imageView_select03.setVisibility(View.GONE);
                imageView_select04.setVisibility(View.VISIBLE);
                typeCode = repositoryClasslyResultJsons.get(3).getTypeCode();
                repositoryListItemJsons = null;
                page = 1;
                findListByClassifyRequest();
            }else if(linearLayout_select == v && repositoryClasslyResultJsons != null){
                openPopupWindow(linearLayout_select);
            }
        }
    };

    /**
     * The handler runs on the looper of the thread that constructed this object. Message 0 carries
     * the category response, and message 1 carries an article page.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                dialog.dismiss();
                RepositoryClasslyJson repositoryClasslyJson = (RepositoryClasslyJson)msg.obj;
                // Only status 1 counts as success. Any other status leaves the tabs and list as
                // they were, with the dialog already dismissed.
                if(repositoryClasslyJson.getStatus() == 1) {
                    repositoryClasslyResultJsons = repositoryClasslyJson.getResult();
                    // Any tab whose index has no category is hidden, because get throws
                    // IndexOutOfBoundsException. For example, with 2 categories, tabs 3 and 4
                    // disappear.
                    try {
                        txt_classify01.setText(repositoryClasslyResultJsons.get(0).getTypeName());//控件默认显示分类列表第一个
                    }catch (IndexOutOfBoundsException e){
                        txt_classify01.setVisibility(View.GONE);
                    }
                    try {
                        txt_classify02.setText(repositoryClasslyResultJsons.get(1).getTypeName());
                    }catch (IndexOutOfBoundsException e){
                        txt_classify02.setVisibility(View.GONE);
                    }
                    try {
                        txt_classify03.setText(repositoryClasslyResultJsons.get(2).getTypeName());
                    }catch (IndexOutOfBoundsException e){
                        txt_classify03.setVisibility(View.GONE);
                    }
                    try {
                        txt_classify04.setText(repositoryClasslyResultJsons.get(3).getTypeName());
                    }catch (IndexOutOfBoundsException e){
                        txt_classify04.setVisibility(View.GONE);
                    }
                    // The first tab is highlighted again because the request below loads the first
                    // category.
                    txt_classify01.setTextColor(context.getResources().getColor(R.color.color_gray02));
                    txt_classify02.setTextColor(context.getResources().getColor(R.color.color_gray04));
                    txt_classify03.setTextColor(context.getResources().getColor(R.color.color_gray04));
                    txt_classify04.setTextColor(context.getResources().getColor(R.color.color_gray04));
                    imageView_select01.setVisibility(View.VISIBLE);
                    imageView_select02.setVisibility(View.GONE);
                    imageView_select03.setVisibility(View.GONE);
                    imageView_select04.setVisibility(View.GONE);
                    // An empty category list sends no article request, so the list stays empty.
                    if(repositoryClasslyResultJsons != null && repositoryClasslyResultJsons.size() > 0) {
                        typeCode = repositoryClasslyResultJsons.get(0).getTypeCode();
                        findListByClassifyRequest();
                    }
                }
            }else if(msg.what == 1){
                listView_repositorys.onRefreshComplete();
                RepositoryListJson repositoryListJson = (RepositoryListJson)msg.obj;
                // A non-1 status or a null result is ignored. Otherwise totalPages is refreshed
                // from every accepted page.
                if(repositoryListJson.getStatus() == 1 && repositoryListJson.getResult() != null){
                    totalPages = repositoryListJson.getResult().getTotalPages();
                    // Null means a fresh selection. The returned content becomes the backing list
                    // itself, which the new adapter displays.
                    if(repositoryListItemJsons == null) {
                        repositoryListItemJsons = repositoryListJson.getResult().getContent();
                        repositoryAdapter = new RepositoryAdapter(context, repositoryListItemJsons);
                        listView_repositorys.setAdapter(repositoryAdapter);
                    }else if(page <= totalPages){
                        repositoryListItemJsons.addAll(repositoryListJson.getResult().getContent());
                        repositoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * This returns false before the categories load and for indexes past the end. For example,
     * with 3 categories, index 3 gives false.
     */
    private boolean hasClassify(int index){
        return repositoryClasslyResultJsons != null && index < repositoryClasslyResultJsons.size();
    }

    /**
     * Lists every category in a popup with the current index marked. Choosing one loads page 1 of
     * that category and closes the popup.
     */
    public void openPopupWindow(View view){
        if(popupWindow == null || !popupWindow.isShowing()){
            View popView = LayoutInflater.from(context).inflate(R.layout.popup_repository_class, null);
            ListView listView_item = (ListView)popView.findViewById(R.id.list_item);
            listView_item.setAdapter(new RepositoryClassifyListAdapter(context, repositoryClasslyResultJsons, classSelectIndex));

            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A popup choice updates classSelectIndex and the list but leaves the tab
                    // highlighting unchanged.
                    classSelectIndex = position;
                    typeCode = repositoryClasslyResultJsons.get(position).getTypeCode();
                    repositoryListItemJsons = null;
                    page = 1;
                    findListByClassifyRequest();
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            /** 设置此参数获得焦点，否则无法点击 */
            popupWindow.setFocusable(true);
            /** 设置点击窗口外边窗口消失 */
            popupWindow.setOutsideTouchable(true);
            // The popup view is measured at the exact screen width with an unconstrained height,
            // because its size is needed for positioning before it is shown.
            popView.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Despite the variable names, these hold the popup's measured size.
            int screenWidth = popView.getMeasuredWidth();
            int screenHeight = popView.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The x position centres the popup on the anchor. For example, an anchor at x 0 and
            // width 1080 with a popup 1080 wide gives x 0. The y position is the anchor's top edge
            // on screen.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - screenWidth / 2, location[1]);
            // Dismissal sets the activity's background alpha to 1. The cast requires the context
            // to be an Activity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((Activity)context, 1f);
                }
            });
        }
    }
}
