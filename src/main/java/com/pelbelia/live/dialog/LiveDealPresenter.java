/*
 * Shows a bottom dialog with a single button labelled with the given message. Clicking that button
 * calls exitLive on the activity.
 */
package com.pelbelia.live.dialog;

import android.view.View;

import com.pelbelia.live.chat.business.ChatBusiness;
import com.pelbelia.live.ui.activity.LiveActivity;
import com.pelbelia.live.ui.dialog.BottomLiveDealFragment;

public class LiveDealPresenter extends BasePresenter {
    public void showDeal(LiveActivity activity, String message, ChatBusiness business) {
        // If either the activity or the business is null, the method returns without building or
        // showing the dialog.
        if (activity == null || business == null) {
            return;
        }
        BottomLiveDealFragment fragment = new BottomLiveDealFragment();
        fragment.setButtons(new BottomLiveDealFragment.DealButton(message, new BottomLiveDealFragment.OnDealClickListener() {
            @Override
            public void onDealClick(View v) {
                activity.exitLive();
            }
        }));
        // The dialog is attached through the activity's support fragment manager.
        fragment.showDialog(activity.getSupportFragmentManager());
    }
}
