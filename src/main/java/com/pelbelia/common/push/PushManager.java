/*
 * Connects the app to the Umeng push and analytics SDKs through one shared, lazily created
 * instance. initPush installs an arrival handler, a click handler and vendor push channels, then
 * registers the device. Both handlers read the custom JSON payload of a push and route on its
 * "location" field. On arrival that can post an EventBus event, open the order prompt, or wake the
 * screen and show the system notification. On tap, handleMessageClick maps the same field to one
 * or two activities or starts a call, and cacheCallInfo parks call data in CallManager beforehand.
 */
package com.pelbelia.common.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.work.chenfangwei.sound.media.SmallSoundPlayer;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CallManager;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.activity.DialogActivity;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.event.OrderInfo;
import com.pelbelia.common.event.OrderMarkerK;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.PreferenceUtil;

import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;

public class PushManager {
    private static PushManager instance;
    /**
     * Bound to the main looper in initPush; the custom-message callback posts onto it, so that
     * callback depends on initPush having run first.
     */
    private Handler handler;

    /**
     * Passed to UMConfigure.init in initUmengSdk; secretToken is only handed out by
     * getSecretToken.
     */
    private String umengAppKey = "YOUR_UMENG_APP_KEY";
    private String secretToken = "YOUR_SECRET_TOKEN";
    private String umengMessageSecret = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * Credentials for the vendor push channels registered at the end of initPush.
     */
    private String miAppId = "YOUR_MI_APP_ID";
    private String miAppKey = "YOUR_MI_APP_KEY";
    private String oppoAppKey = "YOUR_OPPO_APP_KEY";
    private String oppoAppSecret = "YOUR_OPPO_APP_SECRET";
    private String meizuAppId = "YOUR_MEIZU_APP_ID";
    private String meizuAppKey = "YOUR_MEIZU_APP_KEY";

    /**
     * Stopped and dropped by stopSound; null means there is no sound to stop.
     */
    private SmallSoundPlayer soundPlayer;

    /**
     * Turned on by handleMessageClick for every parsable payload and read back through isEnabled.
     */
    private boolean enabled;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops a second
     * instance when two threads both pass the outer check before either assigns.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * isTest only toggles SDK logging; "Umeng" is the channel string and the device type is always
     * phone.
     */
    public void initUmengSdk(Application appContext, boolean isTest) {
        UMConfigure.setLogEnabled(isTest);
        UMConfigure.init(appContext, umengAppKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, umengMessageSecret);
    }

    public void initPush(Application appContext) {
        PushAgent mPushAgent = PushAgent.getInstance(appContext);
        handler = new Handler(appContext.getMainLooper());

        //打开通知声音
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationPlaySound(0);
        //打开通知呼吸灯
        mPushAgent.setNotificationPlayLights(1);
        mPushAgent.setNotificationChannelName("消息通知");
        // Arrival handler: returning without calling super suppresses the system notification, so
        // each early return below means the user sees nothing.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //调用super，会展示通知，不调用super，则不展示通知。
                Logger.d("UMengUtil dealWithNotificationMessage");
                // The custom field carries the JSON payload; an empty payload is dropped silently.
                String jsonStr = msg.custom;
                if (TextUtils.isEmpty(jsonStr)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                // Payloads marked with a "local" key are never shown here.
                if (jsonObject != null && jsonObject.containsKey("local")) {
                    return;
                }
                // If the payload does not parse to an object, nothing is shown either, because the
                // display call sits inside this block.
                if (jsonObject != null) {
                    if (jsonObject.getString("location") != null) {
                        // Information and Drip only post OrderMarkerK and then fall through to the
                        // wake-and-show step at the end.
                        if (jsonObject.getString("location").equals("Information") || jsonObject.getString("location").equals("Drip")) {
                            EventBus.getDefault().post(new OrderMarkerK());
                        } else if (jsonObject.getString("location").equals("Message") || jsonObject.getString("location").equals("Coin")) {
                            if (jsonObject.getString("orderData") != null) {
                                // orderData is itself a JSON string, so it is parsed a second time
                                // to reach orderid; an empty id posts no OrderNote, but the
                                // notification is still shown.
                                String orderId = JSON.parseObject(jsonObject.getString("orderData")).getString("orderid");
                                if (!TextUtils.isEmpty(orderId)) {
                                    EventBus.getDefault().post(new OrderNote(orderId));
                                }
                            }
                        } else if (jsonObject.getString("location").equals("PickUp") && jsonObject.getString("orderData") != null) {
                            // A new order to pick up: the order prompt opens over whatever is on screen.
                            Intent prompt = new Intent(context, DialogActivity.class);
                            // orderData is mapped onto OrderInfo and passed as the "data" extra;
                            // NEW_TASK is needed because this context is not an activity. The
                            // notification is still shown afterwards.
                            prompt.putExtra("data", JSON.parseObject(jsonObject.getString("orderData"), OrderInfo.class));
                            prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(prompt);
                        } else if (jsonObject.getString("location").equals("PersonalMessage")) {
                            boolean isScreenOn = isScreenOn();
                            // Shown only if the business state is active, the app is in the
                            // background, or the screen is off. For example, with the app in
                            // front, the screen on and business inactive, the message is
                            // suppressed entirely.
                            if (BusinessManager.getInstance().isActive() || !AppConfig.getInstance().isAppForeground() || !isScreenOn) {
                                wakeUpScreen();
                                super.dealWithNotificationMessage(context, msg);
                            }
                            // The return keeps PersonalMessage out of the generic wake-and-show
                            // step below.
                            return;
                        } else if (jsonObject.getString("location").equals("Call")) {
                            // Call pushes never produce a notification from this handler.
                            return;
                        }
                    }
                    // Reached by every other location, including a missing one.
                    wakeUpScreen();
                    super.dealWithNotificationMessage(context, msg);
                }
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Logger.d("UMengUtil dealWithCustomMessage");
                // Custom messages never display anything; the click is recorded with UTrack on the
                // main thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Both branches fall through to the default builder, so builder_id does not change
                // the notification.
                switch (msg.builder_id) {
                    case 1:
                        break;
                    default:
                        break;
                }
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);//消息处理类

        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Logger.d("UMengUtil launchApp");
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Logger.d("UMengUtil openUrl");
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Logger.d("UMengUtil openActivity");
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger.d("UMengUtil dealWithCustomAction");
                handleMessageClick(context, msg);
            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setDisplayNotificationNumber(0);
        //注册推送服务，每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.d("注册成功：deviceToken：-------->  " + deviceToken);
                // Only a non-empty token is stored, under the "deviceToken" preference key; a
                // failure is only logged and is not retried.
                if (!TextUtils.isEmpty(deviceToken)) {
                    PreferenceUtil.getInstance().putString("deviceToken", deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        //各个厂商通道
        //小米通道
        MiPushRegistar.register(appContext, miAppId, miAppKey);
        //华为通道
        HuaWeiRegister.register(appContext);
        //魅族通道
        MeizuRegister.register(appContext, meizuAppId, meizuAppKey);
        //Oppo通道
        OppoRegister.register(appContext, oppoAppKey, oppoAppSecret);
        // The vendor channels are registered after the Umeng register call, with the credentials
        // from the fields above.
        VivoRegister.register(appContext);
    }

    /**
     * Tap handler: a null message, an empty payload or unparsable JSON does nothing at all.
     */
    public void handleMessageClick(Context context, UMessage msg) {
        if (msg == null) {
            return;
        }
        String jsonStr = msg.custom;
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        if (jsonObject == null) {
            return;
        }
        setEnabled(true);
        String type = jsonObject.getString("location");
        // With no location, the app is only brought forward. It scans up to 100 running tasks and
        // moves the first one whose top activity belongs to this package; if none matches, nothing
        // opens. If the app never launched, it is started instead.
        if (type == null || type.isEmpty()) {
            // 打开主界面
            if (AppConfig.getInstance().isLaunched()) {
                ActivityManager activityManager = (ActivityManager) CommonAppContext.sInstance.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo taskInfo : list) {
                    if (taskInfo.topActivity.getPackageName().equals(CommonAppContext.sInstance.getPackageName())) {
                        activityManager.moveTaskToFront(taskInfo.id, 0);
                        break;
                    }
                }
            } else {
                CallUtil.launchApp();
            }
            return;
        }
        // Every routed type starts from MainActivity; NEW_TASK lets a non-activity context start
        // it.
        Intent intent1 = new Intent();
        intent1.setClassName(context, "com.pelbelia.main.activity.MainActivity");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // When a type sets intent2, both activities are started as a stack with MainActivity
        // underneath. For example, Coin opens WalletActivity on top of MainActivity, so Back lands
        // on the main screen.
        Intent intent2 = null;
        // openApp opens MainActivity with no extra.
        if ("openApp".equals(type)) {//打开App

        } else if ("Coin".equals(type)) {//余额
            intent2 = new Intent();
            intent2.setClassName(context, "com.pelbelia.main.activity.WalletActivity");
        } else if ("PickUp".equals(type)) {
            // The order and message types all add the "JumpMessage" extra; only ChatRoom uses
            // "JumpChatRoom".
            intent1.putExtra("type", "JumpMessage");
        } else if ("Message".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("PersonalMessage".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("Order".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("OrderDetailByPlan".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("OrderDetailByPick".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("ChatRoom".equals(type)) {
            intent1.putExtra("type", "JumpChatRoom");

        } else if ("Fans".equals(type)) {//关注

            intent2 = new Intent();
            intent2.setClassName(context, "com.pelbelia.main.activity.FansActivity");
        } else if ("OrderDetail".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("Information".equals(type)) {//消息中心
            intent2 = new Intent();
            intent2.setClassName(context, "com.pelbelia.im.activity.SubscribeMsgActivity");
        } else if ("Drip".equals(type)) {
            intent1.putExtra("type", "JumpMessage");
        } else if ("Call".equals(type)) {//接听来电
            // Call stops the ringing sound, opens MainActivity, then starts the call from the
            // nested "video" object. getUid must hold a decimal integer, since it goes through
            // Integer.parseInt.
            stopSound();

            context.startActivity(intent1);

            JSONObject video = JSON.parseObject(jsonObject.getString("video"));
            int chatId = video.getIntValue("type");
            UserBean u = new UserBean();
            u.setAvatar(video.getString("avatar"));
            u.setUserNiceName(video.getString("user_nickname"));
            u.setId(video.getString("id"));
            u.setMaskUserNiceName(video.getString("maskName"));
            u.setMaskAvatar(video.getString("maskAvatar"));
            int price = video.getIntValue("price");
            CallUtil.startCall(2, Integer.parseInt(AppConfig.getInstance().getUid()), chatId, u,
                    AppConfig.getInstance().getUserBean().getSex() == 1 && price != 0 ? 1 : 0, price);
            CallManager mCallManager = CallManager.getInstance();
            // Clears the pending flag that cacheCallInfo sets, because the call has now been
            // started from this push.
            if (mCallManager.hasPendingCall()) {
                mCallManager.setPendingCall(false);
            }
            return;
        }
        if (intent2 == null) {
            context.startActivity(intent1);
        } else {
            Intent[] intents = new Intent[2];
            intents[0] = intent1;
            intents[1] = intent2;
            context.startActivities(intents);
        }
    }

    /**
     * The outcome is only logged; callers get no success or failure signal.
     */
    public void enablePush(final Context ctx) {
        final PushAgent mPushAgent = PushAgent.getInstance(ctx);
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.d("开启推送 " + "success");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("开启推送 failure：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * Mirrors enablePush: the outcome is only logged.
     */
    public void disablePush(final Context ctx) {
        final PushAgent mPushAgent = PushAgent.getInstance(ctx);
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Logger.d("关闭推送 " + "success");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("关闭推送 failure：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**
     * 把token上传到服务器
     *
     * @param token
     */
    public void uploadPushToken(String token) {
        // The server response is ignored on success.
        HttpUtil.updatePushToken(token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });
    }

    public String getRegistrationId(Context context) {
        // Returns whatever the SDK holds; it is not read from the "deviceToken" preference stored
        // at registration.
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //统计
    public void onStatResume(Context context) {
        // Thin pass-throughs to Umeng analytics for session and account tracking.
        MobclickAgent.onResume(context);
    }

    public void onStatPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void signInProfile(String provider, String puid) {
        MobclickAgent.onProfileSignIn(provider, puid);
    }

    public void signOffProfile(Context context) {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 判断屏幕是否亮着
     *
     * @return
     */
    public boolean isScreenOn() {
        PowerManager pm;
        boolean isScreenOn = false;
        // Any failure reads as screen off. In the PersonalMessage branch, that means the
        // notification is shown.
        try {
            pm = (PowerManager) CommonAppContext.sInstance.getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        } catch (Exception e) {

        }
        return isScreenOn;
    }

    /**
     * 黑屏唤醒
     */
    public void wakeUpScreen() {
        try {
            //获取电源管理器对象
            PowerManager pm = (PowerManager) CommonAppContext.sInstance.getSystemService(Context.POWER_SERVICE);
            boolean screenOn = pm.isScreenOn();
            if (!screenOn) {
                //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里的tag
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "UMeng");
                wl.acquire();  //点亮屏幕
                wl.release();  //任务结束后释放
            }
            //解锁
            KeyguardManager km = (KeyguardManager) CommonAppContext.sInstance.getSystemService(Context.KEYGUARD_SERVICE);
            //得到键盘锁管理器
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unlock");
            // The keyguard is only dismissed when no secure lock is set. Any exception is
            // swallowed, so the notification is still shown.
            if (!km.isKeyguardSecure()) {
                kl.disableKeyguard();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 停止通知声音
     */
    public void stopSound() {
        // Safe to call repeatedly, because the player is nulled after stopping.
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer = null;
        }
    }

    /**
     * 缓存通话
     */
    public void cacheCallInfo(String jsonStr) {
        // jsonStr must be a JSON object with the same fields as the Call payload's "video" object.
        // Its user, price and chat type are stored in CallManager with the pending flag set, which
        // a later Call tap clears.
        JSONObject video = JSON.parseObject(jsonStr);
        int chatId = video.getIntValue("type");
        UserBean u = new UserBean();
        u.setAvatar(video.getString("avatar"));
        u.setUserNiceName(video.getString("user_nickname"));
        u.setId(video.getString("id"));
        u.setMaskUserNiceName(video.getString("maskName"));
        u.setMaskAvatar(video.getString("maskAvatar"));
        int price = video.getIntValue("price");
        CallManager mCallManager = CallManager.getInstance();
        mCallManager.setPendingCall(true);
        mCallManager.setUserBean(u);
        mCallManager.setPrice(price);
        mCallManager.setType(chatId);
    }

    /**
     * Returns the fixed token field unchanged.
     */
    public String getSecretToken() {
        return secretToken;
    }
}
