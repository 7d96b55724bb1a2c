package com.pelbelia.masklive.live.presenter.core;

import com.pelbelia.masklive.live.room.config.LiveRoomConfig;
import com.pelbelia.masklive.presenter.MaskRoleActions;

/**
 * The party room's presenter: the room config that carries out the user's role actions.
 */
public interface MaskPresenter extends LiveRoomConfig, MaskRoleActions {
}
