/*
 * Handles broadcasts from the JPush push service and reacts according to the intent action. Every
 * action first logs the whole extras bundle through printBundle. Custom messages can switch on an
 * unread marker held in a static field of MineFragment. Opened notifications parse the JSON extra
 * and start the matching screen. Registration, received-notification, rich-push and connection
 * actions are only logged.
 */
package hg.zp.ui.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jaydenxiao.common.commonutils.LogUtils;

import hg.zp.ui.ui.activity.mine.MyMessageActivity;
import hg.zp.ui.ui.activity.news.AudioContentActivity;
import hg.zp.ui.ui.activity.news.LiveDetailActivity;
import hg.zp.ui.ui.activity.news.NewsDetailActivity;
import hg.zp.ui.ui.activity.news.NewsPhotoDetailActivity;
import hg.zp.ui.ui.activity.news.SpecialActivity;
import hg.zp.ui.ui.fragment.main.MineFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Shared log tag for every LogUtils and Log call in this receiver.
     */
    private static final String TAG = "极光推送";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Read once before dispatch; only the MESSAGE_RECEIVED and NOTIFICATION_OPENED branches
        // parse it as JSON.
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // Dumps every extra to the log before any branch runs, so even unhandled actions leave a
        // record of their payload.
        printBundle(bundle);
        Log.e("接受消息", "============" + intent.getAction());
        // Each comparison calls equals on the constant, so a null action falls through to the
        // final else branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.logd(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息message: " + bundle.getString("cn.jpush.android.MESSAGE"));
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息title: " + bundle.getString("cn.jpush.android.TITLE"));
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息extra: " + bundle.getString("cn.jpush.android.EXTRA"));
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject json = new JSONObject(extras);
                    // org.json getString throws JSONException when the key is missing, so a
                    // message without news_type is only logged by the catch below.
                    String type = json.getString("news_type");
                    if (type.equals("10")) {
                        // The static view is null until MineFragment has set it, and then the
                        // marker is skipped.
                        if (MineFragment.ivUnread != null) {
                            MineFragment.ivUnread.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] [MyReceiver] 接收到推送下来的通知: " + bundle.getString("cn.jpush.android.EXTRA"));
            LogUtils.logd(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the notification ID key is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.logd(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.logd(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            if (!TextUtils.isEmpty(extras)) {
                try {
                    // All four keys must be present, even those a branch never uses; any missing
                    // key throws JSONException, and then no activity is started.
                    JSONObject json = new JSONObject(extras);
                    String type = json.getString("news_type");
                    String news_id = json.getString("news_id");
                    String adurl = json.getString("adurl");
                    String special = json.getString("is_special");
                    Intent intent1 = null;
                    // A non-empty adurl wins over everything else. For example, adurl set together
                    // with is_special "1" still opens WebActivity with an empty title.
                    if (!TextUtils.isEmpty(adurl)) {
                        intent1=new Intent(context, WebActivity.class);
                        intent1.putExtra("url",adurl);
                        intent1.putExtra("title","");

                    } else if (special.equals("1")) {
                        String id = json.getString("special_id");
                        String title = json.getString("news_title");
                        String thumb = json.getString("news_thumb");
                        String share_url = json.getString("shareurl");

                        intent1 = new Intent(context, SpecialActivity.class);
                        intent1.putExtra("id", id);
                        intent1.putExtra("newId", news_id);
                        intent1.putExtra("tittle", title);
                        intent1.putExtra("img", thumb);
                        intent1.putExtra("url", share_url);

                    } else {
                        String thumb = json.getString("news_thumb");
                        String share_url = json.getString("shareurl");
                        // The title comes from the notification's alert text in the bundle, not
                        // from the JSON, and is passed as both product_name and desc.
                        String tittle = bundle.getString("cn.jpush.android.ALERT");
                        // Routing by news_type: "2" goes to the photo viewer and "5" and "8" both
                        // go to LiveDetailActivity with the same extras. "6" goes to audio with
                        // staue and position 0, "10" opens the message list with no extras, and
                        // any other value opens NewsDetailActivity.
                        if (type.equals("2")) {
                            intent1 = new Intent(context, NewsPhotoDetailActivity.class);
                            intent1.putExtra("id", news_id);
                            intent1.putExtra("newsThumb", thumb);
                            intent1.putExtra("share_url", share_url);
                            intent1.putExtra("product_name", tittle);
                            intent1.putExtra("desc", tittle);
                        } else if (type.equals("5")) {
                            intent1 = new Intent(context, LiveDetailActivity.class);
                            intent1.putExtra("id", news_id);
                            intent1.putExtra("newsThumb", thumb);
                            intent1.putExtra("share_url", share_url);
                            intent1.putExtra("product_name", tittle);
                            intent1.putExtra("desc", tittle);
                        }else if (type.equals("6")) {
                            intent1 = new Intent(context, AudioContentActivity.class);
                            intent1.putExtra("id", news_id);
                            intent1.putExtra("staue", 0);
                            intent1.putExtra("position", 0);
                        }else if (type.equals("8")) {
                            intent1 = new Intent(context, LiveDetailActivity.class);
                            intent1.putExtra("id", news_id);
                            intent1.putExtra("newsThumb", thumb);
                            intent1.putExtra("share_url", share_url);
                            intent1.putExtra("product_name", tittle);
                            intent1.putExtra("desc", tittle);
                        } else if (type.equals("10")) {
                            intent1 = new Intent(context, MyMessageActivity.class);
                        } else {
                            intent1 = new Intent(context, NewsDetailActivity.class);
                            intent1.putExtra("id", news_id);
                            intent1.putExtra("newsThumb", thumb);
                            intent1.putExtra("share_url", share_url);
                            intent1.putExtra("product_name", tittle);
                            intent1.putExtra("desc", tittle);

                        }
                    }
                    // NEW_TASK is required because the context here is a receiver context, not an
                    // Activity. CLEAR_TOP reuses an existing instance of the target and closes the
                    // activities above it.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.logd(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the connection extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.logd(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.logd(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        LogUtils.loge("消息======" + bundle.toString());
        StringBuilder sb = new StringBuilder();
        // The notification ID is read as an int and the connection flag as a boolean, matching how
        // onReceive reads those keys. Every other key is read with getString.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // One line per key, each starting with a newline, so an empty bundle gives an empty
        // string.
        return sb.toString();
    }

}
