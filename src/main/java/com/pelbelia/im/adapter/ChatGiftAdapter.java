/*
 * Shows one page of chat gifts in a grid and tracks one checked gift, whose icon pulses with a
 * scale animation. A tap on an item's radio button goes through the single shared click listener.
 * That listener reads the item index from the button's tag and clears this adapter's own checked
 * gift; if this adapter has none, it asks the GiftSelectListener to clear a selection held
 * elsewhere. It then checks the tapped gift and reports it. Checked-state changes are redrawn with
 * a "payload" notification, so bind refreshes only the radio button, and release stops the
 * animation and empties the list.
 */
package com.pelbelia.im.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.ChatGiftBean;
import com.pelbelia.common.custom.MyRadioButton;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.im.R;

import java.util.List;

public class ChatGiftAdapter extends RecyclerView.Adapter<ChatGiftAdapter.GiftViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ChatGiftBean> gifts;
    private String unit;
    private View.OnClickListener clickListener;
    private ScaleAnimation animation;
    /**
     * Index in gifts of the checked item, or -1 when this adapter holds no selection;
     * clearCheckedGift treats any value outside 0..size-1 as no selection.
     */
    private int checkedPosition = -1;
    /**
     * Icon view the pulse was last started on, kept so clearCheckedGift and release can stop it.
     */
    private View checkedView;
    private GiftSelectListener listener;
    /**
     * Compared with CommonConstants.GIFT_TYPE_CHAT in bind to decide whether the name gets the
     * textColor resource.
     */
    private int giftType;

    public ChatGiftAdapter(Context context, LayoutInflater inflater, List<ChatGiftBean> gifts, String unit,int giftType) {
        this.context = context;
        this.inflater = inflater;
        this.gifts = gifts;
        this.unit = unit;
        this.giftType = giftType;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (obj == null) {
                    return;
                }
                // The tag holds the adapter position written in bind, so it indexes straight into
                // this page's list.
                int position = (int) obj;
                ChatGiftBean bean = gifts.get(position);
                // Tapping a gift that is already checked does nothing, so a second tap never
                // unchecks it.
                if (!bean.isChecked()) {
                    // clearCheckedGift returns false only when this adapter had no valid checked
                    // position, so any existing selection is outside this adapter and the listener
                    // is asked to clear it there.
                    if (!clearCheckedGift()) {
                        if (listener != null) {
                            listener.clearSelection();
                        }
                    }
                    bean.setChecked(true);
                    // Partial update: bind sees the non-null payload and only re-applies the
                    // checked state, skipping the icon reload.
                    notifyItemChanged(position, "payload");
                    // The icon view was stored on the bean by a full bind; if it is null, no
                    // animation starts and checkedView keeps its old value.
                    View giftView = bean.getView();
                    if (giftView != null) {
                        giftView.startAnimation(animation);
                        checkedView = giftView;
                    }
                    checkedPosition = position;
                    if (listener != null) {
                        listener.onGiftSelected(bean);
                    }
                }
            }
        };
        // Pulses from 90% to 110% of size around the view centre. Each 400 ms pass is reversed,
        // and the repeat count of -1 (Animation.INFINITE) keeps it running until clearAnimation is
        // called. One instance is shared by every item of this adapter.
        animation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(400);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(-1);
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GiftViewHolder(inflater.inflate(R.layout.item_chat_gift, viewGroup, false));
    }

    /**
     * All binding is done in the payload overload below, which RecyclerView calls; this one is
     * left empty.
     */
    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder giftViewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder giftViewHolder, int i, @NonNull List payloads) {
        // An empty payload list means a full bind; a partial update from
        // notifyItemChanged(position, "payload") arrives as its first element.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        giftViewHolder.bind(gifts.get(i), i, payload);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView price;
        MyRadioButton radioButton;

        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            radioButton = itemView.findViewById(R.id.radioButton);
            // One listener serves every item; the tapped item is told apart by the button's tag.
            radioButton.setOnClickListener(clickListener);
        }

        void bind(ChatGiftBean bean, int position, Object payload) {
            // a non-null payload only refreshes the checked state
            if (payload == null) {
                ImageLoader.load(context, bean.getIcon(), icon);
                // Lets the click handler and clearCheckedGift reach this icon to start or stop the
                // pulse.
                bean.setView(icon);
                if(giftType == CommonConstants.GIFT_TYPE_CHAT){
                    name.setTextColor(CommonAppContext.sInstance.getResColor(R.color.textColor));
                }
                name.setText(bean.getName());
                // The unit is appended with no separator, so a price of 10 shows as 10 followed
                // directly by the coin name.
                price.setText(bean.getPrice() + unit);
            }
            // Set on every bind, partial ones included, so a recycled holder's button always
            // carries its current position.
            radioButton.setTag(position);
            radioButton.doChecked(bean.isChecked());
        }
    }

    /**
     * Unchecks the gift at checkedPosition, stops its pulse, and returns true; with no valid
     * checked position it changes nothing and returns false. It also returns true, resetting
     * checkedPosition, when that gift was already unchecked.
     */
    public boolean clearCheckedGift() {
        if (checkedPosition < 0 || checkedPosition >= gifts.size()) {
            return false;
        }
        ChatGiftBean bean = gifts.get(checkedPosition);
        if (bean.isChecked()) {
            View giftView = bean.getView();
            // Stops the pulse on the view it was started on, or on the bean's current icon view
            // when the two differ.
            if (checkedView == giftView) {
                checkedView.clearAnimation();
            } else if (giftView != null) {
                giftView.clearAnimation();
            }
            checkedView = null;
            bean.setChecked(false);
            notifyItemChanged(checkedPosition, "payload");
        }
        checkedPosition = -1;
        return true;
    }

    public void setGiftSelectListener(GiftSelectListener giftSelectListener) {
        this.listener = giftSelectListener;
    }

    public interface GiftSelectListener {
        void clearSelection();

        void onGiftSelected(ChatGiftBean bean);
    }

    /**
     * Stops any running pulse, empties the gift list so getItemCount becomes 0, and drops both
     * listeners. The list is the one passed to the constructor, so its owner sees it emptied too.
     */
    public void release() {
        if (checkedView != null) {
            checkedView.clearAnimation();
        }
        if (gifts != null) {
            gifts.clear();
        }
        clickListener = null;
        listener = null;
    }
}
