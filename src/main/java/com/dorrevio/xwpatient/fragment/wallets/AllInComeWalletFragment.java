/*
 * Fetches one page of SerialContent records through MyWalletRequest and shows them in a vertical
 * RecyclerView, with a Handler that receives the reply. initData creates the shared list, sends
 * the request with the handler, then gives that same list to the adapter. When a reply with status
 * 1 arrives, the handler refills the list in place and tells the adapter to redraw; any other
 * status shows the server message in a dialog. The two sibling fragments use the same layout and
 * flow, but send 1 or 2 where this one sends 0 and use their own adapter.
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
import com.dorrevio.xwpatient.adapter.AllInComeAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;
import com.dorrevio.xwpatient.view.interfaces.ClickBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部收支
 */
public class AllInComeWalletFragment extends BaseFragment implements ClickBack{
    @BindView(R.id.list_income)
    RecyclerView listIncome;
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView, so
     * listIncome is only bound between those two calls.
     */
    Unbinder unbinder;
    /**
     * The adapter holds this same list object, so the handler changes its contents in place rather
     * than replacing it.
     */
    private List<SerialContent> serialContents;
    private AllInComeAdapter adapter;
    private MyWalletRequest myWalletRequest;
    @Override
    protected int getContentLayoutId() {
        return R.layout.income_list_view;
    }

    /**
     * Puts name into the fragment arguments under the key "name"; the framework keeps arguments
     * when it recreates the fragment.
     */
    public static AllInComeWalletFragment newInstance(String name){
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        AllInComeWalletFragment fragment = new AllInComeWalletFragment();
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
        myWalletRequest = new MyWalletRequest(getContext());
        // The list has to exist before the request goes out, because the handler writes into it
        // when the reply arrives.
        serialContents= new ArrayList<>();
        // The reply comes back through handler; the second argument is 0 here, 1 in InComeFragment
        // and 2 in SpendFragment.
        myWalletRequest.serialApiFindPageRequest(1,0,handler);
        // Unlike the other two adapters, this one also gets the fragment as its ClickBack, so item
        // selections come back through getSelectItem.
        adapter = new AllInComeAdapter(getContext(),serialContents,this);
        listIncome.setAdapter(adapter);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false,true);
        listIncome.setLayoutManager(layoutManager);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void getSelectItem(int selectItem) {

    }
    /**
     * Built by the no-argument Handler constructor during field initialization, so it delivers
     * messages on the Looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only a message whose what is 3 is handled, with its obj cast to SerialJson;
                // messages with any other what are ignored.
                case 3:
                    SerialJson json = (SerialJson) msg.obj;
                    if (json.getStatus()==1){
                        // When content is null or empty, the rows already in the list stay as they
                        // are and the adapter is not notified.
                        if(json.getResult().getContent()!=null&&json.getResult().getContent().size()>0){
                            serialContents.clear();
                            serialContents.addAll(json.getResult().getContent());
                            adapter.notifyDataSetChanged();
                        }


                    }else {
                        // Any status other than 1 shows the server message in a dialog and leaves
                        // the list untouched.
                        Util.hintDialog(getContext(),json.getMsg(),null);
                    }
                    break;
            }
        }
    };
}
