/*
 * Shows one page of knapsack gifts with icon, name, coin price and owned quantity, and tracks one
 * checked gift whose icon pulses with a scale animation. Taps on an item's radio button reach the
 * shared click listener, which reads the index from the button's tag. It clears this adapter's
 * checked gift or, if there is none, asks the KnapsackGiftSelectListener to clear one held
 * elsewhere, then checks and reports the tapped gift. Checked-state changes use a "payload"
 * notification so only the radio button refreshes, while a plain notify reloads the whole item,
 * quantity included.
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

import com.pelbelia.common.bean.LiveGiftInfo;
import com.pelbelia.common.custom.MyRadioButton;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.im.R;

import java.util.List;

public class ChatGiftKnapsackAdapter extends RecyclerView.Adapter<ChatGiftKnapsackAdapter.KnapsackViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LiveGiftInfo> gifts;
    private String unit;
    private View.OnClickListener clickListener;
    private ScaleAnimation animation;
    /**
     * Position of the checked gift in this page's list, or -1 for none; any value outside the list
     * range counts as none.
     */
    private int checkedPosition = -1;
    /**
     * View the pulse was started on, so it can be stopped later.
     */
    private View checkedView;
    private KnapsackGiftSelectListener listener;

    public ChatGiftKnapsackAdapter(Context context, LayoutInflater inflater, List<LiveGiftInfo> gifts,String unit) {
        this.context = context;
        this.inflater = inflater;
        this.gifts = gifts;
        this.unit = unit;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (obj == null) {
                    return;
                }
                // Position written into the tag by bind, used directly as an index into this
                // page's list.
                int position = (int) obj;
                LiveGiftInfo bean = gifts.get(position);
                // A tap on the gift that is already checked is ignored.
                if (!bean.isChecked()) {
                    // A false result means this adapter held no selection, so the listener clears
                    // the one kept elsewhere; a true result means the old selection was on this
                    // page and is already cleared.
                    if (!clearCheckedGift()) {
                        if (listener != null) {
                            listener.clearSelection();
                        }
                    }
                    bean.setChecked(true);
                    // The "payload" marker makes bind skip the icon, text and quantity and only
                    // redraw the radio button.
                    notifyItemChanged(position, "payload");
                    // Set by a full bind; if the item was never fully bound, no pulse starts.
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
        // Scale between 90% and 110% around the centre, 400 ms each way, reversed and repeated
        // without end (-1 is Animation.INFINITE) until clearAnimation; one instance serves every
        // item.
        animation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(400);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(-1);
    }

    @NonNull
    @Override
    public KnapsackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new KnapsackViewHolder(inflater.inflate(R.layout.item_chat_gift_knapsack, viewGroup, false));
    }

    /**
     * Left empty: binding happens in the payload overload, which RecyclerView calls.
     */
    @Override
    public void onBindViewHolder(@NonNull KnapsackViewHolder knapsackViewHolder, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull KnapsackViewHolder knapsackViewHolder, int i, @NonNull List payloads) {
        // No payload means a full bind; notifyDataSetChanged from the pager's updateGift arrives
        // this way and so refreshes the quantity text.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        knapsackViewHolder.bind(gifts.get(i), i, payload);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class KnapsackViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView price;
        TextView nums;
        MyRadioButton radioButton;

        public KnapsackViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            nums = itemView.findViewById(R.id.nums);
            radioButton = itemView.findViewById(R.id.radioButton);
            // One listener serves every item, told apart by the button's tag.
            radioButton.setOnClickListener(clickListener);
        }

        void bind(LiveGiftInfo bean, int position, Object payload) {
            // a non-null payload only refreshes the checked state
            if (payload == null) {
                ImageLoader.load(context, bean.getGifticon(), icon);
                // Stored so the click handler and clearCheckedGift can start and stop the pulse on
                // this icon.
                bean.setView(icon);
                name.setText(bean.getGiftname());
                price.setText(bean.getNeedcoin() + unit);
                // The quantity gets an "x" prefix, so a count of "3" shows as x3.
                nums.setText("x"+bean.getNums());
            }
            // Rewritten on partial binds too, so a recycled button always carries its current
            // position.
            radioButton.setTag(position);
            radioButton.doChecked(bean.isChecked());
        }
    }

    /**
     * Returns false with no change when no valid position is checked; otherwise unchecks that gift
     * if needed, stops its pulse, resets checkedPosition and returns true.
     */
    public boolean clearCheckedGift() {
        if (checkedPosition < 0 || checkedPosition >= gifts.size()) {
            return false;
        }
        LiveGiftInfo bean = gifts.get(checkedPosition);
        if (bean.isChecked()) {
            View giftView = bean.getView();
            // Stops the pulse on the view it was started on, or on the bean's current icon when
            // they differ.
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

    public void setGiftSelectListener(KnapsackGiftSelectListener giftSelectListener) {
        this.listener = giftSelectListener;
    }

    public interface KnapsackGiftSelectListener {
        void clearSelection();

        void onGiftSelected(LiveGiftInfo bean);
    }

    /**
     * Stops the pulse, empties this page's gift list so the page shows no items, and drops both
     * listeners.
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
