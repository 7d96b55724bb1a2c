// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

/** Invite codes. */
@Api.Area("Agent")
public class AgentArea {

    /** uid, token, code: records whose invite code the user entered. */
    public Reply setAgent(Call c) {
        State.User owner = c.state.userByAgentCode(c.str("code"));
        if (owner == null) {
            return Reply.of(1001, "邀请码不存在");
        }
        if (owner == c.user) {
            return Reply.of(1002, "不能填写自己的邀请码");
        }
        if (!c.user.agentUid.isEmpty()) {
            return Reply.of(1003, "已填写过邀请码");
        }
        c.user.agentUid = owner.id;
        return Reply.okMsg("填写成功");
    }
}
