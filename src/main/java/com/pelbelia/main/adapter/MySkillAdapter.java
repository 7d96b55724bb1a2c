/*
 * Lists the user's skills plus an add-skill entry from RefreshAdapter's mList, using each bean's
 * type as the view type. Type 1 gets the add layout; any other type gets a skill row with
 * thumbnail, name, price, status text and an on/off switch. All binding goes through the payload
 * overload of onBindViewHolder, which calls bindSkill for skill rows only. Three shared click
 * listeners read the view tags set in bindSkill and forward to an optional OnSkillActionListener:
 * a row tap passes the bean, a switch tap the position, and the add entry calls onAddClick.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.switchbtn.WeChatSwitchBtn;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.bean.MySkillBean;

import java.util.List;

/**
 * 我的技能内容，包括我的技能和添加技能按钮
 */
public class MySkillAdapter extends RefreshAdapter<MySkillBean> {
    /**
     * Coin name from AppConfig, read once in the constructor and passed to getPirceResult when
     * each price is formatted.
     */
    private String priceType;
    /**
     * Localized open and closed labels, looked up once rather than on every bind.
     */
    private String openText;
    private String closeText;
    private OnSkillActionListener skillActionListener;

    public void setSkillActionListener(OnSkillActionListener skillActionListener) {
        this.skillActionListener = skillActionListener;
    }

    public MySkillAdapter(Context context) {
        super(context);
        priceType = AppConfig.getInstance().getCoinName();
        openText = ResUtils.getLocalizedString(R.string.my_skill_order_open);
        closeText = ResUtils.getLocalizedString(R.string.my_skill_order_close);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type doubles as the view type, so 1 yields the add layout and every other
        // value a skill row.
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddSkillViewHolder(mInflater.inflate(R.layout.item_my_skill_add, parent, false));
        }
        return new SkillViewHolder(mInflater.inflate(R.layout.item_my_skill, parent, false));
    }

    /**
     * Left empty because, with the payload overload overridden, RecyclerView binds through that
     * overload instead.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder instanceof SkillViewHolder) {
            // Only the first payload is used; an empty payload list gives null, which bindSkill
            // treats as a full bind.
            Object payload = payloads.size() > 0 ? payloads.get(0) : null;
            ((SkillViewHolder) holder).bindSkill(mList.get(position), position, payload);
        }
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView nameView;
        TextView statusView;
        TextView priceView;
        WeChatSwitchBtn switchView;

        public SkillViewHolder(View v) {
            super(v);
            thumbView = (ImageView) v.findViewById(R.id.thumb);
            nameView = (TextView) v.findViewById(R.id.name);
            statusView = v.findViewById(R.id.status);
            priceView = (TextView) v.findViewById(R.id.price);
            switchView = v.findViewById(R.id.btn_radio);
            // One listener object serves every switch and every row; the item is identified from
            // the view's tag, not from the holder.
            switchView.setOnClickListener(itemClickListener);
            v.setOnClickListener(itemRowClickListener);
        }

        void bindSkill(MySkillBean bean, int position, Object payload) {
            // Tags are set only on a full bind; a bind with a payload updates the visible fields
            // and keeps the tags from the last full bind.
            if (payload == null) {
                itemView.setTag(bean);
                switchView.setTag(position);
            }
            SkillClassBean skillClassBean = bean.getSkillClass();
            // The thumbnail is loaded only when the bean has a skill class.
            if (skillClassBean != null) {
                ImageLoader.load(mContext, skillClassBean.getThumb(), thumbView);
            }
            nameView.setText(bean.getSkillName());
            priceView.setText(bean.getPirceResult(priceType));
            // Only isOpen equal to 1 counts as open; any other value sets the switch off and shows
            // the closed label.
            if (bean.getIsOpen() == 1) {
                switchView.setChecked(true);
                statusView.setText(openText);
            } else {
                switchView.setChecked(false);
                statusView.setText(closeText);
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position stored by bindSkill; the switch's checked state is not read
            // here, so the action listener decides what the tap means.
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            int position = (int) obj;
            if (skillActionListener != null) {
                skillActionListener.onSwitchChanged(position);
            }
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (skillActionListener != null) {
                skillActionListener.onAddClick();
            }
        }
    };

    class AddSkillViewHolder extends RecyclerView.ViewHolder {

        public AddSkillViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(addClickListener);
        }
    }

    private View.OnClickListener itemRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row tag is the MySkillBean itself, stored by bindSkill on a full bind.
            Object tag = v.getTag();
            if (tag != null) {
                MySkillBean bean = (MySkillBean) tag;
                if (skillActionListener != null) {
                    skillActionListener.onSkillClick(bean);
                }
            }
        }
    };

    public interface OnSkillActionListener {
        void onSkillClick(MySkillBean bean);

        void onSwitchChanged(int position);

        void onAddClick();
    }

}
