/*
 * Builds the auth page that matches a view type and holds the state that subclasses share: the
 * activity, its application context and the UMVerifyHelper they configure. release detaches both
 * listeners and removes the view and XML configs from the helper, which undoes what a subclass's
 * configure registers.
 */
package com.pelbelia.common.oneclick;

import android.app.Activity;
import android.content.Context;

import com.umeng.umverify.UMVerifyHelper;
import com.pelbelia.common.CommonConstants;

public abstract class BaseAuthPage implements AuthPage {
  public static AuthPage create(CommonConstants.AuthViewType authViewType, Activity activity,
                                UMVerifyHelper verifyHelper) {
    // Only FULL_PORT and CUSTOM_XML produce a page; any other type returns null, so callers must
    // check the result.
    switch (authViewType) {
      case FULL_PORT:
        return new FullPortAuthPage(activity, verifyHelper);
      case CUSTOM_XML:
        return new XmlAuthPage(activity, verifyHelper);
      default:
        return null;
    }
  }

  public Activity activity;
  public Context context;
  public UMVerifyHelper verifyHelper;

  public BaseAuthPage(Activity activity, UMVerifyHelper verifyHelper) {
    this.activity = activity;
    this.context = activity.getApplicationContext();
    this.verifyHelper = verifyHelper;
  }

  @Override
  public void release() {
    this.verifyHelper.setAuthListener(null);
    this.verifyHelper.setUIClickListener(null);
    this.verifyHelper.removeAuthRegisterViewConfig();
    this.verifyHelper.removeAuthRegisterXmlConfig();
  }
}
