/*
 * Collects a six-box password and passes it on to ComfirmPwdActivity. Only the first box starts
 * enabled. Typing in a box enables and focuses the next one, and the delete key clears the current
 * box and moves focus back one, so entry moves left to right. When the sixth box gets text, the
 * six texts are joined and sent together with the walletCode extra this screen was started with.
 */
package com.dorrevio.xwpatient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.base.BaseAppActivity;

public class SettingNewPwdActivity extends BaseAppActivity {


    /**
     * The six boxes are listed in entry order, and ButterKnife.bind in onCreate attaches the
     * views.
     */
    @BindView(R.id.pwd_one)
    EditText pwdOne;
    @BindView(R.id.pwd_two)
    EditText pwdTwo;
    @BindView(R.id.pwd_three)
    EditText pwdThree;
    @BindView(R.id.pwd_four)
    EditText pwdFour;
    @BindView(R.id.pwd_five)
    EditText pwdFive;
    @BindView(R.id.pwd_six)
    EditText pwdSix;
    /**
     * This layout holds the six boxes and the back button bound below.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting_new_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Sets up the box chain. Boxes two to six start disabled, each box gets a delete-key listener
     * and a text watcher, and the sixth box's watcher hands the result on.
     */
    @Override
    protected void initData() {
        super.initData();
        pwdTwo.setEnabled(false);
        pwdThree.setEnabled(false);
        pwdFour.setEnabled(false);
        pwdFive.setEnabled(false);
        pwdSix.setEnabled(false);
       // On the delete key's down event, this clears the box and keeps focus here, since no box
       // comes before it. Returning true consumes the key, so the default delete does not also
       // run.
       pwdOne.setOnKeyListener(new View.OnKeyListener() {
           @Override
           public boolean onKey(View view, int i, KeyEvent keyEvent) {
               if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                   pwdOne.setText("");
                   pwdOne.requestFocus();
                   return true;
               }
               return false;
           }
       });
        // Clears this box and moves focus to pwdOne, which still holds its text, so a second
        // delete clears that box. Clearing also fires this box's watcher, which disables pwdThree.
        pwdTwo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdTwo.setText("");
                    pwdOne.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdThree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdThree.setText("");
                    pwdTwo.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdFour.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdFour.setText("");
                    pwdThree.requestFocus();
                    return true;
                }
                return false;
            }
        });
        pwdFive.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdFive.setText("");
                    pwdFour.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The last box follows the same pattern. Clearing pwdSix fires its watcher, which returns
        // early on empty text, so nothing is sent.
        pwdSix.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pwdSix.setText("");
                    pwdFive.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Example: typing 4 in pwdOne makes afterTextChanged see length 1, so pwdTwo is enabled
        // and takes focus, and the next key typed lands there.
        pwdOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A cleared box disables the next one. afterTextChanged enables and focuses the
                // next box again only once this one holds a digit.
                if (charSequence.toString().isEmpty()){
                    pwdTwo.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdTwo.setEnabled(true);
                    pwdTwo.requestFocus();
                }
            }
        });

        // The watchers for boxes two to five repeat the first one, each guarding the box after it.
        pwdTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()){
                    pwdThree.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdThree.setEnabled(true);
                    pwdThree.requestFocus();
                }
            }
        });
        pwdThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()){
                    pwdFour.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdFour.setEnabled(true);
                    pwdFour.requestFocus();
                }
            }
        });
        pwdFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()){
                    pwdFive.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdFive.setEnabled(true);
                    pwdFive.requestFocus();
                }
            }
        });
        pwdFive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()){
                    pwdSix.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdSix.setEnabled(true);
                    pwdSix.requestFocus();
                }
            }
        });
        // The last box has no next box, so its afterTextChanged finishes the entry instead.
        pwdSix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text here comes from the delete listener clearing this box, so nothing is
                // sent in that case.
                if(pwdSix.getText().toString().isEmpty()){
                    return;
                }
                Bundle bundle = new Bundle();
                // Joins the boxes in order; for example, boxes holding 1, 2, 3, 4, 5 and 6 give
                // "123456".
                bundle.putString("pwd",pwdOne.getText().toString()+pwdTwo.getText().toString()+pwdThree.getText().toString()+pwdFour.getText().toString()+pwdFive.getText().toString()+pwdSix.getText().toString());
                // The walletCode extra from the starting intent is passed on unchanged, so the
                // confirm screen receives it too.
                String code = getIntent().getExtras().getString("walletCode");
                bundle.putString("walletCode",code);
                SettingNewPwdActivity.this.goTo(SettingNewPwdActivity.this, ComfirmPwdActivity.class,bundle);
            }
        });
    }

    /**
     * This screen needs no handling for network changes.
     */
    @Override
    public void onNetChange(int netMobile) {

    }

    /**
     * The back button is wired by SettingNewPwdActivity_ViewBinding and closes the screen without
     * sending anything.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
