/*
 * Binds a list of BossUserBean rows showing avatar, online marker, name, sex badge with age, skill
 * name and distance. Each bind stores the adapter position as the row's tag, and one shared click
 * listener, gated by canClick, reads that tag back to look up the bean in mList and report it with
 * its position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.BossUserBean;

public class FindBossAdapter extends RefreshAdapter<BossUserBean> {

    public FindBossAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BossViewHolder(mInflater.inflate(R.layout.item_find_boss, parent, false));
    }

    /**
     * Binding uses only this two-argument form; there is no payload path, so every bind refills
     * all views.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BossViewHolder) holder).bind(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Defers to RefreshAdapter's count unchanged.
        return super.getItemCount();
    }

    class BossViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView online;
        TextView name;
        LinearLayout sexGroup;
        ImageView sex;
        TextView age;
        TextView msg;
        TextView distance;

        public BossViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avator);
            online = itemView.findViewById(R.id.iv_online);
            name = itemView.findViewById(R.id.tv_name);
            sexGroup = itemView.findViewById(R.id.ll_sex_group);
            sex = itemView.findViewById(R.id.sex);
            age = itemView.findViewById(R.id.age);
            msg = itemView.findViewById(R.id.tv_msg);
            distance = itemView.findViewById(R.id.tv_distance);
            // One listener instance serves every holder; the row is told apart only by its tag.
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(BossUserBean bean, int position) {
            // The position is boxed as an Integer tag and rewritten on every bind, so a recycled
            // holder reports the row it now shows.
            itemView.setTag(position);
            ImageLoader.loadAvatar(mContext, bean.getAvatar(), avatar);
            name.setText(bean.getUserNiceName());
            age.setText(bean.getAge());
            // The same sex value drives both the icon and the badge background.
            int sexVal = bean.getSex();
            sex.setImageDrawable(IconRes.getSexIcon(sexVal));
            sexGroup.setBackground(IconRes.getSexBackground(sexVal));
            // Any online value above zero shows the marker; zero or below hides it with INVISIBLE,
            // keeping its slot in the layout.
            if (bean.getOnline() > 0) {
                online.setVisibility(View.VISIBLE);
            } else {
                online.setVisibility(View.INVISIBLE);
            }
            msg.setText(bean.getSkill_name());
            distance.setText(bean.getDistance());
        }

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object o = v.getTag();
            if (o != null) {
                // Unboxes the Integer tag; the index is read against mList at tap time.
                int position = (int) o;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        }
    };

}
