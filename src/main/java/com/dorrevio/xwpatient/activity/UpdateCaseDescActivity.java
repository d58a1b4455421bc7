/*
 * Shows an existing case record passed in through the intent and lets the user edit its name,
 * description, category, visit stage, report state, date and pictures, then save or delete it
 * through CaseRequest. initView fills the widgets from the record and requests the category list.
 * Every asynchronous result (the picked date, the category list, the delete reply and the update
 * reply) comes back to the single Handler, and msg.what tells them apart. Display paths in images
 * and upload files in files are kept in step, offset by a placeholder at index 0 of images. The
 * bottom popups share one PopupWindow field, so only one is open at a time, and finishing sets
 * result code 8002 after a delete or 8003 after an update.
 */
package com.dorrevio.xwpatient.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.AddPictureAdapter3;
import com.dorrevio.xwpatient.adapter.CasePopAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.entity.CaseEntity;
import com.dorrevio.xwpatient.json.CaseResultJson;
import com.dorrevio.xwpatient.json.CaseTypeJson;
import com.dorrevio.xwpatient.json.CaseTypeResultJson;
import com.dorrevio.xwpatient.json.JsonBase;
import com.dorrevio.xwpatient.request.CaseRequest;
import com.dorrevio.xwpatient.util.Config;
import com.dorrevio.xwpatient.util.MiPictureHelper;
import com.dorrevio.xwpatient.util.PhotoUtil;
import com.dorrevio.xwpatient.util.PictureUtil;
import com.dorrevio.xwpatient.util.T;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.NoScrollGridView;
import com.dorrevio.xwpatient.view.PhotoSelectView;
import com.dorrevio.xwpatient.view.PopDateView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 病例详情界面
 */
@RequiresApi(api = Build.VERSION_CODES.N)
public class UpdateCaseDescActivity extends BaseActivity {


    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Category names for the category popup, appended in the order of the category list when its
     * reply arrives; it stays empty until then, so the popup opens with no rows.
     */
    private List<String> caseClasslys = new ArrayList<>();
    /**
     * Fixed two-entry label lists; popup position 0 maps to code 1 and position 1 to code 2 in
     * stageSelect and stateSelect.
     */
    private List<String> stages = new ArrayList<>();
    private List<String> states = new ArrayList<>();
    //详情图片
    private NoScrollGridView noScrollGridView_add_image;
    //返回
    private ImageView imageView_return;
    //病例分类
    private RelativeLayout relativeLayout_case_classly;
    //就诊阶段，状态，时间
    private TextView txt_stage, txt_state, txt_time, txt_case_class_name;
    //删除，标题，保存
    private TextView txt_del, txt_title, txt_save;
    private RelativeLayout relativeLayout_bottom;
    private EditText editText_case_name, editText_elucidate;
    //通用pop
    private PopupWindow popupWindow;
    //弹窗选中
    private int popSelect = 0;
    /**
     * Codes sent with the update, 1 or 2; each stays 0 if the record's value was neither 1 nor 2
     * and the user never picks one.
     */
    private int stageSelect, stateSelect;
    /**
     * A list index into caseTypeResultJsons and caseClasslys, not a type code; save sends
     * caseTypeResultJsons.get(caseType).getCode().
     */
    private int caseType = 0;
    //时间弹窗
    private PopDateView popDateView;
    //选择照片
    private PhotoSelectView photoSelectView;
    //当前的图片
    private List<String> images;
    //多张图片
    private List<File> files;
    /**
     * Null until a category reply with status 1 arrives; while it is null the save click does
     * nothing.
     */
    private List<CaseTypeResultJson> caseTypeResultJsons;
    //添加网格图片
    private AddPictureAdapter3 addPictureAdapter;
    /**
     * The record being edited, read from the "caseResultJson" extra; its code identifies the case
     * for both update and delete, and the code throughout expects it to be present.
     */
    private CaseResultJson caseResultJson;
    //网络请求
    private CaseRequest caseRequest;

    /**
     * 网格图片监听
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Position 0 is the add tile backed by the "" placeholder in images, and any other
        // position is a picture that asks before deleting. The size check counts the placeholder,
        // so size 10 means placeholder plus 9 pictures and the picker is not opened.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                if (images.size() > 9) {
                    T.showShort(UpdateCaseDescActivity.this, "最多选择9张");
                } else {
                    photoSelectView.openSelectPhoto();
                }

            } else {
                //删除图片
                showExitDialog(position);

            }
        }

    };
    /**
     * 点击事件监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Dispatches by comparing the clicked view with the stored widgets. Save builds a
        // CaseEntity from the record code, the trimmed name, the current user code, the chosen
        // category code, the trimmed description, the date text and the stage and state codes, and
        // sends it with files; the handler's what 5 branch treats a status-1 reply as a finished
        // update.
        @Override
        public void onClick(View v) {
            if (imageView_return == v) {
                UpdateCaseDescActivity.this.finish();
            } else if (relativeLayout_case_classly == v) {
                openPopupCaseClasslyWindow(relativeLayout_case_classly);
                Util.closeInputMethod(UpdateCaseDescActivity.this, editText_case_name);
            } else if (txt_stage == v) {
                openPopupStagelyWindow(txt_stage);
            } else if (txt_state == v) {
                openPopupStateWindow(txt_state);
            } else if (txt_time == v) {
                popDateView.openPopupDataWindow1(txt_time, txt_time, handler);
            } else if (txt_del == v) {
                openPopupDelWindow(txt_del);
            } else if (txt_save == v && caseTypeResultJsons != null) {
                caseRequest.updateCaseRequest(new CaseEntity(caseResultJson.getCode(),editText_case_name.getText().toString().trim(), Config.userInfo.getUserCode(), caseTypeResultJsons.get(caseType).getCode(), editText_elucidate.getText().toString().trim(),
                        txt_time.getText().toString().trim(), stageSelect, stateSelect), files, handler);
            }
        }
    };
    /**
     * 业务处理
     */
    private Handler handler = new Handler() {

        // Built with the no-argument constructor while the activity is constructed, so it runs on
        // the main thread and may touch views directly.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // What 120 carries the date text picked in PopDateView, which was handed this handler.
            // The year and month markers become hyphens and the day marker is dropped, so text of
            // the form Y年M月D日 becomes Y-M-D, which is what save reads back from txt_time.
            if (msg.what == 120) {
                String time = (String) msg.obj;
                time = time.trim().replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
                txt_time.setText(time);
            } else if (msg.what == 0) {
                // What 0 carries the category list. Each entry's name is appended to caseClasslys,
                // and the entry whose code equals the record's type code is shown as the current
                // category. A status other than 1 leaves caseTypeResultJsons null, which keeps
                // save disabled.
                CaseTypeJson caseTypeJson = (CaseTypeJson) msg.obj;
                if (caseTypeJson.getStatus() == 1) {
                    caseTypeResultJsons = caseTypeJson.getResult();
                    for (int i = 0; i < caseTypeResultJsons.size(); i++) {
                        if (caseResultJson.getCaseTypeCode().equals(caseTypeResultJsons.get(i).getCode())) {
                            txt_case_class_name.setText(caseTypeResultJsons.get(i).getTypeName());
                        }
                        caseClasslys.add(caseTypeResultJsons.get(i).getTypeName());
                    }
                }
            } else if (msg.what == 6) {
                // What 6 ends a delete. The confirm popup must be dismissed first, because
                // openPopupDelFinishWindow opens nothing while a popup is still showing.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    popupWindow.dismiss();
                    openPopupDelFinishWindow(txt_del);
                }
            } else if (msg.what == 5) {
                // What 5 ends an update. Result 8003 is set and the screen closed only once the
                // user confirms the hint dialog, and any other status does nothing.
                JsonBase jsonBase = (JsonBase) msg.obj;
                if (jsonBase.getStatus() == 1) {
                    Util.hintDialog(UpdateCaseDescActivity.this, jsonBase.getMsg(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(8003);
                            UpdateCaseDescActivity.this.finish();

                        }
                    });
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_case);
        // Must be read before initView, which dereferences caseResultJson at once.
        caseResultJson = (CaseResultJson) getIntent().getSerializableExtra("caseResultJson");
        initView();
    }

    private void initView() {
        // Both lists are created before the picture loop and the adapter. From here on images
        // holds one more entry than files (the placeholder at index 0), so grid position i matches
        // files entry i-1.
        images = new ArrayList<>();
        files = new ArrayList<>();
        photoSelectView = new PhotoSelectView(this);
        popDateView = new PopDateView(this);
        caseRequest = new CaseRequest(this);
        stages.add("初诊");
        stages.add("复诊");
        states.add("正常");
        states.add("异常");
        noScrollGridView_add_image = (NoScrollGridView) findViewById(R.id.add_image);
        imageView_return = (ImageView) findViewById(R.id.return_);
        relativeLayout_case_classly = (RelativeLayout) findViewById(R.id.case_classly);
        txt_stage = (TextView) findViewById(R.id.stage);
        txt_state = (TextView) findViewById(R.id.state);
        txt_time = (TextView) findViewById(R.id.time);
        relativeLayout_bottom = (RelativeLayout) findViewById(R.id.bottom);
        txt_title = (TextView) findViewById(R.id.title_);
        txt_del = (TextView) findViewById(R.id.del);
        txt_title.setText(caseResultJson.getCaseName());
        relativeLayout_bottom.setVisibility(View.VISIBLE);
        txt_case_class_name = (TextView) findViewById(R.id.case_class_name);
        editText_case_name = (EditText) findViewById(R.id.case_name);
        editText_elucidate = (EditText) findViewById(R.id.elucidate);
        txt_save = (TextView) findViewById(R.id.save);
        noScrollGridView_add_image.setOnItemClickListener(onItemClickListener);
        imageView_return.setOnClickListener(onClickListener);
        relativeLayout_case_classly.setOnClickListener(onClickListener);
        txt_stage.setOnClickListener(onClickListener);
        txt_state.setOnClickListener(onClickListener);
        txt_time.setOnClickListener(onClickListener);
        txt_del.setOnClickListener(onClickListener);
        txt_save.setOnClickListener(onClickListener);
        editText_case_name.setText(caseResultJson.getCaseName());
        editText_elucidate.setText(caseResultJson.getElucidate());
        txt_time.setText(caseResultJson.getClinicalTime());
        // Converts the record's type code to a list index by subtracting one, so code "3" selects
        // index 2. This matches only when the entry with code n sits at index n-1 of the category
        // list, and a non-numeric code throws NumberFormatException.
        caseType = Integer.parseInt(caseResultJson.getCaseTypeCode()) - 1;
        // Only report values 1 and 2 set the label and code; any other value leaves the layout's
        // text and stateSelect at 0. The phase state below follows the same rule.
        if (caseResultJson.getReportStatus() == 1) {
            txt_state.setText(states.get(0));
            stateSelect = 1;
        } else if (caseResultJson.getReportStatus() == 2) {
            txt_state.setText(states.get(1));
            stateSelect = 2;
        }
        if (caseResultJson.getPhaseState() == 1) {
            txt_stage.setText(stages.get(0));
            stageSelect = 1;
        } else if (caseResultJson.getPhaseState() == 2) {
            txt_stage.setText(stages.get(1));
            stageSelect = 2;
        }
        // The placeholder goes first so the add tile is grid position 0. Each existing picture URL
        // goes into images for display and, through uri2File, into files, so a save sends the
        // record's current pictures along with any new ones.
        images.add("");
        if (caseResultJson.getImgUrl().size() > 0) {
            for (int i = 0; i < caseResultJson.getImgUrl().size(); i++) {
                images.add(caseResultJson.getImgUrl().get(i).getUrl());
                files.add(uri2File(caseResultJson.getImgUrl().get(i).getUrl()));
            }
        }
        addPictureAdapter = new AddPictureAdapter3(this, images);
        noScrollGridView_add_image.setAdapter(addPictureAdapter);
        addPictureAdapter.notifyDataSetChanged();

        // Requested last. Until the reply arrives, save is ignored and the category popup is
        // empty.
        caseRequest.finCaseTypeALLRequest(handler);
    }

    /**
     * A server picture is the file the image cache keeps for it (AddPictureAdapter3 caches what it
     * shows); another URI is resolved through the media store, falling back to its raw path.
     */
    private File uri2File(String uriString) {
        // Web URLs are not downloaded here; they are looked up by URL in the ImageLoader disk
        // cache.
        if (uriString.startsWith("http")) {
            return ImageLoader.getInstance().getDiskCache().get(uriString);
        }
        Uri uri = Uri.parse(uriString);

        String[] proj = {MediaStore.Images.Media.DATA};
//好像是android多媒体数据库的封装接口，具体的看Android文档
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        // With a null cursor the URI's own path component is used as the file path.
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no DATA
            // column.
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
//将光标移至开头 ，这个很重要，不小心很容易引起越界
            actualimagecursor.moveToFirst();
//最后根据索引值获取图片路径
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        File file = new File(img_path);
        return file;
    }

    /**
     * 点击网格图片显示删除提示
     *
     * @param item
     */
    private void showExitDialog(final int item) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除该图片")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // images is indexed by grid position and files by position minus
                                // one, because of the placeholder. Tapping position 2 removes
                                // images[2] and files[1], which keeps both lists aligned.
                                images.remove(item);
                                files.remove(item - 1);
                                addPictureAdapter.notifyDataSetChanged();
                            }
                        })
                .show();

    }


    /**
     * 返回选择图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 takes the path held in PhotoUtil.imagePath, and request 2 resolves the
        // returned Uri through MiPictureHelper. Other request codes, and any result other than
        // RESULT_OK, change nothing.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String imagePath = PhotoUtil.imagePath;
                    // The original path goes to images for display, while a compressed copy,
                    // written under a new name built from the current time in milliseconds, goes
                    // to files for upload. Both lists grow by one, so the placeholder offset
                    // holds.
                    images.add(imagePath);
                    long time = System.currentTimeMillis();
                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(compressImage);
                    files.add(file);
                    addPictureAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String imagePath = MiPictureHelper.getPath(this, selectedImage);
                    // Same split as request 1: display path in images, compressed copy in files.
                    images.add(imagePath);
                    long time = System.currentTimeMillis();
                    String compressImage = PictureUtil.compressImage(imagePath, PhotoUtil.getNewPhotoFileName(time), 20);
                    File file = new File(compressImage);
                    files.add(file);
                    addPictureAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 打开病例分类popWindow
     */
    public void openPopupCaseClasslyWindow(View v) {
        // Opens only when no popup is showing, so each popup in turn uses the single shared field.
        if (popupWindow == null || !popupWindow.isShowing()) {

            View view = LayoutInflater.from(this).inflate(R.layout.popup_case_classly, null);
            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);
            // caseType marks the current category as selected.
            listView_item.setAdapter(new CasePopAdapter(this, caseClasslys, caseType));

            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Updates caseType, which save reads. The adapter is rebuilt so the mark moves
                    // before the popup closes, but the category label on screen is not changed
                    // here.
                    caseType = position;
                    listView_item.setAdapter(new CasePopAdapter(UpdateCaseDescActivity.this, caseClasslys, caseType));
                    popupWindow.dismiss();
                }
            });

            // 创建PopupWindow实例
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // A background drawable lets the popup be closed by touches outside it, together with
            // setOutsideTouchable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            // Shown at the bottom of the window that holds v.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            // Whatever closes the popup, this listener restores the half-opacity dimming set just
            // below to full opacity.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 当PopupWindow消失时,恢复其为原来的颜色
                    Util.setBackgroundAlpha(UpdateCaseDescActivity.this, 1.0f);
                }
            });
            Util.setBackgroundAlpha(this, 0.5f);

        }
    }

    /**
     * 就诊阶段popWindow
     */
    public void openPopupStagelyWindow(View v) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_case_stage, null);
            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);
            // popSelect is shared by the stage and state popups and is reset to 0 on every open,
            // so the mark always starts on the first entry.
            popSelect = 0;
            listView_item.setAdapter(new CasePopAdapter(UpdateCaseDescActivity.this, stages, popSelect));
            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popSelect = position;
                    listView_item.setAdapter(new CasePopAdapter(UpdateCaseDescActivity.this, stages, popSelect));
                    // Position 0 gives code 1 and position 1 gives code 2, the same coding
                    // initView reads from the record's phase state.
                    if (position == 0) {
                        stageSelect = 1;
                    } else if (position == 1) {
                        stageSelect = 2;
                    }
                    txt_stage.setText(stages.get(popSelect));
                    popupWindow.dismiss();
                }
            });

            // 创建PopupWindow实例
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 当PopupWindow消失时,恢复其为原来的颜色
                    Util.setBackgroundAlpha(UpdateCaseDescActivity.this, 1.0f);
                }
            });
            // 设置背景颜色变暗
            Util.setBackgroundAlpha(this, 0.5f);

        }
    }

    /**
     * 报告状态popWindow
     */
    public void openPopupStateWindow(View v) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            // Reuses the stage popup layout, filled with the state labels.
            View view = LayoutInflater.from(this).inflate(R.layout.popup_case_stage, null);
            final ListView listView_item = (ListView) view.findViewById(R.id.list_item);
            popSelect = 0;
            listView_item.setAdapter(new CasePopAdapter(UpdateCaseDescActivity.this, states, popSelect));
            listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popSelect = position;
                    listView_item.setAdapter(new CasePopAdapter(UpdateCaseDescActivity.this, states, popSelect));
                    // Position 0 gives code 1 and position 1 gives code 2, the same coding
                    // initView reads from the record's report status.
                    if (position == 0) {
                        stateSelect = 1;
                    } else if (position == 1) {
                        stateSelect = 2;
                    }
                    txt_state.setText(states.get(popSelect));
                    popupWindow.dismiss();
                }
            });

            // 创建PopupWindow实例
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 当PopupWindow消失时,恢复其为原来的颜色
                    Util.setBackgroundAlpha(UpdateCaseDescActivity.this, 1.0f);
                }
            });
            // 设置背景颜色变暗
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }

    /**
     * 打开病例删除popWindow
     */
    public void openPopupDelWindow(View v) {
        if (popupWindow == null || !popupWindow.isShowing()) {

            View view = LayoutInflater.from(this).inflate(R.layout.popup_case_del_info, null);
            TextView txt_confirm = (TextView) view.findViewById(R.id.confirm);
            txt_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming only sends the delete request. The popup stays open until the
                    // handler's what 6 branch sees status 1 and replaces it with the finished
                    // popup.
                    caseRequest.delCaseRequest(caseResultJson.getCode(), handler);
                }
            });
            // 创建PopupWindow实例
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 当PopupWindow消失时,恢复其为原来的颜色
                    Util.setBackgroundAlpha(UpdateCaseDescActivity.this, 1.0f);
                }
            });
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }

    /**
     * 病例删除完成popWindow
     */
    public void openPopupDelFinishWindow(View v) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.popup_case_del_finish, null);
            // A tap anywhere on the finished popup's root view sets result 8002 and closes the
            // screen, while closing the popup by an outside touch only restores the background
            // opacity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(8002);
                    UpdateCaseDescActivity.this.finish();
                }
            });
            // 创建PopupWindow实例
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 当PopupWindow消失时,恢复其为原来的颜色
                    Util.setBackgroundAlpha(UpdateCaseDescActivity.this, 1.0f);
                }
            });
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }

}
