/*
 * Receives push messages from the push SDK and reads the routing key location from the message's
 * custom JSON. Depending on it, the message posts an EventBus event, is dropped, or becomes a
 * system notification. showNotification uses a fixed id and a call channel for builder id 1, and a
 * random id with the default channel otherwise, then builds the notification for the running
 * Android version. Its tap and dismiss PendingIntents broadcast to NotificationClickReceiver, and
 * the tap one carries the raw body. notificationManager is set in showNotification and read by
 * createChannel, so createChannel only works after showNotification has run.
 */
package com.pelbelia.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.business.manager.BusinessManager;
import com.pelbelia.common.event.OrderMarkerK;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.utils.ForegroundUtil;
import com.pelbelia.common.utils.LogUtil;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class YouMengPushIntentService extends UmengMessageService {

    /**
     * Shared by showNotification and createChannel; it is null until the first showNotification
     * call.
     */
    NotificationManager notificationManager;
    int notificationId;
    String channelId;
    String channelName;

    public void showNotification(Context context, String title, String text, String body, int builderId) {
        LogUtil.logInfo("YouMengPushIntentService", "getNotification");
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builder id 1 is a call. Its fixed id 1234 makes each new call notification replace the
        // last one, while other messages get a random id so they stack.
        if (builderId == 1) {
            notificationId = 1234;
            channelId = "channel_call";
            channelName = "notification_call";
        } else {
            notificationId = new Random(System.nanoTime()).nextInt();
            channelId = "upush_default";
            channelName = "Default";
        }

            Intent downClick = new Intent(this, NotificationClickReceiver.class);
            downClick.putExtra("msg", body);
            downClick.setAction("DownClick");
            // Each notification's PendingIntents use its id as request code, so waiting
            // notifications don't share one; FLAG_ONE_SHOT allows each to fire once.
            PendingIntent pendingDownClick = PendingIntent.getBroadcast(this, notificationId, downClick, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The dismiss intent shares the request code but has a different action, so it is a
            // separate PendingIntent from the tap one; it carries no msg extra.
            Intent closeClick = new Intent(this, NotificationClickReceiver.class);
            closeClick.setAction("CloseClick");
            PendingIntent pendingCloseClick = PendingIntent.getBroadcast(this, notificationId, closeClick, PendingIntent.FLAG_ONE_SHOT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.icon2)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(
                            context.getResources(), R.mipmap.icon2))
                    .setContentTitle(title)
                    .setTicker(text)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setDeleteIntent(pendingCloseClick);
            // A call notification is ongoing and uses the tap intent as a full-screen intent;
            // other messages use it as the content intent.
            if (builderId == 1) {
                builder.setOngoing(true);

                builder.setFullScreenIntent(pendingDownClick, true);
            } else {
                builder.setContentIntent(pendingDownClick);
            }
            notificationManager.notify(notificationId, builder.build());
        } else {
            Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.call_ring);

            // Below API 26 the system has no channels, so it ignores this channel id. The content
            // intent is always set here, before the call case adds the full-screen intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.icon2)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon2))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setContentIntent(pendingDownClick)
                    .setDeleteIntent(pendingCloseClick);
            if (builderId == 1) {
                builder.setOngoing(true);

                builder.setFullScreenIntent(pendingDownClick, true);
            } else {
                builder.setContentIntent(pendingDownClick);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationManager.notify(notificationId, builder.build());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel(String id, CharSequence name, int importance) {
        NotificationChannel notificationChannel;
        notificationChannel = new NotificationChannel(id, name, importance);
        // Only the call channel gets a description and lights; the default channel keeps the
        // system defaults.
        if (id.equals("channel_call")) {
            notificationChannel.setDescription("来电显示");
            notificationChannel.enableLights(true);
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            LogUtil.logInfo("YouMengPushIntentService", "onMessage");
            String message = intent.getStringExtra("body");
            UMessage msg;
            if (!TextUtils.isEmpty(message)) {
                msg = new UMessage(new JSONObject(message));
            } else {
                return;
            }
            String customStr = msg.custom;
            if (TextUtils.isEmpty(customStr)) {
                return;
            }
            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(customStr);
            if (obj == null) {
                return;
            }
            if (obj.containsKey("local")) {
                return;
            }
            // A missing location, or one not matched below, falls through to the default
            // notification at the end.
            if (obj.getString("location") != null) {
                // Information and Drip post OrderMarkerK, and Message and Coin post OrderNote.
                // Both then fall through and show the notification as well.
                if (obj.getString("location").equals("Information") || obj.getString("location").equals("Drip")) {
                    EventBus.getDefault().post(new OrderMarkerK());
                } else if (obj.getString("location").equals("Message") || obj.getString("location").equals("Coin")) {
                    if (obj.getString("orderData") != null) {
                        // orderData is itself a JSON string, and an order id is posted only when
                        // its orderid field is non-empty.
                        com.alibaba.fastjson.JSONObject orderIdOB = JSON.parseObject(obj.getString("orderData"));
                        String orderId = orderIdOB.getString("orderid");
                        if (!TextUtils.isEmpty(orderId)) {
                            EventBus.getDefault().post(new OrderNote(orderId));
                        }
                    }
                } else if (obj.getString("location").equals("PersonalMessage")) {
                    boolean isScreenOn = PushManager.getInstance().isScreenOn();
                    // A personal message is dropped only when all three hold: BusinessManager is
                    // not active, the app is in the foreground and the screen is on. Otherwise the
                    // screen is woken and the notification shown.
                    if (!BusinessManager.getInstance().isActive() && AppConfig.getInstance().isAppForeground() && isScreenOn) {
                        return;
                    }
                    PushManager.getInstance().wakeUpScreen();
                    showNotification(context, msg.title, msg.text, message, msg.builder_id);
                    return;
                } else if (obj.getString("location").equals("Call")) {
                    // Call pushes are handled only above API level O; on O and below, the return
                    // after this block drops them. They are also dropped when the app is not in
                    // the background, is in the foreground and the screen is on.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        if (!ForegroundUtil.isBackground(this) && AppConfig.getInstance().isAppForeground() && PushManager.getInstance().isScreenOn()) {
                            return;
                        }
                        String video = obj.getString("video");
                        // The video field is cached in PushManager before the screen is woken and
                        // the notification is shown.
                        PushManager.getInstance().cacheCallInfo(video);
                        PushManager.getInstance().wakeUpScreen();
                        showNotification(context, msg.title, msg.text, message, msg.builder_id);
                    }
                    return;
                }
            }
            // Default path for every location that did not return above.
            PushManager.getInstance().wakeUpScreen();
            showNotification(context, msg.title, msg.text, message, msg.builder_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
