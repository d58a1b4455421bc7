/*
 * Fetches one page of SerialContent records through MyWalletRequest, sending 1 and 2, and shows
 * them in a vertical RecyclerView backed by SpendAdapter. initData creates the list first, sends
 * the request with the handler, then attaches the adapter and a CustomLinearLayoutManager. The
 * handler processes message 3: when the status is 1 and records are present, it replaces the list
 * contents in place and redraws the adapter, and for any other status it shows the server message
 * in a dialog. The structure matches the all-records and income fragments.
 */
package com.dorrevio.xwpatient.fragment.wallets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrevio.xwpatient.R;
import com.dorrevio.xwpatient.adapter.SpendAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支出
 */
public class SpendFragment extends BaseFragment {
    @BindView(R.id.list_income)
    RecyclerView listIncome;
    /**
     * Bound in onCreateView and released in onDestroyView; listIncome is only usable in between.
     */
    Unbinder unbinder;
    /**
     * Shared by reference with the adapter; the handler refills it in place so the adapter sees
     * new rows.
     */
    private List<SerialContent> serialContents;
    private SpendAdapter adapter;
    private MyWalletRequest myWalletRequest;

    @Override
    protected int getContentLayoutId() {
        return R.layout.income_list_view;
    }

    /**
     * Stores name in the arguments under "name", which the framework keeps when it recreates the
     * fragment.
     */
    public static SpendFragment newInstance(String name){
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        SpendFragment fragment = new SpendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       View view = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The list must exist before the request is sent, since the handler fills it on reply.
        serialContents= new ArrayList<>();
        myWalletRequest = new MyWalletRequest(getContext());
        // The reply comes back through handler; the second argument is 2 here, where the sibling
        // fragments send 0 and 1.
        myWalletRequest.serialApiFindPageRequest(1,2,handler);
        // Takes only the context and the shared list, with no click callback.
        adapter = new SpendAdapter(getContext(),serialContents);
        listIncome.setAdapter(adapter);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false,true);
        listIncome.setLayoutManager(layoutManager);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    /**
     * Field-initialized with the no-argument constructor, so messages arrive on the Looper of the
     * thread that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only what equal to 3 is handled, with obj cast to SerialJson; any other what is
                // ignored.
                case 3:
                    SerialJson json = (SerialJson) msg.obj;
                    if (json.getStatus()==1){
                        if(json.getResult().getContent()!=null&&json.getResult().getContent().size()>0){
                            // Clearing and then adding into the same list keeps the adapter's
                            // reference valid; a reply with three records leaves three rows.
                            serialContents.clear();
                            serialContents.addAll(json.getResult().getContent());
                            adapter.notifyDataSetChanged();
                        }else{
                            serialContents=new ArrayList<>();
                        }


                    }else {
                        // Any status other than 1 shows the server message in a dialog.
                        Util.hintDialog(getContext(),json.getMsg(),null);
                    }
                    break;
            }
        }
    };
}
