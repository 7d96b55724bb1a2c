/*
 * Shows room background choices with a check button on each row; plain thumbs load by URL, while
 * thumbs ending in ".svga" are parsed and played as SVGA animations. A tap on a check button
 * unchecks the previous one, stores the position and hands the chosen bean to the
 * BgSelectListener. selectedPosition and selectedView are the shared selection state, and binding
 * re-checks the row at selectedPosition so the check survives view recycling. selectById lets
 * callers preselect a background by id.
 */
package com.pelbelia.live.adapter;

import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.cos.xml.utils.StringUtils;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveSetInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Describe: 直播间背景 Adapter
 */
public class LiveBgAdapter extends BaseRecyclerAdapter {

    /**
     * -1 means nothing is selected, and getSelectedBg returns null then.
     */
    private int selectedPosition = -1;
    private String selectedText = ResUtils.getLocalizedString(R.string.selected);
    private String useText = ResUtils.getLocalizedString(R.string.use);
    /**
     * The button last checked, kept so selecting another can uncheck it without refreshing the
     * list.
     */
    private Checkable selectedView;
    private BgSelectListener selectListener;

    /**
     * One listener shared by all rows keeps each button's text in step with its state: the
     * selected label when checked, the use label otherwise.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setText(isChecked ? selectedText : useText);
        }
    };

    public LiveBgAdapter(List data) {
        super(data);
        // Child clicks come only from R.id.chebox, registered in bindBgItem, so the clicked view
        // is cast to Checkable.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Checkable checkable = (Checkable) view;
                selectItem(checkable, position);
            }
        });
    }

    private void selectItem(Checkable checkable, int position) {
        // Tapping the checked button again keeps it checked; a selection cannot be toggled off
        // here.
        if (selectedView != null && selectedView != checkable) {
            selectedView.setChecked(false);
        }
        selectedView = checkable;
        selectedView.setChecked(true);
        this.selectedPosition = position;
        if (selectListener != null) {
            selectListener.onBgSelected((LiveSetInfo.LiveBgBean) ListUtils.getItem(mData, this.selectedPosition));
        }
    }

    public LiveSetInfo.LiveBgBean getSelectedBg() {
        // An empty list or position -1 gives null.
        if (size() == 0 || selectedPosition == -1) {
            return null;
        }
        return (LiveSetInfo.LiveBgBean) mData.get(selectedPosition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_bg;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindBgItem((BaseReclyViewHolder) holder, (LiveSetInfo.LiveBgBean) o);
    }

    public void setSelectListener(BgSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 通过id选择背景
     */
    public int selectById(String bgId) {
        // An empty list or empty id returns -1. When no id matches, selectedPosition keeps its old
        // value and that is returned; e.g. a previous 2 stays 2. Only the new row is refreshed,
        // and binding it makes it selectedView.
        if (!ListUtils.isNotEmpty(mData) || StringUtils.isEmpty(bgId)) {
            return -1;
        }
        int position = -1;
        for (int i = 0, size = mData.size(); i < size; i++) {
            LiveSetInfo.LiveBgBean bean = (LiveSetInfo.LiveBgBean) mData.get(i);
            String id = bean.getId();
            if (StringUtil.isEqual(id, bgId)) {
                position = i;
                break;
            }
        }
        if (position > -1 && position < mData.size()) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
        return selectedPosition;
    }

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    protected void bindBgItem(BaseReclyViewHolder holder, final LiveSetInfo.LiveBgBean bean) {

        // Registering the child click here is what routes taps to the listener set in the
        // constructor.
        holder.addOnClickListener(R.id.chebox);
        // Set before the setChecked calls below, so the button text follows the bound state.
        holder.setOnCheckedChangeListener(R.id.chebox, checkListener);
        ImageView imageView = holder.getView(R.id.image);
        final SVGAImageView svgaView = holder.getView(R.id.image_svga);

        // Expects a non-null thumb; the view not in use is cleared so a recycled row does not keep
        // the previous item's image or animation.
        String thumb = bean.getThumb();
        if (!thumb.endsWith(".svga")) {//不是svga
            svgaView.stopAnimation(false);
            svgaView.setImageResource(0);
            holder.setImageUrl(thumb, R.id.image);
        } else {
            imageView.setImageResource(0);
            // The completion callback writes into the svgaView captured for this row.
            SVGAParser parser = new SVGAParser(mContext);
            try {
                parser.parse(new URL(thumb), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        Checkable checkable = (Checkable) holder.getView(R.id.chebox);
        // The row at selectedPosition becomes selectedView again, which restores the check after
        // recycling or after selectById.
        int position = holder.getLayoutPosition();
        if (selectedPosition == position) {
            selectedView = checkable;
            selectedView.setChecked(true);
        } else {
            checkable.setChecked(false);
        }
    }


    public interface BgSelectListener {
        void onBgSelected(LiveSetInfo.LiveBgBean liveBgBean);
    }
}
