/*
 * Builds one card page per list entry for a ViewPager and fills each newly inflated card from that
 * entry's auth info. instantiateItem inflates the layout and looks up the child views into a
 * holder that is used only during the call. It binds the name, level, stars, labels, distance and
 * price and sets the report and avatar tap actions. It then adds the view to the container and
 * returns the view itself as the page key, which destroyItem and isViewFromObject depend on. The
 * list is held by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.pelbelia.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.custom.flowlayout.CommonFlowLayout;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FlowLayoutItem;
import com.pelbelia.main.bean.GodManAuthinfo;
import com.pelbelia.main.bean.GodManBean;

import java.util.ArrayList;
import java.util.List;

public class CardViewAdapter extends PagerAdapter {

    private List<GodManBean> godMen;
    private LayoutInflater inflater;
    private Context context;

    public CardViewAdapter(Context context, List<GodManBean> godMen) {
        this.context = context;
        this.godMen = godMen;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return godMen.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container at the end of this
        // method, and adding a view that already has a parent throws.
        View view = inflater.inflate(R.layout.item_card_select_god, container, false);
        // The holder is not stored on the view, and every page gets new views, so nothing carries
        // over between positions.
        CardViewHolder holder = new CardViewHolder();
        holder.tvReport = view.findViewById(R.id.tv_report);
        holder.ivAvatar = view.findViewById(R.id.iv_avator);
        holder.tvNickname = view.findViewById(R.id.tv_nickname);
        holder.ivLevel = view.findViewById(R.id.iv_level);
        holder.tvLevel = view.findViewById(R.id.tv_level);
        holder.tvOrderNum = view.findViewById(R.id.tv_order_num);
        holder.ivStar1 = view.findViewById(R.id.iv_star1);
        holder.ivStar2 = view.findViewById(R.id.iv_star2);
        holder.ivStar3 = view.findViewById(R.id.iv_star3);
        holder.ivStar4 = view.findViewById(R.id.iv_star4);
        holder.ivStar5 = view.findViewById(R.id.iv_star5);
        holder.tvStarNum = view.findViewById(R.id.tv_star_num);
        holder.flowLayout = view.findViewById(R.id.flow_layout);
        holder.tvDistance = view.findViewById(R.id.tv_distance);
        holder.tvCost = view.findViewById(R.id.tv_cost);
        GodManAuthinfo authInfo = godMen.get(position).getAuthinfo();
        // With no auth info the card keeps its layout defaults and gets no tap actions, but it is
        // still added to the container below.
        if (authInfo != null) {
            ImageLoader.load(context, authInfo.getAvatar_thumb(), holder.ivAvatar);
            holder.tvNickname.setText(authInfo.getNickname());

            // A null or empty level hides only the level icon; the level text view is left as
            // inflated.
            if (TextUtils.isEmpty(authInfo.getLevel())) {
                holder.ivLevel.setVisibility(View.GONE);

            } else {
                holder.ivLevel.setVisibility(View.VISIBLE);
                holder.tvLevel.setText(authInfo.getLevel());

            }

            holder.tvOrderNum.setText("接单量：" + authInfo.getOrders());
            setStarLevel(authInfo.getStar_level(), holder);

            // Labels show only for a non-null, non-empty array, and each call builds a new tag
            // adapter bound to this card's flow layout.
            if (authInfo.getLabel_a() != null && authInfo.getLabel_a().length > 0) {
                holder.flowLayout.setVisibility(View.VISIBLE);
                holder.flowLayout.setTagGravity(0);
                addLabels(holder.flowLayout, authInfo.getLabel_a());

            } else {
                holder.flowLayout.setVisibility(View.GONE);

            }

            holder.tvStarNum.setText(authInfo.getStars());

            // Distance appears only when the app config enables it and the value is non-empty; the
            // one literal value matched below is shown unchanged, and any other value is shown
            // after a text prefix.
            if (AppConfig.getInstance().isShowDistance()) {
                if (!TextUtils.isEmpty(authInfo.getDistance())) {
                    holder.tvDistance.setVisibility(View.VISIBLE);
                    if (authInfo.getDistance().equals("隐身")) {
                        holder.tvDistance.setText("隐身");
                    } else {
                        holder.tvDistance.setText("距离您" + authInfo.getDistance());
                    }
                } else {
                    holder.tvDistance.setVisibility(View.GONE);
                }
            } else {
                holder.tvDistance.setVisibility(View.GONE);
            }

            // Reads as the coin amount, a coin label, a slash and then the method string, joined
            // by plain concatenation.
            holder.tvCost.setText(authInfo.getCoin() + "金币/" + authInfo.getMethod());

            holder.tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report opens only when ClickUtils.isFastClick() returns true; authInfo
                    // is captured per page, so each card reports its own uid.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    CallUtil.forwardReport(authInfo.getUid(), 1);
                }
            });

            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    CallUtil.openUserHome(authInfo.getUid());
                }
            });
        }

        container.addView(view);
        return view;
    }

    private void addLabels(CommonFlowLayout flowLayout, String[] label_a) {
        List<FlowLayoutItem> labels = buildLabelItems(label_a);
        TagFlowAdapter adapter = new TagFlowAdapter();
        adapter.setSelectable(false);
        adapter.setFlowLayout(flowLayout);
        adapter.setData(labels);
        adapter.notifyDataChanged();
    }

    /**
     * Keeps array order and makes one type-1 item per string, so three labels yield three items.
     */
    private List<FlowLayoutItem> buildLabelItems(String[] label_a) {
        List<FlowLayoutItem> items = new ArrayList<>();
        for (int i = 0; i < label_a.length; i++) {
            FlowLayoutItem item = new FlowLayoutItem();
            item.setType(1);
            item.setMsg(label_a[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * Values 0 to 4 show that many leading stars and hide the rest; for example, 3 makes stars 1–3
     * visible and stars 4–5 gone. The checks are separate ifs, so any other value changes no star.
     */
    private void setStarLevel(int star_level, CardViewHolder holder) {
        if (star_level == 0) {
            holder.ivStar1.setVisibility(View.GONE);
            holder.ivStar2.setVisibility(View.GONE);
            holder.ivStar3.setVisibility(View.GONE);
            holder.ivStar4.setVisibility(View.GONE);
            holder.ivStar5.setVisibility(View.GONE);
        }
        if (star_level == 1) {
            holder.ivStar1.setVisibility(View.VISIBLE);
            holder.ivStar2.setVisibility(View.GONE);
            holder.ivStar3.setVisibility(View.GONE);
            holder.ivStar4.setVisibility(View.GONE);
            holder.ivStar5.setVisibility(View.GONE);
        }
        if (star_level == 2) {
            holder.ivStar1.setVisibility(View.VISIBLE);
            holder.ivStar2.setVisibility(View.VISIBLE);
            holder.ivStar3.setVisibility(View.GONE);
            holder.ivStar4.setVisibility(View.GONE);
            holder.ivStar5.setVisibility(View.GONE);
        }
        if (star_level == 3) {
            holder.ivStar1.setVisibility(View.VISIBLE);
            holder.ivStar2.setVisibility(View.VISIBLE);
            holder.ivStar3.setVisibility(View.VISIBLE);
            holder.ivStar4.setVisibility(View.GONE);
            holder.ivStar5.setVisibility(View.GONE);
        }
        if (star_level == 4) {
            holder.ivStar1.setVisibility(View.VISIBLE);
            holder.ivStar2.setVisibility(View.VISIBLE);
            holder.ivStar3.setVisibility(View.VISIBLE);
            holder.ivStar4.setVisibility(View.VISIBLE);
            holder.ivStar5.setVisibility(View.GONE);
        }


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
     * re-instantiates all pages from the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    class CardViewHolder {
        TextView tvReport; //举报
        ImageView ivAvatar; //头像
        TextView tvNickname; //昵称
        ImageView ivLevel; //等级图标
        TextView tvLevel; //等级
        TextView tvOrderNum; //接单量
        ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5; //评分
        TextView tvStarNum; //评分
        CommonFlowLayout flowLayout;
        TextView tvDistance;
        TextView tvCost;
    }

}
