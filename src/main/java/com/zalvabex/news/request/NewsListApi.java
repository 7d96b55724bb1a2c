/*
 * Fetches one page of the news feed over HTTP and hands it to a ResultCallback as News objects.
 * service builds the request URL from host plus fixed query parameters, loadNewsList adds the
 * paging parameters and sends the request through HttpManager, and info unwraps the reply
 * envelope. On a good reply, the page's paging keys go to RefreshState before the callback runs,
 * and so does a positive full_refresh_time, which replaces ImeiManager's AppConfig. The callback
 * therefore already sees the new state.
 */
package com.zalvabex.news.request;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvabex.news.ImeiManager;
import com.zalvabex.news.http.HttpManager;
import com.zalvabex.news.http.ResultCallback;
import com.zalvabex.news.model.AppConfig;
import com.zalvabex.news.model.News;
import com.zalvabex.news.model.RefreshState;

import java.util.ArrayList;

/**
 * The news server's feed: GET {@code <server>appapi/?service=News.getList}. The server's address
 * is the system property "news.host". Replies are {"data": {"code": 0, "msg": "", "info": [...]}}.
 */
public final class NewsListApi {

    /**
     * The property is read on every call, so setting news.host just before a request redirects it.
     * A value without a trailing slash gets one, so appending appapi/ never merges into the last
     * path segment.
     */
    static String host() {
        String host = System.getProperty("news.host", "http://localhost:8080/");
        return host.endsWith("/") ? host : host + "/";
    }

    /** The URL of a service with the app key and device id added. */
    static Uri.Builder service(Context context, String name) {
        return Uri.parse(host() + "appapi/").buildUpon().appendQueryParameter("service", name)
                .appendQueryParameter("appkey", ImeiManager.getInstance().getAppKey())
                .appendQueryParameter("ime", ImeiManager.getInstance().getImei(context));
    }

    /** The info of a reply with code 0; null for any other reply. */
    static JSONArray info(String reply) {
        // Malformed JSON, or a reply without a top-level object, throws a RuntimeException
        // somewhere in this chain. It is caught so that every bad reply maps to null, just as a
        // nonzero code does.
        try {
            JSONObject data = JSON.parseObject(reply).getJSONObject("data");
            // fastjson's getIntValue gives 0 for an absent code, so a data object with no code
            // counts as success.
            return data != null && data.getIntValue("code") == 0 ? data.getJSONArray("info") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Loads a page: info [{list: [news], startkey, newkey, full_refresh_time}]; the paging keys are
     * kept in RefreshState. The callback gets the ArrayList of News, or the error.
     */
    public static void loadNewsList(final Context context, final boolean isFullRefresh, final boolean isPullToRefresh,
                                    String count, String startKey, String newKey, final ResultCallback callback) {
        // Null paging keys go out as empty values, so startkey and newkey are always present; both
        // flags are sent as 1 or 0.
        String url = service(context, "News.getList")
                .appendQueryParameter("full", isFullRefresh ? "1" : "0")
                .appendQueryParameter("pull", isPullToRefresh ? "1" : "0")
                .appendQueryParameter("count", count)
                .appendQueryParameter("startkey", startKey == null ? "" : startKey)
                .appendQueryParameter("newkey", newKey == null ? "" : newKey).build().toString();
        HttpManager.getInstance(context).requestString(null, url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String reply) {
                JSONArray info = info(reply);
                // An empty info array is treated like a failed reply: the raw reply text goes out
                // as the message, with a null error code.
                if (info == null || info.isEmpty()) {
                    callback.onError(null, reply);
                    return;
                }
                // Only the first element of info is read; any further elements are ignored.
                JSONObject page = info.getJSONObject(0);
                // getLongValue gives 0 when the field is absent, which leaves the current config
                // untouched.
                if (page.getLongValue("full_refresh_time") > 0) {
                    ImeiManager.getInstance().setConfig(new AppConfig(page.getLongValue("full_refresh_time")));
                }
                RefreshState.getInstance().saveState(context, page.getString("startkey"), page.getString("newkey"), isFullRefresh, isPullToRefresh);
                callback.onSuccess(new ArrayList<>(JSON.parseArray(page.getString("list"), News.class)));
            }

            @Override
            public void onError(String errCode, String msg) {
                callback.onError(errCode, msg);
            }
        });
    }
}
