/*
 * Provides press-and-hold voice recording with playback of the clip. Holding the record button
 * starts an AudioRecorder writing an .m4a file, and a Handler message ticks once a second.
 * Releasing the button, a cancelled touch or reaching the maximum length stops recording. A clip
 * under the minimum length is deleted. A longer clip swaps the record panel for the play panel and
 * is reported to the RecordListener. Playback uses the local file, or a cached or downloaded copy
 * of mVoiceUrl, while a second Handler message refreshes the elapsed time. onDestroy stops both
 * message loops and releases the recorder, the player and the dialog.
 */
package com.pelbelia.im.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.DateUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileDownloader;
import com.pelbelia.common.utils.Md5Util;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VoiceMediaPlayerUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.utils.AudioRecorder;

import java.io.File;

public class VoiceEditView extends AbsView implements View.OnClickListener {

    /**
     * Limits are in seconds. The tip text shows both values, stopRecord rejects clips shorter than
     * the minimum (compared as 20000 ms), and the record tick stops recording at the maximum.
     */
    private static int MIN_RECORD_SECONDS = 20;
    private static int MAX_RECORD_SECONDS = 60;
    private RecordListener mRecordListener;
    private View mRecordGroup;
    private TextView mTipView;
    private TextView mRecordTime;
    private ImageView mRecordBtn;
    private View mPlayGroup;
    private ImageView mPlayBtn;
    private TextView mPlayTime;
    private Drawable mRecordIcon1, mRecordIcon2, mPlayIcon, mPauseIcon;
    private Handler mHandler;
    private AudioRecorder mAudioRecorder;
    private VoiceMediaPlayerUtil mVoiceMediaPlayerUtil;
    private int mRecordSeconds;
    private int mPlaySeconds;
    private boolean mRecording;
    private File mRecordFile;
    /**
     * Clip length in milliseconds, as returned by AudioRecorder.stop.
     */
    private long mDuration;
    private boolean mHasRecorded;
    /**
     * mPlaying is true from playRecord until completion, error or cancel. mPaused only matters
     * while mPlaying is true.
     */
    private boolean mPlaying;
    private boolean mPaused;
    private Dialog mDialog;
    /**
     * When this is non-empty, initViews opens on the play panel, and startPlay fetches the clip
     * from this address if there is no local file.
     */
    private String mVoiceUrl;//网络路径

    public VoiceEditView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_edit_voice;
    }

    @Override
    public void initViews() {
        mRecordGroup = findView(R.id.record_group);
        mPlayGroup = findView(R.id.play_group);
        mTipView = (TextView) findView(R.id.tip);
        String tipText = ResUtils.getLocalizedString(R.string.record_tips, MIN_RECORD_SECONDS, MAX_RECORD_SECONDS);
        mTipView.setText(tipText);
        mRecordTime = (TextView) findView(R.id.record_time);
        mRecordBtn = (ImageView) findView(R.id.btn_record);
        mPlayBtn = (ImageView) findView(R.id.btn_play);
        mPlayTime = (TextView) findView(R.id.play_time);
        mRecordIcon1 = ContextCompat.getDrawable(mContext, R.mipmap.icon_voice_record_0);
        mRecordIcon2 = ContextCompat.getDrawable(mContext, R.mipmap.icon_voice_record_1);
        mPlayIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_voice_play);
        mPauseIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_voice_pause);
        // Returning true consumes the whole gesture, so the UP or CANCEL event that ends the press
        // also reaches this listener.
        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecord();
                        break;
                }
                return true;
            }
        });
        mPlayBtn.setOnClickListener(this);
        findView(R.id.btn_clear).setOnClickListener(this);
        // Created on the calling thread's looper. Message 1 is the record tick and message 2 is
        // the playback time refresh. Each message reposts itself, so removing its what value ends
        // that loop.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://录音计时
                        // The count rises before the check. With a maximum of 60, the 60th tick
                        // stops recording instead of showing 60".
                        mRecordSeconds++;
                        if (mRecordSeconds >= MAX_RECORD_SECONDS) {
                            stopRecord();
                        } else {
                            if (mRecordTime != null) {
                                mRecordTime.setText(StringUtil.concat(String.valueOf(mRecordSeconds), "\""));
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                        break;
                    case 2://播放时间
                        if (mVoiceMediaPlayerUtil != null) {
                            // Reads the player's position on each tick, so pausing or seeking
                            // shows up on the next refresh.
                            int seconds = mVoiceMediaPlayerUtil.getCurrentSeconds();
                            if (mPlayTime != null) {
                                mPlayTime.setText(StringUtil.concat(String.valueOf(seconds), "\""));
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(2, 500);
                            }
                        }
                        break;
                }
            }
        };

        // A remote clip skips the record panel and shows the current mPlaySeconds as the clip
        // length.
        if (!TextUtils.isEmpty(mVoiceUrl)) {
            if (mRecordGroup != null && mRecordGroup.getVisibility() == View.VISIBLE) {
                mRecordGroup.setVisibility(View.INVISIBLE);
            }
            if (mPlayGroup != null && mPlayGroup.getVisibility() != View.VISIBLE) {
                mPlayGroup.setVisibility(View.VISIBLE);
            }
            if (mPlayTime != null) {
                mPlayTime.setText(StringUtil.concat(String.valueOf(mPlaySeconds), "\""));
            }
        }
    }

    public void startRecord() {
        if (mRecordBtn == null) {
            return;
        }
        mRecordBtn.setBackground(mRecordIcon2);
        if (mAudioRecorder == null) {
            mAudioRecorder = new AudioRecorder();
        }
        File dir = new File(AppConfig.recordPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp in the name gives each recording its own file under AppConfig.recordPath.
        mRecordFile = new File(dir, DateUtils.getCompactTimestamp() + ".m4a");
        mAudioRecorder.start(mRecordFile.getAbsolutePath());
        mRecording = true;
        if (mTipView != null && mTipView.getVisibility() == View.VISIBLE) {
            mTipView.setVisibility(View.INVISIBLE);
        }
        // Starts the counter at 0". The first tick, one second later, shows 1".
        mRecordSeconds = 0;
        if (mRecordTime != null) {
            if (mRecordTime.getVisibility() != View.VISIBLE) {
                mRecordTime.setVisibility(View.VISIBLE);
            }
            mRecordTime.setText(StringUtil.concat(String.valueOf(mRecordSeconds), "\""));
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void stopRecord() {
        // This guard makes the stop run only once, whether it comes from repeated UP or CANCEL
        // events or from the max-length tick followed by the finger release.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // The tick is removed first, so no tick can call stopRecord again after this point.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (mRecordBtn == null) {
            return;
        }
        mRecordBtn.setBackground(mRecordIcon1);
        mDuration = mAudioRecorder.stop();
        // Compares milliseconds against the minimum times 1000. Releasing after about 15 s gives
        // roughly 15000 < 20000, so the clip is discarded.
        if (mDuration < MIN_RECORD_SECONDS * 1000) {//小于最小录音时长
            ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_record_audio_too_short));
            if (mRecordTime != null && mRecordTime.getVisibility() == View.VISIBLE) {
                mRecordTime.setVisibility(View.INVISIBLE);
            }
            if (mTipView != null && mTipView.getVisibility() != View.VISIBLE) {
                mTipView.setVisibility(View.VISIBLE);
            }
            resetRecord();
        } else {
            mHasRecorded = true;
            if (mRecordGroup != null && mRecordGroup.getVisibility() == View.VISIBLE) {
                mRecordGroup.setVisibility(View.INVISIBLE);
            }
            if (mPlayGroup != null && mPlayGroup.getVisibility() != View.VISIBLE) {
                mPlayGroup.setVisibility(View.VISIBLE);
            }
            // Integer division truncates, so 23750 ms is shown as 23".
            mPlaySeconds = (int) (mDuration / 1000);
            if (mPlayTime != null) {
                mPlayTime.setText(StringUtil.concat(String.valueOf(mPlaySeconds), "\""));
            }
            if (mRecordListener != null) {
                mRecordListener.onRecordFinished(mRecordFile, mDuration);
            }
        }
    }

    /**
     * Deletes the clip file, zeroes all counters and tells the listener the clip is gone.
     */
    private void resetRecord() {
        if (mRecordFile != null && mRecordFile.exists()) {
            mRecordFile.delete();
        }
        mRecordFile = null;
        mDuration = 0;
        mPlaySeconds = 0;
        mRecordSeconds = 0;
        if (mRecordListener != null) {
            mRecordListener.onReset();
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Clears every queued message before the handler is nulled. The handler's own reposts
            // check for null, so no tick runs after this.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (mAudioRecorder != null) {
            mAudioRecorder.release();
        }
        mAudioRecorder = null;
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.release();
        }
        mVoiceMediaPlayerUtil = null;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        mRecordListener = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play) {
            onPlayClick();
        } else if (id == R.id.btn_clear) {
            cancelRecord();
        }
    }


    /**
     * 取消录音
     */
    public void cancelRecord() {
        // resetRecord deletes whatever mRecordFile points to. After playing a remote clip, that
        // includes the cached download, because startPlay assigns that file to mRecordFile.
        resetRecord();
        if (mPlayGroup != null && mPlayGroup.getVisibility() == View.VISIBLE) {
            mPlayGroup.setVisibility(View.INVISIBLE);
        }
        if (mRecordGroup != null && mRecordGroup.getVisibility() != View.VISIBLE) {
            mRecordGroup.setVisibility(View.VISIBLE);
        }
        if (mRecordTime != null && mRecordTime.getVisibility() == View.VISIBLE) {
            mRecordTime.setVisibility(View.INVISIBLE);
        }
        if (mTipView != null && mTipView.getVisibility() != View.VISIBLE) {
            mTipView.setVisibility(View.VISIBLE);
        }
        // Stops the player and its time loop, and restores the play icon, so the next click starts
        // playback from the beginning.
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.stop();
        }
        mPlaying = false;
        mPaused = false;
        if (mHandler != null) {
            mHandler.removeMessages(2);
        }
        if (mPlayBtn != null) {
            mPlayBtn.setImageDrawable(mPlayIcon);
        }
    }

    private void onPlayClick() {
        // Acts as a three-state toggle. When idle, it starts playback; while playing, it pauses;
        // when paused, it resumes.
        if (!mPlaying) {//还没有播放
            startPlay();
        } else {
            if (!mPaused) {//正在播放
                pausePlay();
            } else {
                resumePlay();
            }
        }
    }

    private void startPlay() {
        // A local recording takes priority over the remote address.
        if (mRecordFile != null && mRecordFile.exists()) {
            playRecord();
        } else if (!TextUtils.isEmpty(mVoiceUrl)) {
            File dir = new File(AppConfig.cachePath + "/voice/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names the cache file by the MD5 of the address, so the same address reuses one
            // cached file. An empty hash aborts playback.
            String fileName = Md5Util.md5(mVoiceUrl);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            File file = new File(dir, fileName);
            if (file.exists()) {
                mRecordFile = file;
                playRecord();
            } else {
                FileDownloader fileDownloader = new FileDownloader();
                // The loading dialog stays up until the download callback dismisses it, on either
                // success or error.
                final Dialog dialog = DialogUitl.loadingDialog(mContext);
                dialog.show();
                fileDownloader.download("voice", dir, fileName, mVoiceUrl, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        dialog.dismiss();
                        mRecordFile = file;
                        playRecord();
                    }

                    @Override
                    public void onProgress(int progress, long fileSize) {

                    }

                    @Override
                    public void onError(Throwable errorMsg) {
                        // On error, nothing plays and mPlaying stays false, so the next click
                        // tries the download again.
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void playRecord() {
        if (mPlayBtn != null) {
            mPlayBtn.setImageDrawable(mPauseIcon);
        }
        // The player and its listener are created once and reused for later plays.
        if (mVoiceMediaPlayerUtil == null) {
            mVoiceMediaPlayerUtil = new VoiceMediaPlayerUtil(mContext);
            mVoiceMediaPlayerUtil.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError() {
                    // An error is handled the same way as completion: the play icon and full clip
                    // length are restored.
                    onCompletion();
                }

                @Override
                public void onCompletion() {
                    mPlaying = false;
                    if (mPlayBtn != null) {
                        mPlayBtn.setImageDrawable(mPlayIcon);
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(2);
                    }
                    if (mPlayTime != null) {
                        mPlayTime.setText(StringUtil.concat(String.valueOf(mPlaySeconds), "\""));
                    }
                }
            });
        }
        // Requires mRecordFile to be non-null. Every caller either checks it or sets it just
        // before this call.
        mVoiceMediaPlayerUtil.play(mRecordFile.getAbsolutePath());
        mPlaying = true;
        if (mPlayTime != null) {
            mPlayTime.setText("0\"");
        }
        if (mHandler != null) {
            // The first refresh comes 500 ms after the start, and the display shows 0" until then.
            mHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Removing the tick freezes the displayed time at the pause point.
        mPaused = true;
        if (mPlayBtn != null) {
            mPlayBtn.setImageDrawable(mPlayIcon);
        }
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.pause();
        }
        if (mHandler != null) {
            mHandler.removeMessages(2);
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        mPaused = false;
        if (mPlayBtn != null) {
            mPlayBtn.setImageDrawable(mPauseIcon);
        }
        if (mVoiceMediaPlayerUtil != null) {
            mVoiceMediaPlayerUtil.resume();
        }
        if (mHandler != null) {
            // Restarts the time loop at once instead of waiting 500 ms, so the display catches up
            // immediately.
            mHandler.sendEmptyMessage(2);
        }
    }



    public void setListener(RecordListener listener) {
        mRecordListener = listener;
    }


    public interface RecordListener {
        void onRecordFinished(File file, long duration);

        void onReset();
    }

}
