// Stand-in for the ShareInstall attribution server (used by the tests and the SDK example); not the real service.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * The install attribution server of com.sh.sdk.shareinstall: every call carries the app key and
 * the device data, and is kept in {@link State#sdkReports}. Unknown app keys get code 1001.
 */
@Api.Area("ShareInstall")
public class ShareInstallArea {

    /** The app of the call's appkey after recording the call; null if unknown. */
    private static JSONObject app(Call c) {
        JSONObject report = new JSONObject(new LinkedHashMap<String, Object>(c.params));
        report.put("service", c.service);
        c.state.sdkReports.add(report);
        return c.state.siApps.get(c.str("appkey"));
    }

    private static Reply unknown() {
        return Reply.of(1001, "appkey无效");
    }

    /** info [{appkey, channel}]. */
    @Api.Open
    public Reply getConfig(Call c) {
        JSONObject app = app(c);
        if (app == null) {
            return unknown();
        }
        JSONObject o = new JSONObject(true);
        o.put("appkey", app.getString("appkey"));
        o.put("channel", app.getString("channel"));
        return Reply.ok(o);
    }

    /** A launch (install=1 for the first one). */
    @Api.Open
    public Reply open(Call c) {
        return app(c) == null ? unknown() : Reply.ok(new JSONObject());
    }

    /** info [{params}]: the parameters of the link the app was installed from. */
    @Api.Open
    public Reply installParams(Call c) {
        JSONObject app = app(c);
        if (app == null) {
            return unknown();
        }
        JSONObject o = new JSONObject();
        o.put("params", app.getJSONObject("install_params"));
        return Reply.ok(o);
    }

    /** url: the link that opened the app; info [{params}]: its query parameters. */
    @Api.Open
    public Reply wakeUp(Call c) {
        if (app(c) == null) {
            return unknown();
        }
        JSONObject params = new JSONObject(true);
        String query = URI.create(c.str("url")).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject o = new JSONObject();
        o.put("params", params);
        return Reply.ok(o);
    }

    /** The app's user registered on this device. */
    @Api.Open
    public Reply register(Call c) {
        return app(c) == null ? unknown() : Reply.ok(new JSONObject());
    }

    /** An activity event: cuid, category, action, label, utm_*. */
    @Api.Open
    public Reply dot(Call c) {
        return app(c) == null ? unknown() : Reply.ok(new JSONObject());
    }
}
