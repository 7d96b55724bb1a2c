// Stand-in for the news and ad servers of com.zalvabex.news (used by the tests and the SDK example); not the real services.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The lock-screen news feed and its ads: each page has 8 new news items, each ad reports its
 * events to News.track. Every call is kept in {@link State#sdkReports}.
 */
@Api.Area("News")
public class NewsArea {
    static final int PAGE = 8;

    /** How many earlier calls of this service were made (this one recorded too). */
    private static int record(Call c) {
        JSONObject report = new JSONObject(new LinkedHashMap<String, Object>(c.params));
        report.put("service", c.service);
        c.state.sdkReports.add(report);
        int n = 0;
        for (JSONObject r : c.state.sdkReports) {
            n += c.service.equals(r.getString("service")) ? 1 : 0;
        }
        return n - 1;
    }

    /** count (paging only); info [{list: [news], startkey, newkey, full_refresh_time}]. */
    @Api.Open
    public Reply getList(Call c) {
        int batch = record(c) + 1;
        JSONArray list = new JSONArray();
        for (int i = 1; i <= PAGE; i++) {
            int id = batch * 100 + i;
            JSONObject n = new JSONObject(true);
            n.put("topic", "新闻 " + id);
            n.put("url", "https://news.example/article/" + id + ".html");
            n.put("source", "示例日报");
            n.put("date", "2026-12-14 08:00");
            n.put("pgnum", c.str("count"));
            n.put("idx", String.valueOf(i));
            n.put("fr", "news");
            n.put("ishot", "0");
            n.put("suptop", "0");
            n.put("batchid", String.valueOf(batch));
            n.put("recommendtype", "1");
            list.add(n);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("startkey", "s" + batch);
        page.put("newkey", "n" + batch);
        page.put("full_refresh_time", 5400000L);
        return Reply.ok(page);
    }

    /** count; info: that many ads (type 2 opens the deep link in the browser). */
    @Api.Open
    public Reply getAds(Call c) {
        int served = 0;
        for (JSONObject r : c.state.sdkReports) {
            served += "News.getAds".equals(r.getString("service")) ? r.getIntValue("count") : 0;
        }
        record(c);
        List<JSONObject> ads = new ArrayList<>();
        for (int i = 1; i <= c.integer("count", 0); i++) {
            int id = served + i;
            JSONObject a = new JSONObject(true);
            a.put("title", "广告 " + id);
            a.put("source", "示例广告");
            a.put("type", "2");
            a.put("style", "002");
            a.put("deepLink", "https://ad.example/" + id);
            JSONObject pic = new JSONObject();
            pic.put("src", "https://ad.example/" + id + ".png");
            a.put("imageMaterial", List.of(pic));
            for (String event : new String[] {"show", "click", "startDown", "endDown"}) {
                a.put(event + "Report", List.of("appapi/?service=News.track&event=" + event + "&ad=" + id));
            }
            ads.add(a);
        }
        return Reply.list(ads);
    }

    /** event, ad: an ad's event report. */
    @Api.Open
    public Reply track(Call c) {
        record(c);
        return Reply.ok();
    }
}
