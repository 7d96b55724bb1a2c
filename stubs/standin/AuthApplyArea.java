// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The real-name application and the chat host's call settings of the signed-in user. */
@Api.Area("User")
public class AuthApplyArea {

    /** uid, token, real_name, cer_no (18 characters): the application goes under review. */
    public Reply setAuth(Call c) {
        String name = c.str("real_name").trim();
        String cerNo = c.str("cer_no").trim();
        if (name.isEmpty() || cerNo.length() != 18) {
            return Reply.of(1001, "请填写正确的姓名和身份证号");
        }
        if (c.user.realAuth != null) {
            return Reply.of(1002, "已提交过实名认证");
        }
        JSONObject auth = new JSONObject(true);
        auth.put("status", 0);
        auth.put("name", name);
        auth.put("mobile", c.user.mobile);
        auth.put("cer_no", cerNo);
        c.user.realAuth = auth;
        return Reply.okMsg("提交成功，请等待审核");
    }

    /** uid, token: info [{audio_price, video_price, max_price, online, pic (a JSON array of urls)}]. */
    public Reply getCallSetting(Call c) {
        JSONObject o = new JSONObject(true);
        o.put("audio_price", c.user.audioPrice);
        o.put("video_price", c.user.videoPrice);
        o.put("max_price", CallPriceArea.MAX_PRICE);
        o.put("online", c.user.callOnline);
        o.put("pic", JSON.toJSONString(c.user.callPics));
        return Reply.ok(o);
    }

    /** uid, token, audio_price, video_price (-1 not offered), pic (JSON array of up to 3 urls), online. */
    public Reply setCallSetting(Call c) {
        int audio = c.integer("audio_price", -2);
        int video = c.integer("video_price", -2);
        if (audio < -1 || audio > CallPriceArea.MAX_PRICE || video < -1 || video > CallPriceArea.MAX_PRICE) {
            return Reply.of(1001, "价格设置有误");
        }
        List<String> pics;
        try {
            pics = JSON.parseArray(c.str("pic"), String.class);
        } catch (RuntimeException e) {
            return Reply.of(1001, "参数错误");
        }
        if (pics == null || pics.size() > 3 || (pics.isEmpty() && (audio != -1 || video != -1))) {
            return Reply.of(1002, "请选择封面");
        }
        c.user.audioPrice = audio;
        c.user.videoPrice = video;
        c.user.callOnline = c.integer("online", 0) == 1 ? 1 : 0;
        c.user.callPics.clear();
        c.user.callPics.addAll(pics);
        return new Reply(0, "保存成功", getCallSetting(c).info);
    }
}
