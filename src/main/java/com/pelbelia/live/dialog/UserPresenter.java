/*
 * Passes a user to kickUser on the bound handler's room handler; before bind or after unbind,
 * nothing happens.
 */
package com.pelbelia.live.dialog;

import com.pelbelia.common.bean.UserBean;
import com.pelbelia.live.chat.socket.SocketMessageHandler;

public class UserPresenter<T extends SocketMessageHandler> extends BasePresenter<T>{

    public void updateUser(UserBean userBean) {
        if (viewModel != null) {
            viewModel.getRoomHandler().kickUser(userBean);
        }
    }
}
