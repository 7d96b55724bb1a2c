/*
 * Draws a translucent dark overlay from the top of the recording icon down to a height set by the
 * recorder's amplitude, so louder input uncovers more of the icon from the bottom. While the
 * recorder reports it is recording, the view redraws itself every 100 ms.
 */
package com.pelbelia.im.views.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelbelia.im.R;

public class ChatRecordingView extends ImageView {
    private Paint paint;
    private Rect drawRect;
    /**
     * Used both as the clamp and as the full-scale divisor.
     */
    private int maxAmplitude = 32768;
    private Recorder recorder;

    public ChatRecordingView(Context context) {
        super(context);
        drawRect = new Rect();
        initPaint(context);
    }

    public ChatRecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawRect = new Rect();
        initPaint(context);
    }

    private void initPaint(Context context) {
        setBackgroundResource(R.mipmap.chat_ic_audio_recording);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0x34, 0x34, 0x34));
        paint.setAlpha(96);
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int amplitude = 0;
        if (recorder != null) {
            amplitude = recorder.getAmplitude();
            if (amplitude > maxAmplitude) {
                amplitude = maxAmplitude;
            }
        }
        // The multiply and divide are integer operations. For example, an amplitude of 16384 with
        // a height of 200 gives 100, so the overlay covers the top 100 px.
        float fillHeight = amplitude * getHeight() / maxAmplitude;
        drawRect.set(0, 0, getWidth(), (int) (getHeight() - fillHeight));
        canvas.drawRect(drawRect, paint);
        // 录制中持续刷新
        if (recorder != null && recorder.getState() == Recorder.STATE_RECORDING) {
            postInvalidateDelayed(100);
        }
    }
}
