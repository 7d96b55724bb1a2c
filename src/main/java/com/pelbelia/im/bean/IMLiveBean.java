package com.pelbelia.im.bean;

import com.pelbelia.common.bean.LiveBean;

/**
 * A live-room invitation that reaches the user as a system message.
 */
public class IMLiveBean extends LiveBean {
}
