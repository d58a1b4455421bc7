/*
 * Shows one case visit record, with its description, code, time and image grid, and lets the user
 * delete it or edit its description. initView builds three lists shared with the image adapter and
 * asks for the record by the Intent's code. Handler message 2 fills the views and lists. Delete
 * goes through a bottom popup and message 6 closes the screen on success. The edit screen's result
 * either closes this screen with result 8002 or reloads the record.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.CaseImageAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.json.CaseDeseJson;
import com.dorrevio.xwpatient.json.CaseImageJson;
import com.dorrevio.xwpatient.json.CaseResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.CaseRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊信息
 */
public class CaseDeseActivity extends BaseActivity {
    private String code;
    private ImageView imageView_return;
    private TextView txt_update;
    private NoScrollGridView noScrollGridView_image;

    /**
     * urls and codes run in step with images: index i of each holds the url and code of the same
     * CaseImageJson.
     */
    private ArrayList<String> urls;
    private ArrayList<String> codes;
    private List<CaseImageJson> images;
    private CaseRequest caseRequest;

    private CaseImageAdapter caseImageAdapter;

    private TextView txt_title;
    private TextView txt_elucidate;

    private TextView txt_code;
    private TextView txt_time;

    private CaseResultJson caseResultJson;
    private PopupWindow popupWindow;

    /**
     * Message 2 carries a CaseDeseJson for the record and message 6 carries a JsonBase for a
     * delete.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2) {//请求此就诊信息
                CaseDeseJson caseDeseJson = (CaseDeseJson) msg.obj;
                if (caseDeseJson.getStatus() == 1) {
                    // All three lists are cleared before refilling, so a reload replaces the
                    // images instead of appending, and a record with no images empties the grid.
                    images.clear();
                    codes.clear();
                    urls.clear();
                    caseResultJson = caseDeseJson.getResult();
                    if (caseResultJson.getImgUrl() != null && caseResultJson.getImgUrl().size() > 0) {
                        images.addAll(caseResultJson.getImgUrl());
                        for (int i = 0; i < images.size(); i++) {
                            urls.add(images.get(i).getUrl());
                            codes.add(images.get(i).getCode());
                        }
                    }
                    // The adapter is notified even when no images were added, so a cleared list
                    // also redraws the grid as empty.
                    caseImageAdapter.notifyDataSetChanged();

                    txt_title.setText(Config.userInfo.getUserName());
                    // A null description is shown as an empty string; the title shows the
                    // signed-in user's name, not a field of the record.
                    txt_elucidate.setText(caseResultJson.getElucidate() != null ? caseResultJson.getElucidate() : "");
                    txt_code.setText(caseResultJson.getCode());
                    txt_time.setText(caseResultJson.getClinicalTime());
                }
            } else if (msg.what == 6) {//删除此就诊信息
                // Only status 1 shows "删除成功" and closes the screen; any other status leaves it
                // open with no message.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    T.showShort(CaseDeseActivity.this, "删除成功");
                    finish();
                }
            }
        }

        ;
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                finish();
            } else if (txt_update == v) {
                openPopupDelWindow(txt_update);
            } else if (txt_elucidate == v && caseResultJson != null) {//修改病历，结果见 onActivityResult
                // The edit screen receives the whole loaded record. Its result code decides in
                // onActivityResult whether this screen closes or reloads.
                Intent intent = new Intent(CaseDeseActivity.this, UpdateCaseDescActivity.class);
                intent.putExtra("caseResultJson", caseResultJson);
                startActivityForResult(intent, 8000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_desc);
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        images = new ArrayList<>();
        urls = new ArrayList<>();
        codes = new ArrayList<>();
        caseRequest = new CaseRequest(this);

        imageView_return = (ImageView) findViewById(R.id.return_);
        noScrollGridView_image = (NoScrollGridView) findViewById(R.id.images);
        txt_update = (TextView) findViewById(R.id.update);

        txt_title = (TextView) findViewById(R.id.title_);
        txt_elucidate = (TextView) findViewById(R.id.elucidate);

        txt_code = (TextView) findViewById(R.id.code);
        txt_time = (TextView) findViewById(R.id.time);

        imageView_return.setOnClickListener(onClickListener);
        txt_update.setOnClickListener(onClickListener);
        txt_elucidate.setOnClickListener(onClickListener);

        //设置适配器显示数据
        caseImageAdapter = new CaseImageAdapter(this, images, urls, codes);
        noScrollGridView_image.setAdapter(caseImageAdapter);

        // The load is sent after the adapter has been given the shared lists, since the message 2
        // reply fills those lists.
        caseRequest.getOneByCodeRequest(code, handler);

        //设置页面为删除
        txt_update.setText("删除");

    }

    /**
     * 打开popup窗口
     */
    public void openPopupDelWindow(View view) {
        // A popup is built only when none exists or the old one is not showing. Each new open
        // builds a fresh popup and replaces the field.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.popup_case_del_info, null);
            TextView txt_confirm = (TextView) popupWindow_view.findViewById(R.id.confirm);
            TextView cancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
            //取消监听
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            //确定监听
            txt_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete is sent only after the record has loaded, using the loaded record's
                    // code rather than the Intent's code. The popup closes either way.
                    if (caseResultJson != null) {
                        caseRequest.delCaseRequest(caseResultJson.getCode(), handler);
                    }
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that, together with setOutsideTouchable, a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            // The popup spans the full width and is anchored to the bottom of the window that
            // holds the given view.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            //监听窗口消失事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //窗口消失
                    Util.setBackgroundAlpha(CaseDeseActivity.this, 1f);
                }
            });
            //弹出窗口时设置屏幕透明度
            Util.setBackgroundAlpha(this, 1f);
        }
    }

    /**
     * 接收Activity页面返回回来的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8000) {
            // Results 8002 and 8003 both pass 8002 back to the caller before closing, which
            // CaseActivity treats as a reason to reload its list.
            if (resultCode == 8002 || resultCode == 8003) {//删除成功
                //返回报告首页
                setResult(8002);
                finish();
            } else if (resultCode == 8004) {
                // Result 8004 reloads this record by the original code, so the edited description
                // is shown.
                caseRequest.getOneByCodeRequest(code, handler);
            }
        }
    }

}
