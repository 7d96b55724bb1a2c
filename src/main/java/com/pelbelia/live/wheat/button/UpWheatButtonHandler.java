/*
 * Button state for a user who is not on a seat. Action 1 resets the buttons: upButton is disabled
 * and hidden, hostButton is hidden, and lineUpButton shows "up wheat" only when mikeform is 0.
 * Action 2 hands the panel to a LowerWheatButtonHandler, and action 10 only refreshes
 * lineUpButton. A click opens either the line-up dialog or the up-wheat dialog, depending on the
 * state presenter's getFlagOne.
 */
package com.pelbelia.live.wheat.button;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.live.R;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.wheat.WheatControlPanel;
import com.pelbelia.live.ui.dialog.LineUpDialogFragment;
import com.pelbelia.live.ui.dialog.UpperWheatDialogFragment;

/**
 * 上麦按钮
 */

public class UpWheatButtonHandler extends WheatButtonHandler {
    /**
     * Stays null when the button's context is not a FragmentActivity. In that case liveBean also
     * stays null, so showUpWheatButton and clicks do nothing.
     */
    protected FragmentActivity activity;
    private LiveBean liveBean;

    public UpWheatButtonHandler(@NonNull TextView upButton,
                                @NonNull TextView lineUpButton,
                                TextView hostButton,
                                WheatControlPanel panel) {
        super(upButton, lineUpButton, hostButton, panel);
        if (upButton.getContext() instanceof FragmentActivity) {
            activity = (FragmentActivity) upButton.getContext();
            WheatSeatManager manager =
                    WheatSeatManager.obtain(activity, WheatSeatManager.class);
            if (manager != null) {
                liveBean = manager.getLiveBean();
            }
        }
    }

    @Override
    public void handleAction(int newSate) {
        // Actions other than 1, 2 and 10 are ignored. Case 10 is last, so the missing break has no
        // effect.
        switch (newSate) {
            case 1:
                resetState();
                break;
            case 2:
                showDownWheatState();
                break;
            case 10:
                showUpWheatButton();
        }
    }

    private void showDownWheatState() {
        // The panel drops this handler, and the new one gets action 1 so the on-seat buttons are
        // laid out at once.
        LowerWheatButtonHandler lowerWheatButtonHandler = new LowerWheatButtonHandler(upButton, lineUpButton, hostButton, panel);
        panel.setHandler(lowerWheatButtonHandler);
        panel.handleAction(1);
    }

    public void resetState() {
        if (liveBean != null) {
            // Clears the audience flag on the LiveBean read at construction before the mic button
            // is disabled.
            liveBean.setAudienceCanNotSpeak(false);
        }
        setWheatEnabled(false);
        upButton.setVisibility(View.GONE);
        showUpWheatButton();
        hostButton.setVisibility(View.GONE);
    }

    private void showUpWheatButton() {
        // Does nothing when no live bean was found in the constructor.
        if (liveBean == null) {
            return;
        }
        // Mikeform 0 shows the button with the up-wheat text and a fresh click listener; any other
        // value hides it. For example, mikeform 1 leaves no visible join button.
        int mikeWay = liveBean.getMikeform();
        if (mikeWay == 0) {
            lineUpButton.setVisibility(View.VISIBLE);
            lineUpButton.setText(R.string.up_wheat);
            lineUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUpWheatClicked();
                }
            });
        } else {
            lineUpButton.setVisibility(View.GONE);
        }
    }

    private void onUpWheatClicked() {
        if (activity == null) {
            return;
        }
        StatefulPresenter presenter = PresenterManager.getInstance().createStatePresenter(activity);
        if (presenter == null) {
            return;
        }
        // When getFlagOne is true the line-up dialog opens; otherwise the direct up-wheat dialog
        // opens. No dialog opens without a presenter.
        if (presenter.getFlagOne()) {
            showLineUpDialog();
        } else {
            showUpWheatDialog();
        }
    }

    private void showUpWheatDialog() {
        new UpperWheatDialogFragment().showDialog(activity.getSupportFragmentManager());
    }

    private void showLineUpDialog() {
        new LineUpDialogFragment().showDialog(activity.getSupportFragmentManager());
    }

}
