/*
 * Talks to the news server for ads. loadAds builds a News.getAds URL with a count, parses the
 * reply's info array into Ads objects with fastjson and hands the list to the caller's callback.
 * Each track method passes one of an ad's report URL lists to report. report resolves each entry
 * against NewsListApi.host() and sends a GET with no callback.
 */
package com.zalvabex.news.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvabex.news.http.HttpManager;
import com.zalvabex.news.http.ResultCallback;
import com.zalvabex.news.model.Ads;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad server (the news server's News.getAds) and the ads' event reports: each report list
 * holds URLs to GET, relative ones against the server's address.
 */
public final class AdApi {

    /** Up to count ads: the callback gets their ArrayList, or the error. */
    public static void loadAds(Context context, int count, final ResultCallback callback) {
        // "" + count turns the int into the query value, so 5 becomes count=5.
        String url = NewsListApi.service(context, "News.getAds").appendQueryParameter("count", "" + count).build().toString();
        HttpManager.getInstance(context).requestString(null, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String reply) {
                JSONArray info = NewsListApi.info(reply);
                if (info == null) {
                    // A reply without usable info goes to onError with a null code and the raw
                    // reply as the message.
                    callback.onError(null, reply);
                } else {
                    // The info array is parsed again from its JSON text into Ads, and wrapped in a
                    // new ArrayList so the callback always gets that type.
                    callback.onSuccess(new ArrayList<>(JSON.parseArray(info.toJSONString(), Ads.class)));
                }
            }

            @Override
            public void onError(String errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }

    /** The ad was shown in the feed. */
    public static void trackImpressions(Context context, Ads ads) {
        report(context, ads.getShowReport());
    }

    /** The ad was clicked. */
    public static void trackInstalls(Context context, Ads ads) {
        report(context, ads.getClickReport());
    }

    /** The ad's APK download started. */
    public static void trackViews(Context context, Ads ads) {
        report(context, ads.getStartDownReport());
    }

    /** The ad's APK download ended. */
    public static void trackVideoEnds(Context context, Ads ads) {
        report(context, ads.getEndDownReport());
    }

    private static void report(Context context, List<String> urls) {
        // A null list sends nothing.
        for (int i = 0; urls != null && i < urls.size(); i++) {
            try {
                String url = new URL(new URL(NewsListApi.host()), urls.get(i)).toString();
                // With a null callback the reply is ignored.
                HttpManager.getInstance(context).requestString(null, url, null);
            } catch (java.net.MalformedURLException ignored) {
            }
        }
    }
}
