/*
 * Shows a list of entries as rows with a skill label, a host label and a time, and routes taps on
 * the confirm button of each row to the library's child click listener.
 */
package com.pelbelia.im.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.adapter.base.BaseRecyclerAdapter;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.IMLiveBean;

import java.util.List;

/**
 * Marked deprecated.
 */
@Deprecated
public class SystemMessageAdapter extends BaseRecyclerAdapter {
    public SystemMessageAdapter(List liveList) {
        super(liveList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_system_msg;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Assumes every item is an IMLiveBean and the holder a BaseReclyViewHolder.
        convertMessage((BaseReclyViewHolder) helper, (IMLiveBean) item);
    }

    protected void convertMessage(BaseReclyViewHolder holder, IMLiveBean item) {

        // The fixed labels mean "Skill:" and "Host:" and are passed to StringUtil.concat together
        // with the bean values.
        holder.setText(R.id.tv_skill_name, StringUtil.concat(new Object[]{"技能：",item.getSkillname()}));
        holder.setText(R.id.tv_host, StringUtil.concat(new Object[]{"主持人：",item.getUserNiceName()}));
        holder.setText(R.id.time, item.getTime());
        // Registers the confirm button so its clicks go to the adapter's child click listener
        // instead of the row's item click.
        holder.addOnClickListener(R.id.btn_confirm);

    }

}
