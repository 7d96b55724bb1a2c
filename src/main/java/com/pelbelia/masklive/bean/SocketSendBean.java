/*
 * Builds the JSON body of an outgoing socket message: each param method adds keys to one inner
 * object and returns this for chaining, and create then wraps that object in a one-element "msg"
 * array beside fixed retcode and retmsg values, logs the result and returns it. Static parse
 * methods go the other way, turning received JSON into a UserBean. JSON errors are printed and
 * swallowed, so the chain keeps going with the key simply absent.
 */
package com.pelbelia.masklive.bean;

import com.google.gson.Gson;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketSendBean {
    private JSONObject mResult;
    private JSONArray mMsg;
    /**
     * The one object every param call writes into; putting an existing key again replaces its
     * earlier value.
     */
    private JSONObject mMsg0;

    public SocketSendBean() {
        mResult = new JSONObject();
        mMsg = new JSONArray();
        mMsg0 = new JSONObject();
    }

    public SocketSendBean param(String name, String value) {
        try {
            mMsg0.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SocketSendBean param(UserBean bean) {
        try {
            mMsg0.put("uid", bean.getId());
            mMsg0.put("avatar", bean.getAvatar());
            mMsg0.put("uname", bean.getUserNiceName());
            mMsg0.put("sex", bean.getSex());
            mMsg0.put("age", bean.getAge());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SocketSendBean paramToUser(UserBean bean) {
        try {
            mMsg0.put("touid", bean.getId());
            mMsg0.put("toavatar", bean.getAvatar());
            mMsg0.put("toname", bean.getUserNiceName());
            mMsg0.put("toavatar", bean.getAvatar());
            mMsg0.put("tosex", bean.getSex());
            mMsg0.put("toage", bean.getAge());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public SocketSendBean paramToRole(int mpid,MaskRole toRole) {
        try {
            mMsg0.put("mpid", mpid);
            mMsg0.put("uid", toRole.getUid());
            // roles is stored as a Gson string, not a nested object, so a receiver must parse that
            // field a second time.
            mMsg0.put("roles", new Gson().toJson(toRole));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SocketSendBean paramToDisLikeRole(MaskRole toRole,int liketype,int masklive_id) {
        try {
            mMsg0.put("mpid", masklive_id);
            mMsg0.put("liketype", liketype);
            // The uid comes from the user bean held by AppConfig, not from the role passed in.
            mMsg0.put("uid", AppConfig.getInstance().getUserBean().getId());
            mMsg0.put("roles", new Gson().toJson(toRole));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public SocketSendBean paramToDoHandInHand(MaskRole roles, MaskRole toRole, int masklive_id) {
        try {
            mMsg0.put("mpid", masklive_id);
            // The countdown is fixed at 30 for every hand-in-hand request.
            mMsg0.put("countdown", 30);
            mMsg0.put("toRoles", new Gson().toJson(toRole));
            mMsg0.put("uid", AppConfig.getInstance().getUserBean().getId());
            mMsg0.put("roles", new Gson().toJson(roles));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;

    }

    public SocketSendBean paramToHandleHand(MaskRole roles, MaskRole toRole, int masklive_id,int type) {
        try {
            mMsg0.put("mpid", masklive_id);
            mMsg0.put("toRoles", new Gson().toJson(toRole));
            mMsg0.put("uid", AppConfig.getInstance().getUserBean().getId());
            mMsg0.put("roles", new Gson().toJson(roles));
            mMsg0.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    /**
     * Reads uid, uname, avatar, age and sex from a fastjson object; getIntValue gives 0 for a
     * missing sex, and missing string keys give null.
     */
    public static UserBean parseUserBean(com.alibaba.fastjson.JSONObject data) {
        UserBean bean = new UserBean();
        bean.setUserNiceName(data.getString("uname"));
        bean.setId(data.getString("uid"));
        bean.setAvatar(data.getString("avatar"));
        bean.setAge(data.getString("age"));
        bean.setSex(data.getIntValue("sex"));
        return bean;
    }

    public static UserBean parseToUserBean(com.alibaba.fastjson.JSONObject data) {
        UserBean bean = new UserBean();
        bean.setUserNiceName(data.getString("toname"));
        bean.setAvatar(data.getString("toavatar"));
        bean.setId(data.getString("touid"));
        bean.setSex(data.getIntValue("tosex"));
        bean.setAge(data.getString("toage"));
        return bean;
    }

    /**
     * This org.json variant reads "id" rather than "uid", and getString throws on a missing key;
     * the catch keeps whatever was set first, so with no "id" the bean has a name but no id or
     * avatar.
     */
    public static UserBean parseUserBean(JSONObject data) {
        UserBean bean = new UserBean();
        try {
            bean.setUserNiceName(data.getString("uname"));
            bean.setId(data.getString("id"));
            bean.setAvatar(data.getString("avatar"));
        } catch (Exception e) {

            e.printStackTrace();
        }
        return bean;
    }

    public SocketSendBean param(String name, int value) {
        // The int is stored as its decimal string, so 5 is sent as "5", not 5.
        return param(name, String.valueOf(value));
    }

    public SocketSendBean param(String name, JSONObject value) {
        try {
            mMsg0.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public SocketSendBean paramJsonObject(String key, String json) {
        JSONObject data = null;
        try {
            // An unparsable json string throws before put, so the key is left out.
            data = new JSONObject(json);
            mMsg0.put(key, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject create() {
        try {
            // Each call appends mMsg0 again, so calling create twice yields an array holding the
            // same object twice.
            mMsg.put(mMsg0);
            mResult.put("retcode", "000000");
            mResult.put("retmsg", "ok");
            mResult.put("msg", mMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("发送socket-->" + mResult.toString());
        return mResult;
    }

}
