// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

/** App-wide data. */
@Api.Area("Home")
public class HomeArea {

    /** info [the app config object from seed.json]. */
    @Api.Open
    public Reply getConfig(Call c) {
        return Reply.ok(c.state.config());
    }
}
