/*
 * Plays SVGA animations in one SVGAImageView, either once from a URL or an asset, or as a queue of
 * asset names played back to back. The head of the queue is the animation currently playing: the
 * view's finish callback removes it and starts the next, and when the queue empties onAllFinished
 * notifies the listener. initCallback must run before enqueue, since it creates the shared parser
 * and queue.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.util.Log;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * svga player helper
 **/
public class SvgaHelper {
    private Context context;
    private SVGAImageView imageView;
    private SVGAParser parser;
    private ArrayList<String> queue;
    private SvgaFinishListener finishListener;


    public SvgaHelper(Context context, SVGAImageView svg) {
        this.context = context;
        this.imageView = svg;
    }

    public void initCallback() {
        parser = new SVGAParser(context);
        queue = new ArrayList<>();
        imageView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                // The item that just finished is still at the queue head; removing it makes the
                // next entry the head that playNext decodes.
                if (queue != null && queue.size() > 0) {
                    queue.remove(0);
                    if (queue != null && queue.size() > 0) {
                        try {
                            playNext();
                        } catch (Exception ex) {
                        }
                    } else {
                        onAllFinished();
                    }
                } else {
                    onAllFinished();
                }
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {
                Log.e("setCallback", "onRepeat=" + queue.size());
                onAllFinished();
            }


        });
    }


    /**
     * Plays a single remote animation with its own parser, independent of the queue; a malformed
     * URL is only logged and parse errors are ignored, so nothing plays in either case.
     */
    public void playFromUrl(String url) {
        SVGAParser parser = new SVGAParser(context);

        try {
            parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only pos 1 selects an asset; it is parsed by name and started as soon as decoding completes.
     */
    public void playAsset(int pos) {
        String name = "";
        if (pos == 1) {
            name = "livemaskspeak.svga";
        }
        SVGAParser parser = new SVGAParser(context);

        parser.parse(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    public void setFinishListener(SvgaFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Appends the name with the .svga suffix, so "gift" becomes "gift.svga". Playback starts only
     * when the new entry is the sole one, because otherwise an animation is already running and
     * the finish callback will reach this entry in turn.
     */
    public void enqueue(String name) {
        queue.add(queue.size(), name + ".svga");
        if (queue.size() == 1) {
            playNext();
        }
    }

    /**
     * Both branches notify the listener, so setFinishListener must have been called before any
     * playback ends; the view is stopped first only if it is still animating with an empty queue.
     */
    public void onAllFinished() {
        if (imageView.isAnimating() && queue.size() == 0) {
            imageView.stopAnimation();
            finishListener.onSvgaFinallyDone();
        } else {
            finishListener.onSvgaFinallyDone();
        }
    }

    public void stopPlaying() {
        if (imageView.isAnimating()) {
            imageView.stopAnimation();
        }
    }

    private void playNext() {
        if (queue.size() > 0) {

            try {
                parser.decodeFromAssets(queue.get(0), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                        com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                        imageView.setImageDrawable(drawable);
                        imageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // An entry that fails to decode is dropped and the next one is tried, so
                        // one bad asset does not block the rest of the queue.
                        if (queue.size() > 0) {
                            queue.remove(0);
                            playNext();
                        } else {
                            onAllFinished();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            onAllFinished();
        }

    }

    public interface SvgaFinishListener {
        void onSvgaFinallyDone();
    }
}
