/*
 * Declares a chat business contract that adds nothing to BaseBusiness.
 */
package com.pelbelia.live.chat.business;

import com.pelbelia.im.business.BaseBusiness;

public interface ChatBusiness extends BaseBusiness {


}
