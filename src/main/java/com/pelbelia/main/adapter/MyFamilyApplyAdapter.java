/*
 * Lists the user's family applications held in the RefreshAdapter base class's mList, one row per
 * MyFamilyApplyBean. Each row shows the avatar, name, member count and family number, plus a
 * status label derived from the bean's agree code. onCreateViewHolder delegates to
 * inflateViewHolder, which inflates item_family_my_apply. onBindViewHolder binds the row and sets
 * a click listener that hands the bean at that position to the listener from setItemClickListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyFamilyApplyBean;

public class MyFamilyApplyAdapter extends RefreshAdapter<MyFamilyApplyBean> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be set before a row is tapped, since the click handler calls it directly.
     */
    private OnFamilyApplyClickListener itemClickListener;

    public MyFamilyApplyAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnFamilyApplyClickListener {
        void onItemClick(MyFamilyApplyBean familyApplyBean);
    }

    public void setItemClickListener(OnFamilyApplyClickListener onFamilyApplyClickListener) {
        this.itemClickListener = onFamilyApplyClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Delegates so the typed holder creation can also be called directly as inflateViewHolder.
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public MyFamilyApplyAdapter.FamilyApplyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_family_my_apply, parent, false);
        return new MyFamilyApplyAdapter.FamilyApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder only creates FamilyApplyViewHolder.
        MyFamilyApplyAdapter.FamilyApplyViewHolder applyViewHolder = (MyFamilyApplyAdapter.FamilyApplyViewHolder) holder;
        applyViewHolder.bindFamily(mList.get(position), position);
        applyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class FamilyApplyViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView iconView;
        private TextView nameView;
        private TextView memberCountView;
        private TextView stateView;
        private TextView familyIdView;

        public FamilyApplyViewHolder(@NonNull View view) {
            super(view);
            iconView = view.findViewById(R.id.riv_item_family_my_apply_icon);
            nameView = view.findViewById(R.id.tv_item_family_my_apply_name);
            memberCountView = view.findViewById(R.id.tv_my_apply_family_num);
            stateView = view.findViewById(R.id.tv_family_my_apply_state);
            familyIdView = view.findViewById(R.id.tv_my_apply_family_id);
        }

        void bindFamily(MyFamilyApplyBean bean, int i) {
            ImageLoader.load(context, bean.getAvatar(), iconView);
            nameView.setText(bean.getName());
            // Member count and family number are shown with hard-coded prefixes concatenated to
            // the bean values.
            memberCountView.setText("成员：" + bean.getUserCount());
            familyIdView.setText("公会编号：" + bean.getFamily_number());
            // Starts with the pending label so any agree code outside 0 to 6 still shows it; codes
            // 0 to 6 each pick a fixed label, for example agree 1 selects the joined label and
            // agree 6 the disbanded one.
            String str = "申请中";
            if (bean.getAgree() == 0) {
                str = "申请中 ";
            } else if (bean.getAgree() == 1) {
                str = "已加入";
            } else if (bean.getAgree() == 2) {
                str = "申请退出";
            } else if (bean.getAgree() == 3) {
                str = "已退出";
            } else if (bean.getAgree() == 4) {
                str = "被踢";
            } else if (bean.getAgree() == 5) {
                str = "强制退出";
            } else if (bean.getAgree() == 6) {
                str = "已解散";
            }
            stateView.setText(str);
        }
    }

}
