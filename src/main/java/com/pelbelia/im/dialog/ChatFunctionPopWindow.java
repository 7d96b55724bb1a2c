/*
 * Shows a small horizontal menu of PopBean items over a long-pressed chat message and acts on the
 * tapped item. The constructor inflates the layout, sets up and measures the window, then fills a
 * RecyclerView with a PopListViewAdapter. Callers then place it with showAbove. A tap either
 * copies the message text to the system clipboard or passes the message and the constructor's type
 * to MessageActionUtil, and each tap closes the window.
 */
package com.pelbelia.im.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.PopListViewAdapter;
import com.pelbelia.im.bean.ImMessageBean;
import com.pelbelia.im.bean.PopBean;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.utils.MessageActionUtil;

import java.util.List;

/**
 *
 * 类描述：长按的弹窗界面
 */
public class ChatFunctionPopWindow extends PopupWindow {

    private String logTag = "ImFunctionPopWindow";
    private View contentView;                       //获取自定义的弹窗布局文件
    private int popupHeight;                        //弹窗的高度
    private int popupWidth;                         //弹窗的宽度
    /**
     * Set once in the constructor and passed to MessageActionUtil.doAction for each tap that is
     * not a copy.
     */
    private int actionType;                         //当前Action类型
    private RecyclerView recyclerView;              //横向可滑动列表
    private ClipData clipData;                      //剪贴板数据
    private ClipboardManager clipboardManager;      //剪贴板管理


    public ChatFunctionPopWindow(Context context, List<PopBean> list, ImMessageBean message, int type) {
        super(context);

        actionType = type;

        // initView must run first, because initWindow measures contentView and initList uses
        // recyclerView, and both are assigned there.
        initView(context);
        initWindow();
        initList(context, list, message);
    }

    /**
     * 加载布局文件
     */
    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.layout_popup_window, null);
        recyclerView = contentView.findViewById(R.id.recyclerView);

        //设置contentView
        setContentView(contentView);
    }


    /**
     * 初始化recycler
     */
    private void initList(Context context, List<PopBean> list, ImMessageBean message){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        PopListViewAdapter adapter = new PopListViewAdapter();
        recyclerView.setAdapter(adapter);

        //设置数据
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //列表只有两项时，第一项为复制
                if(position == 0 && adapter.getItemCount() == 2){
                    try {
                        //获取系统级服务-剪贴板
                        clipboardManager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        //复制消息
                        clipData = ClipData.newPlainText("Label", ChatSessionManager.getInstance().getMessageText(message));
                        //将文本内容放到系统剪贴板里。
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil.showToast("复制成功");
                    }catch (Exception e){
                        Log.e(logTag, e.getMessage());
                    }
                }else{
                    // The action comes from actionType given to the constructor; the clicked
                    // position is not passed on.
                    MessageActionUtil messageUtil = new MessageActionUtil();
                    messageUtil.doAction(message, actionType);
                }

                // Runs after either branch, including when the copy throws, so the menu does not
                // stay open after a tap.
                dismiss();
            }
        });
    }

    /**
     * 初始化弹窗
     */
    private void initWindow() {

        // 设置弹窗宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹窗交互
        setFocusable(true);
        // 设置弹窗背景
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // 设置点击弹窗外边关闭弹窗
        setOutsideTouchable(true);

        //获取弹窗宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED gives the content's natural size before the window is shown,
        // without any parent limit.
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();

    }

    /**
     * 显示弹窗列表界面
     */
    public void showAbove(View anchorView) {

        // getLocationOnScreen fills this with the anchor's left and top in screen pixels.
        final int[] location = new int[2];

        //获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(location);

        // x is the anchor's horizontal center minus dp2px(20), and y is the anchor's top minus
        // dp2px(40). Say dp2px returns 60 and 120 for those, and the anchor is at (100, 500) and
        // 200 pixels wide. The window's top-left then goes to (100 + 100 - 60, 500 - 120) = (140,
        // 380).
        showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - DensityUtils.dp2px(20), location[1] - DensityUtils.dp2px(40));

    }

}
