package com.pelbelia.main.helper;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.main.activity.CallSettingActivity;
import com.pelbelia.main.activity.ChooseSkillActivity;
import com.pelbelia.main.activity.goddess.GoddessCertificationActivity;

/**
 * 申请导航
 */

public class ApplyNavigator {


    /**
     * Opens the screen for an apply type, from 1 to 6. Types 4 and 5 both open the family
     * application. Any other value does nothing.
     */
    public static void navigateByType(Context context, int applyType) {
        if (applyType == 1) {
            ChooseSkillActivity.start(context);
        } else if (applyType == 2) {
            CallUtil.openApplyHost(context);
        } else if (applyType == 3) {
            context.startActivity(new Intent(context, GoddessCertificationActivity.class));
        } else if (applyType == 4) {
            CallUtil.openApplyFamily(context);
        } else if (applyType == 5) {
            CallUtil.openApplyFamily(context);
        }else if (applyType == 6) {
            context.startActivity(new Intent(context, CallSettingActivity.class));
        }
    }
}
