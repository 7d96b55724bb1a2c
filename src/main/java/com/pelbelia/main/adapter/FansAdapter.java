/*
 * Shows a list of followers, each row with avatar, name, sex badge, age and signature, plus a
 * follow button that is hidden once that user is followed. All binding goes through the
 * payload-aware onBindViewHolder: a full bind fills every view and stores the bean as a tag on the
 * row and on the button, while a payload refresh only rechecks follow state. updateAttention
 * reflects a changed follow state by finding the row and refreshing it with a payload. Tapping the
 * follow button sends an attention request for the tagged user, and tapping the row hands the bean
 * to the item click listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.FansUserBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.main.R;

import java.util.List;

public class FansAdapter extends RefreshAdapter<FansUserBean> {

    public FansAdapter(Context context) {
        super(context);
    }

    /**
     * Finds the first row whose user id equals uid, stores the new attention value on it and
     * refreshes that row. Returns without change when uid is empty, the list is null or empty, or
     * no row matches; e.g. uid "7" matching row 3 updates only row 3.
     */
    public void updateAttention(String uid, int attention) {
        if (TextUtils.isEmpty(uid) || mList == null || mList.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (uid.equals(mList.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mList.get(index).setAttention(attention);
            // The non-null payload makes bind skip reloading the avatar and text and only
            // re-evaluate the follow button.
            notifyItemChanged(index, "payload");
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FansViewHolder(mInflater.inflate(R.layout.item_fans, parent, false));
    }

    /**
     * Left empty because the payload overload below is overridden, and RecyclerView binds through
     * that overload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // An empty payload list means a full bind; only the first payload is read, so any non-null
        // payload counts as a partial update.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((FansViewHolder) holder).bind(mList.get(position), payload);
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        View sexGroup;
        ImageView sex;
        TextView age;
        TextView sign;
        View followButton;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            sexGroup = itemView.findViewById(R.id.sex_group);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            age = (TextView) itemView.findViewById(R.id.age);
            sign = (TextView) itemView.findViewById(R.id.sign);
            followButton = itemView.findViewById(R.id.btn_follow);
            // Both listeners are adapter fields shared by every holder; they find their row data
            // through the tags set in bind.
            followButton.setOnClickListener(followClickListener);
            itemView.setOnClickListener(itemClickListener);
        }

        void bind(FansUserBean bean, Object payload) {
            if (payload == null) {
                // Tags are set only on a full bind, so a recycled holder carries the bean of the
                // row it now shows.
                itemView.setTag(bean);
                followButton.setTag(bean);
                ImageLoader.load(mContext, bean.getAvatar(), avatar);
                name.setText(bean.getUserNiceName());
                sexGroup.setBackground(IconRes.getSexBackground(bean.getSex()));
                sex.setImageDrawable(IconRes.getSexIcon(bean.getSex()));
                age.setText(bean.getAge());
                sign.setText(bean.getSignature());
            }
            // Runs on every bind, full or partial. Followed users get INVISIBLE rather than GONE,
            // so the button keeps its space in the layout; visibility is changed only when it
            // differs.
            if (bean.isAttent()) {
                if (followButton.getVisibility() == View.VISIBLE) {
                    followButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (followButton.getVisibility() != View.VISIBLE) {
                    followButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // canClick comes from RefreshAdapter; a false result drops the tap.
            if (!canClick()) {
                return;
            }
            Object o = v.getTag();
            if (o == null) {
                return;
            }
            FansUserBean bean = (FansUserBean) o;
            // The callback is null, so nothing here changes the row; updateAttention is the way to
            // show the new state.
            HttpUtil.attention(bean.getId(), (PermissionCallback) null);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!canClick()) {
                return;
            }
            Object o = v.getTag();
            if (o != null && mOnItemClickListener != null) {
                // Passes the bean itself with position 0, since the tag holds the bean rather than
                // an index.
                mOnItemClickListener.onItemClick((FansUserBean) o, 0);
            }
        }
    };
}
