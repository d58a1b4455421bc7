/*
 * Runs two centred popups that share one popupWindow field: a grouping list, and an add-group form
 * reached from the list's add_group row. Each open is skipped while a popup is showing, dims the
 * BaseActivity to half alpha, and restores full alpha when dismissed. Moving to the add-group form
 * dismisses the list first, then opens the form anchored on the Activity's decor view. Cancel and
 * confirm in both popups only close them, and tapping a list row rebuilds the list adapter with
 * that row's position.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.GroupingAdapter;
import com.dorrevio.xwpatient.base.BaseActivity;
import com.dorrevio.xwpatient.util.Util;

public class PopAddAttentionView {

    private Context context;
    private PopupWindow popupWindow;

    public PopAddAttentionView(Context context) {
        this.context = context;
    }

    public void openPopupWindow(View view) {
        // A second call while either popup is showing does nothing; context must be a BaseActivity
        // for the alpha casts.
        if (null == popupWindow || !popupWindow.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.popup_grouping, null);
            initPopView(inflate);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //点外部可以关闭
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((BaseActivity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }

    private void initPopView(View view) {
        TextView txt_cancel = (TextView) view.findViewById(R.id.cancel);
        TextView txt_confirm = (TextView) view.findViewById(R.id.confirm);
        // final so the item click listener can swap this list's adapter.
        final ListView listView_item = (ListView) view.findViewById(R.id.list_item);

        TextView txt_add_group = (TextView) view.findViewById(R.id.add_group);
        txt_add_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first matters: addGroupPopupWindow's guard would otherwise see the
                // list popup still showing and open nothing. The dismiss listener restores alpha,
                // and the new popup dims the Activity again straight after.
                popupWindow.dismiss();
                // initPopView has only the popup's own layout, so the Activity's decor view
                // anchors the form.
                addGroupPopupWindow(((BaseActivity) context).getWindow().getDecorView());
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The adapter is built with 0 first; tapping row n replaces it with a new GroupingAdapter
        // given n, which redraws the whole list. For example, tapping the third row builds
        // GroupingAdapter(context, 2).
        listView_item.setAdapter(new GroupingAdapter(context, 0));
        listView_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listView_item.setAdapter(new GroupingAdapter(context, position));
            }
        });
    }


    /**
     * Builds the add-group popup from popup_add_grouping the same way as the list popup. It
     * replaces popupWindow, so the buttons wired in initAddView dismiss this popup.
     */
    public void addGroupPopupWindow(View view) {
        if (null == popupWindow || !popupWindow.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.popup_add_grouping, null);
            initAddView(inflate);

            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //点外部可以关闭
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupWindow);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.setBackgroundAlpha((BaseActivity) context, 1f);
                }
            });
            Util.setBackgroundAlpha((BaseActivity) context, 0.5f);
        }
    }

    private void initAddView(View view) {
        TextView txt_cancel = (TextView) view.findViewById(R.id.cancel);
        TextView txt_confirm = (TextView) view.findViewById(R.id.confirm);

        // Both buttons only close the form; no field of the form is read here.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


}
