/*
 * Shows the live-room share sheet and acts on the chosen entry. The adapter gets style 1 plus a
 * copy-link entry. The listener set in onActivityCreated resolves a URL through getShareUrl, then
 * either copies it to the clipboard or builds a ShareContent from the app config and hands it to a
 * lazily created ShareHelper. The resolved URL is cached in the shareUrl field and reused by later
 * taps. No entry does anything while no URL can be resolved.
 */
package com.pelbelia.live.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.AgreementUrls;
import com.pelbelia.common.R;
import com.pelbelia.common.adapter.CommonShareAdapter;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.dialog.CommonShareDialogFragment;
import com.pelbelia.common.share.AuthCallback;
import com.pelbelia.common.share.ShareContent;
import com.pelbelia.common.share.ShareHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.chat.manager.WheatSeatManager;

/**
 * 分享弹框
 */

public class LiveShareDialogFragment extends CommonShareDialogFragment {

    /**
     * Cached share link; null until getShareUrl resolves one, then returned as is on every later
     * selection.
     */
    private String shareUrl;
    /**
     * Created on the first platform share and reused by later ones.
     */
    private ShareHelper shareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_share_black;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setShareSelectedListener(new OnShareSelectedListener() {
            @Override
            public void onShared(String shareName) {
                // Copy and platform entries both need a resolved URL; when it is null or empty the
                // tap is dropped with no feedback.
                String shareUrl = getShareUrl();
                if (TextUtils.isEmpty(shareUrl)) {
                    return;
                }
                // Only the "copy" name is handled locally; every other name is passed to
                // ShareHelper as the platform to share to.
                if ("copy".equals(shareName)) {
                    copyToClipboard(shareUrl);
                } else {
                    shareToPlatform(shareName, shareUrl);
                }
            }
        });
    }

    @Override
    protected CommonShareAdapter createAdapter() {
        CommonShareAdapter commonShareAdapter = super.createAdapter();
        // Style 1 and the extra copy-link entry are applied on top of the adapter built by the
        // parent class.
        commonShareAdapter.setShareStyle(1);
        commonShareAdapter.addCopyLink();
        return commonShareAdapter;
    }

    private void shareToPlatform(String shareName, String shareUrl) {
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        ShareContent shareContent = new ShareContent();
        // Title and body prefer the live-share texts from config and fall back to the agent share
        // title and description when those are empty.
        if (!TextUtils.isEmpty(configBean.getLiveShareTitle())) {
            shareContent.setTitle(configBean.getLiveShareTitle());
        } else {
            shareContent.setTitle(configBean.getAgentShareTitle());
        }
        if (!TextUtils.isEmpty(configBean.getLiveShareBody())) {
            shareContent.setText(configBean.getLiveShareBody());
        } else {
            shareContent.setText(configBean.getAgentShareDes());
        }
        // The current user's avatar thumbnail is sent as the site URL.
        shareContent.setSiteUrl(AppConfig.getInstance().getUserBean().getAvatarThumb());
        shareContent.setUrl(shareUrl);
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }

        shareHelper.share(shareName, shareContent, new AuthCallback() {
            @Override
            public void onSuccess(Object arg) {
            }

            @Override
            public void onError() {
                /**
                 * 分享失败
                 */
            }

            @Override
            public void onCancel() {
                /**
                 * 分享取消
                 */
            }

            // Only a completed share reports the share state and releases the helper; error and
            // cancel leave both untouched.
            @Override
            public void onComplete() {
                /**
                 * 分享成功
                 */
                BusinessManager.getInstance().updateShareState(false, null);
                if (shareHelper != null) {
                    shareHelper.release();
                }
            }
        });
    }


    private void copyToClipboard(String shareUrl) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", shareUrl));
        ToastUtil.showToast(ResUtils.getLocalizedString(com.pelbelia.live.R.string.copy_success));
    }

    /**
     * Resolution order: the cached value, then the configured live share URL, then SHARE_URL plus
     * the invite code of the live bean held by WheatSeatManager. For example, an empty config URL
     * and invite code "ab12" give SHARE_URL + "ab12". Returns null when the config URL is empty
     * and no manager or live bean is available.
     */
    private String getShareUrl() {
        if (shareUrl == null) {
            shareUrl = AppConfig.getInstance().getConfig().getLiveShareUrl();
            if (TextUtils.isEmpty(shareUrl)) {

                WheatSeatManager wheatSeatManager = LiveObserver.obtain(getActivity(), WheatSeatManager.class);
                if (wheatSeatManager != null && wheatSeatManager.getLiveBean() != null) {
                    shareUrl = AgreementUrls.SHARE_URL + wheatSeatManager.getLiveBean().getInviteCode();
                } else {
                    return null;
                }
            }
        }
        return shareUrl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
