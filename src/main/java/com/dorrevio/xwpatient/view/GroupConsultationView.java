/*
 * Inflates the view_group_consultation layout once, without a parent, and returns that same View
 * from every getView call; no data is bound to it.
 */
package com.dorrevio.xwpatient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrevio.xwpatient.R;

public class GroupConsultationView {

    private Context context;
    private View view;

    public GroupConsultationView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_group_consultation, null);

    }


    public View getView() {
        return view;
    }



}
