/*
 * Bottom sheet that lists lottery records in an RxRefreshView. initView wires the close button and
 * gives the list an adapter, an empty-state layout and a RecyclerSetting. It then registers a
 * DataListener whose loadData returns ImApi.getLuckyRecord for the value p that RxRefreshView
 * passes in, and starts the first load with initData. A load error switches the list to its error
 * state, and the success callback does nothing extra here.
 */
package com.pelbelia.im.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbelia.common.bean.LiveGiftLotteryRecordInfo;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.LiveLotteryRecordListAdapter;
import com.pelbelia.im.api.ImApi;

import io.reactivex.Observable;

import java.util.List;

/**
 *
 * 抽奖记录
 */
public class LotteryRecordDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ImageView closeButton;                      //后退键
    private RxRefreshView<LiveGiftLotteryRecordInfo> recordList;    //抽奖记录列表
    private LiveLotteryRecordListAdapter adapter;       //抽奖记录列表适配器


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gift_lottery_recrod;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The window slides in with the bottomToTopAnim style and sits full-width at the bottom,
        // sized to its content's height.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    @Override
    public void initView() {
        super.initView();
        //关闭按钮
        closeButton = findViewById(R.id.iv_live_dialog_back);
        closeButton.setOnClickListener(this);

        //抽奖列表
        recordList = findViewById(R.id.rv_lottery_recrod);
        // Starts with no data; RxRefreshView fills the list from loadData.
        adapter = new LiveLotteryRecordListAdapter(null);
        recordList.setAdapter(adapter);
        recordList.setEmptyLayoutId(R.layout.lottery_record_nodata);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(mContext, DensityUtils.dp2px(3));
        recordList.setReclyViewSetting(setting);
        // The listener must be registered before initData so that the first load has a data
        // source.
        recordList.setDataListner(new RxRefreshView.DataListener<LiveGiftLotteryRecordInfo>() {
            @Override
            public Observable<List<LiveGiftLotteryRecordInfo>> loadData(int p) {
                return loadRecords(p);
            }

            @Override
            public void onSuccess(List<LiveGiftLotteryRecordInfo> list) {

            }

            @Override
            public void onError(Throwable e) {
                recordList.showError();

            }
        });
        recordList.initData();
    }

    /**
     * Passes p unchanged to ImApi.getLuckyRecord and returns its Observable as is.
     */
    private Observable<List<LiveGiftLotteryRecordInfo>> loadRecords(int p){

        return ImApi.getLuckyRecord(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_live_dialog_back) {
            dismiss();
        }
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }
}
