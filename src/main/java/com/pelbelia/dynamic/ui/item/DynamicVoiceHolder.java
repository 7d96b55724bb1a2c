/*
 * A feed item that binds the shared base content and, for posts with a voice clip, appends a voice
 * player view to the item's root.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.widet.VoicePlayView;

public class DynamicVoiceHolder extends DynamicBaseItem {

    public DynamicVoiceHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void bind(DynamicBean bean) {
        // The base item binds first, so the player is added after its views. A null bean or an
        // empty voice value stops right after that.
        super.bind(bean);
        if (bean == null) {
            return;
        }
        String voice = bean.getVoice();
        if (TextUtils.isEmpty(voice)) {
            return;
        }
        // Inflated without a parent and then added to mRoot; getVoice_l is passed to the player
        // along with the voice value.
        VoicePlayView voicePlayView = (VoicePlayView) LayoutInflater.from(mContext).inflate(R.layout.item_recly_pub_voice, null);
        mRoot.addView(voicePlayView);
        voicePlayView.setVoiceInfo(bean.getVoice_l(), voice);
    }
}
