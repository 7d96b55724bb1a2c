/*
 * Builds the role-action handler for a party room screen. It reuses the config the screen put into
 * LiveRoomRegistry when that config is a MaskPresenterImpl, otherwise it makes a new one. It then
 * attaches the result to the session and party id held in the screen's MaskLiveViewModel. The
 * screen must register its config and fill the view model before calling create, or the presenter
 * stays unattached and sends nothing.
 */
package com.pelbelia.masklive.live.presenter.core;

import com.pelbelia.masklive.live.handler.MaskLiveMessageHandler;
import com.pelbelia.masklive.live.room.config.LiveRoomConfig;
import com.pelbelia.masklive.live.room.config.LiveRoomRegistry;
import com.pelbelia.masklive.live.viewmodel.MaskLiveViewModel;
import com.pelbelia.masklive.presenter.MaskRoleActions;
import com.pelbelia.masklive.ui.activity.LiveMaskActivity;

/**
 * Gives a party room screen its presenter: the one it registered, attached to its session and
 * room.
 */
public class MaskPresenterFactory {
    private static final MaskPresenterFactory INSTANCE = new MaskPresenterFactory();

    public static MaskPresenterFactory getInstance() {
        return INSTANCE;
    }

    public MaskRoleActions create(LiveMaskActivity activity) {
        LiveRoomConfig config = LiveRoomRegistry.getInstance().getConfig();
        MaskPresenterImpl presenter = config instanceof MaskPresenterImpl ? (MaskPresenterImpl) config : new MaskPresenterImpl();
        MaskLiveViewModel model = MaskLiveViewModel.get(activity, MaskLiveViewModel.class);
        // Attaches only when the session is a MaskLiveMessageHandler and a room is set; otherwise
        // a reused presenter keeps whatever it was attached to before.
        if (model.getLiveSession() instanceof MaskLiveMessageHandler && model.getPartyRoom() != null) {
            presenter.attach((MaskLiveMessageHandler) model.getLiveSession(), model.getPartyRoom().getMpid());
        }
        return presenter;
    }
}
