/*
 * Lets the user pick how an item repeats: a list of preset options with one selected row, plus a
 * bottom popup of custom entries that can be toggled on and off. The selected preset position is
 * kept in selectPosition and is returned with its text when confirm is tapped. Custom picks are
 * collected into customStr, which the popup's confirm copies into the custom description line. The
 * main screen and the popup share one click listener, which tells the buttons apart by identity.
 */
package com.dorrevio.xwpatient.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.RepetitionAdapter;
import com.dorrevio.xwpatient.adapter.RepetitionCustomAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.util.UtilConfig;

import java.util.List;

/**
 * 重复
 */

public class RepetitionActivity extends BaseActivity {

    private TextView txt_return, txt_confirm, pop_txt_confirm, txt_cancel, txt_custom_desc;
    private PopupWindow popupWindow;

    private ListView listView_repetition, listView_custom_repetition;
    private RelativeLayout relativeLayout_custom;

    /**
     * Index of the highlighted preset row; it starts at 0, so confirming without a tap returns the
     * first row.
     */
    private int selectPosition = 0;
    private List<String> repetitionCustoms;
    /**
     * Comma-terminated list of chosen custom entries, for example "A,B,"; it is rebuilt from
     * scratch each time the popup content is built.
     */
    private StringBuffer customStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repetition);
        initView();
    }


    private void initView() {
        txt_return = (TextView) findViewById(R.id.return_);
        txt_confirm = (TextView) findViewById(R.id.confirm);
        listView_repetition = (ListView) findViewById(R.id.repetition);
        txt_custom_desc = (TextView) findViewById(R.id.custom_desc);
        relativeLayout_custom = (RelativeLayout) findViewById(R.id.custom);

        txt_return.setOnClickListener(onClickListener);
        txt_confirm.setOnClickListener(onClickListener);
        // The adapter receives the selected position when it is constructed, so a new selection
        // needs a new adapter (see the item listener).
        listView_repetition.setAdapter(new RepetitionAdapter(this, selectPosition));
        listView_repetition.setOnItemClickListener(onItemClickListener);
        relativeLayout_custom.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so both listeners
     * already exist when initView attaches them.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectPosition = position;
            // Instead of updating the old adapter, this builds a fresh one with the new position
            // so the rows redraw with the new selection.
            listView_repetition.setAdapter(new RepetitionAdapter(
                    RepetitionActivity.this, selectPosition));
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (txt_return == v) {
                finish();
            } else if (txt_confirm == v) {
                // Result 3002 carries the chosen preset row's position and text; the custom text
                // is not returned.
                setResult(3002, new Intent().putExtra("repetition", selectPosition)
                        .putExtra("repetitionText", (String) listView_repetition.getAdapter().getItem(selectPosition)));
                finish();
            } else if (txt_cancel == v) {
                // txt_cancel and pop_txt_confirm are assigned only in initPopView, so these two
                // branches can match only after the popup has been built once.
                popupWindow.dismiss();
            } else if (pop_txt_confirm == v) {
                txt_custom_desc.setText(customStr.toString());
                popupWindow.dismiss();
            } else if (relativeLayout_custom == v) {
                openPopupWindow(relativeLayout_custom);
            }
        }
    };

    //填写自定义重复日期
    public void openPopupWindow(View view) {
        // Prevents stacking a second popup while one is visible; each new opening inflates a fresh
        // view and re-runs initPopView, so earlier custom taps are dropped.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_schedule_repetition, null);
            initPopView(contentView);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The background, focus and outside-touch settings together let a tap outside the
            // popup or the back key close it, which fires the dismiss listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha(RepetitionActivity.this, 1.0f);
                }
            });
            // Dims the activity behind the popup; the dismiss listener registered above restores
            // full opacity however the popup closes.
            Util.setBackgroundAlpha(this, 0.5f);
        }
    }


    private void initPopView(View view) {
        customStr = new StringBuffer();

        repetitionCustoms = UtilConfig.getRepetitionCustomList();

        listView_custom_repetition = (ListView) view.findViewById(R.id.custom_repetition);

        txt_cancel = (TextView) view.findViewById(R.id.cancel);
        pop_txt_confirm = (TextView) view.findViewById(R.id.confirm);

        listView_custom_repetition.setAdapter(new RepetitionCustomAdapter(RepetitionActivity.this, repetitionCustoms));

        listView_custom_repetition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView_select = (ImageView) view.findViewById(R.id.select);
                if (imageView_select != null) {
                    // The row's tag holds its checked state as the string "true" or "false"; a tap
                    // flips the tag, the icon and the matching text in customStr.
                    if (imageView_select.getTag().equals("true")) {
                        imageView_select.setImageResource(R.mipmap.choose_2);
                        imageView_select.setTag("false");
                        // 移除该项及其后的逗号
                        String item = repetitionCustoms.get(position) + ",";
                        int start = customStr.indexOf(item);
                        if (start >= 0) {
                            customStr.delete(start, start + item.length());
                        }
                    } else {
                        imageView_select.setImageResource(R.mipmap.determine_1);
                        imageView_select.setTag("true");
                        customStr.append(repetitionCustoms.get(position) + ",");
                    }
                }
            }
        });

        txt_cancel.setOnClickListener(onClickListener);
        pop_txt_confirm.setOnClickListener(onClickListener);

        // The first custom entry starts out in customStr, so confirming with no taps shows that
        // entry followed by a comma.
        customStr.append(repetitionCustoms.get(0) + ",");
    }
}
