/*
 * Feeds a sectioned RecyclerView from one flat list of AllSkillSectionBean in which header entries
 * and skill entries are interleaved, and the base adapter picks the head or item layout for each
 * entry. The adapter is also the RxRefreshView data source, so the refresh view replaces, appends
 * and reads rows through the same list the adapter draws from.
 */
package com.pelbelia.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.AllSkillSectionBean;

import java.util.List;

/**
 * All skills by group: a header row per group, then its skills.
 */
public class AllSkillAdapter extends BaseSectionQuickAdapter<AllSkillSectionBean, BaseViewHolder>
        implements RxRefreshView.DataSource<AllSkillSectionBean> {

    public AllSkillAdapter(int layoutResId, int sectionHeadResId, List<AllSkillSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AllSkillSectionBean item) {
        helper.setText(R.id.title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllSkillSectionBean item) {
        helper.setText(R.id.name, item.t.getSkillName());
        ImageLoader.load(mContext, item.t.getSkillThumb(), helper.getView(R.id.thumb));
    }

    @Override
    public void setData(List<AllSkillSectionBean> datas) {
        // setNewData swaps the whole list, so a refresh drops the old groups together with their
        // headers.
        setNewData(datas);
    }

    @Override
    public void appendData(List<AllSkillSectionBean> datas) {
        // addData appends after the last row, so a page that starts without a header entry shows
        // up under the last group already on screen.
        addData(datas);
    }

    @Override
    public List<AllSkillSectionBean> getArray() {
        return getData();
    }

    @Override
    public RecyclerView.Adapter returnRecyclerAdapter() {
        return this;
    }
}
