// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import java.util.Map;

/** One request as a service sees it: its params (query + body), the state, the signed-in user. */
public final class Call {
    public final String service;
    public final Map<String, String> params;
    public final State state;
    /** The user whose uid + token came with the request; null for {@link Api.Open} services. */
    public final State.User user;

    Call(String service, Map<String, String> params, State state, State.User user) {
        this.service = service;
        this.params = params;
        this.state = state;
        this.user = user;
    }

    /** The param, trimmed; "" when missing. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The param as an int; def when missing or not a number. */
    public int integer(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
