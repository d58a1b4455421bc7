/*
 * Fetches one page of SerialContent records through MyWalletRequest, sending 1 and 1, and shows
 * them in a vertical RecyclerView. initData builds the list before sending the request and then
 * hands that list to InComeAdapter. A response Handler reacts to message 3: when the status is 1
 * and there are records, it refills the list and redraws the adapter, and when the status is any
 * other value it shows the server message in a dialog. The all-records and spend fragments share
 * this layout and flow.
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
import com.dorrevio.xwpatient.adapter.InComeAdapter;
import com.dorrevio.xwpatient.base.BaseFragment;
import com.dorrevio.xwpatient.json.SerialContent;
import com.dorrevio.xwpatient.json.SerialJson;
import com.dorrevio.xwpatient.request.MyWalletRequest;
import com.dorrevio.xwpatient.util.Util;
import com.dorrevio.xwpatient.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入
 */
public class InComeFragment extends BaseFragment {
    @BindView(R.id.list_income)
    RecyclerView listIncome;
    /**
     * Set in onCreateView and released in onDestroyView, so listIncome is only bound between those
     * two calls.
     */
    Unbinder unbinder;
    /**
     * The same list object is given to the adapter, so rows added to it later by the handler show
     * up after notifyDataSetChanged.
     */
    private List<SerialContent> serialContents;
    private InComeAdapter adapter;
    private MyWalletRequest myWalletRequest;
    @Override
    protected int getContentLayoutId() {
        return R.layout.income_list_view;
    }

    /**
     * Stores name in the arguments under "name"; the framework keeps fragment arguments when it
     * recreates the fragment.
     */
    public static InComeFragment newInstance(String name){
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        InComeFragment fragment = new InComeFragment();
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
        // Created before the request is sent, since the reply handler writes into this list.
        serialContents= new ArrayList<>();
        myWalletRequest = new MyWalletRequest(getContext());
        // The reply comes back through handler; here the second argument is 1, where the sibling
        // fragments send 0 and 2.
        myWalletRequest.serialApiFindPageRequest(1,1,handler);
        // Takes only the context and the list; this adapter gets no click callback.
        adapter = new InComeAdapter(getContext(),serialContents);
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
     * Created during field initialization with the no-argument constructor, so it runs on the
     * Looper of the thread that builds the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only what equal to 3 is handled, with obj cast to SerialJson; messages with
                // other what values do nothing.
                case 3:
                    SerialJson json = (SerialJson) msg.obj;
                    if (json.getStatus()==1){
                        if(json.getResult().getContent()!=null&&json.getResult().getContent().size()>0){
                            // clear followed by addAll keeps the list object the adapter holds, so
                            // a reply with five records leaves exactly five rows.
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
