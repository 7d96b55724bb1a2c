/*
 * Shows a paged list of wallet records with two totals above it, fetched from one of several
 * MainApi endpoints picked by pageType and fragmentType from the fragment arguments. onCreate
 * reads the arguments and registers with EventBus, onCreateView binds the views, and
 * onActivityCreated sets the coin icons, installs a DataHelper on CommonRefreshView and starts the
 * first load. Each response fills the totals and returns the rows for the list. Pull-to-refresh
 * and a DressingLabel event both reload from the first page, the event also changing the date
 * filter, and the EventBus registration is dropped in onDestroy.
 */
package com.pelbelia.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.fragment.RxFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.WalletDetailAdapter;
import com.pelbelia.main.data.DressingLabel;
import com.pelbelia.main.bean.MyWalletDetailBean;
import com.pelbelia.main.bean.WalletDetailBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletDetailFragment extends RxFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private View noDataView;
    private CommonRefreshView refreshView;
    private WalletDetailAdapter adapter;
    private List<WalletDetailBean> dataList;
    /**
     * 1 routes loads to getWalletRecord, any other value to the per-type endpoints; processData
     * separately tests for 2 to choose the title labels.
     */
    private int pageType;
    /**
     * 0, 1 or 2 select the request in loadData; any other value makes loadData issue no request.
     * It is also passed to the adapter.
     */
    private int fragmentType;
    private TextView tvTotal;
    private TextView tvTotal2;
    private TextView tvTotal2Title ;
    private TextView tvTotalTitle ;
    private ImageView ivTotal2Icon;
    private ImageView ivTotalIcon;
    /**
     * Date filter sent with every request; replaced by refreshDate when a DressingLabel event
     * arrives.
     */
    private String dateString;
    /**
     * 1 selects gold coin icons and any other value diamond icons; also sent with every request.
     */
    private int coinType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();

        // Keys must match what the creator of this fragment puts in the arguments; an absent int
        // key reads as 0 and an absent string as null.
        pageType  = mBundle.getInt("pageType");
        fragmentType = mBundle.getInt("fragmenttype");
        dateString = mBundle.getString("dateString");
        coinType = mBundle.getInt("coin_type");
        dataList = new ArrayList<>();
        // Paired with the unregister in onDestroy so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_wallet_datail,container,false);
        refreshLayout = (SmartRefreshLayout)rootView.findViewById(R.id.srl_refresh_layout);
        refreshView =(CommonRefreshView) rootView.findViewById(R.id.rv_list);
        tvTotal = (TextView)rootView.findViewById(R.id.tv_total);
        tvTotal2 = (TextView)rootView.findViewById(R.id.tv_total_2);
        tvTotal2Title = (TextView)rootView.findViewById(R.id.tv_total_2_title);
        tvTotalTitle = (TextView)rootView.findViewById(R.id.tv_total_title);
        ivTotal2Icon = (ImageView)rootView.findViewById(R.id.iv_total_2_icon);
        ivTotalIcon = (ImageView)rootView.findViewById(R.id.iv_total_icon);
        this.noDataView = (View)this.rootView.findViewById(R.id.layout_list_no_data);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (coinType == 1){
            ivTotalIcon.setImageResource(R.mipmap.icon_gold_coin);
            ivTotal2Icon.setImageResource(R.mipmap.icon_gold_coin);
        }else {
            ivTotalIcon.setImageResource(R.mipmap.icon_diamond_coin);
            ivTotal2Icon.setImageResource(R.mipmap.icon_diamond_coin);
        }

        refreshView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<WalletDetailBean>() {
            @Override
            public RefreshAdapter<WalletDetailBean> getAdapter() {
                // Created once on first request and reused for every later load and refresh.
                if (adapter == null) {
                    adapter = new WalletDetailAdapter(getActivity(), fragmentType);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // For pageType 1 the record type is the reverse of fragmentType, e.g. fragmentType
                // 0 calls getWalletRecord(callback, p, 2, coinType, dateString).
                if (pageType == 1){
                    if (fragmentType == 0){
                        MainApi.getWalletRecord(callback,p,2,coinType,dateString);
                    }else if (fragmentType == 1){
                        MainApi.getWalletRecord(callback,p,1,coinType,dateString);
                    }else if (fragmentType == 2){
                        MainApi.getWalletRecord(callback,p,0,coinType,dateString);
                    }
                }else {
                    if (fragmentType == 0) {
                        MainApi.getDiamondDetail(callback, p,coinType,dateString);
                    } else if (fragmentType == 1) {
                        MainApi.getBeanDetail(callback, p,coinType,dateString);
                    } else if (fragmentType == 2) {
                        MainApi.getWithdrawDetail(callback, p,coinType,dateString);
                    }
                }


            }

            @Override
            public List<WalletDetailBean> processData(String[] info) {

                // Only info[0] is parsed; the one object carries both the totals (getAll) and the
                // page rows (getList).
                MyWalletDetailBean bean = JSON.parseObject(info[0],MyWalletDetailBean.class);
                // Both branches put profit in tvTotal2 and cash in tvTotal; only the title texts
                // change with pageType.
                if (pageType == 2) {
                    tvTotal2Title.setText("收益：");
                    tvTotalTitle.setText("提现：");
                    tvTotal2.setText(bean.getAll().getProfit());
                    tvTotal.setText(bean.getAll().getCash());
                }else {
                    tvTotal2Title.setText("充值：");
                    tvTotalTitle.setText("消费：");
                    tvTotal2.setText(bean.getAll().getProfit());
                    tvTotal.setText(bean.getAll().getCash());
                }
                return bean.getList();
            }

            // No extra work is done after a load succeeds or fails.
            @Override
            public void onRefreshSuccess(List<WalletDetailBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreSuccess(List<WalletDetailBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The first load is started only after the DataHelper is installed, since loadData and
        // processData come from it.
        refreshView.initData();
        //监听刷新事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                refreshView.initData();
                // finishRefresh is called right after initData returns, not from the response
                // callback, so the pull indicator is closed without waiting for the reply.
                refreshlayout.finishRefresh();
            }
        });
    }

    /**
     * Delivered on the main thread because the reload goes through refreshView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(DressingLabel dressingLabel) {

        //设置刷新label
        dateString = dressingLabel.getLabel();
        refreshView.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
