/*
 * Keeps one shared instance that the activities use for platform glue: sending analytics events
 * through AppLog, showing a real-name failure dialog and a user-agreement dialog, passing a
 * platform code to the JS side, and ending the game. init reports two events, then queues a fetch
 * of a remote JSON config whose showFullVideo flag is written back into the shared instance from
 * the HTTP callback thread. The agreement dialog is kept in a field so dismissDialog can close it
 * later. Accepting the agreement needs editor to be assigned first, and playerExitGame needs
 * mainActivity set, which it then clears.
 */
package xmtj.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.leyo.floatutil.FloatUtil;
import com.leyo.floatutil.ResourceUtil;
import com.leyo.floatutil.WebViewActivity;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xmtj.FullscreenActivity;
import xmtj.MainActivity;
import xmtj.js.JSBridge;
import xmtj.js.NativeMsg;

public class GameSdkManager {
    /**
     * Created on the first getInstance call; every later call returns it, and members reach shared
     * state through it.
     */
    private static GameSdkManager ins;
    /**
     * Holds the agreement dialog from showUserAgreement until dismissDialog closes it and sets it
     * back to null.
     */
    private AlertDialog agreementDialog = null;
    /**
     * Used as the context for the real-name dialog; playerExitGame finishes it and nulls it, so a
     * second exit call does nothing.
     */
    public MainActivity mainActivity;
    /**
     * Must be assigned before the accept button is pressed, since its click handler writes through
     * it.
     */
    public SharedPreferences.Editor editor;
    /**
     * Starts false and changes only when the config response parses; a failed request or a missing
     * key leaves it unchanged.
     */
    public boolean showFullVideo = false;
    // 远程配置地址；运行和测试时指向本机
    public static String configUrl = "https://package.example/ecy_game_small/laya/noSister/native/csj/csjInfo.json";

    public static GameSdkManager getInstance() {
        if(ins == null) {
            ins = new GameSdkManager();
        }
        return ins;
    }

    /**
     * The config request is only queued here, so init returns before showFullVideo is known.
     */
    public void init() throws Exception {
        uploadpurchase();
        sendClientHttp();
    }


    public void uploadpurchase(){
        GameReportHelper.onEventRegister("wechat", true);
        GameReportHelper.onEventPurchase("gift","flower","008",1,"wechat","\u00a5",true,1);
    }

    //上传事件
    public void uploadEvent(JSONObject event, String eventType) {
        System.out.println(">>>>" + eventType);
        // Passes the caller's object unchanged to AppLog under the given event name.
        AppLog.onEventV3(eventType, event);
    }

    //实名认证失败提示
    public void showModel() {
        // The only button ends the game through playerExitGame; mainActivity must be non-null here
        // as the dialog's context.
        new AlertDialog.Builder(mainActivity)
                .setTitle("实名认证失败,请退出游戏")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameSdkManager.getInstance().playerExitGame();
                    }
                }).show();
    }

    /***
     * 上传平台号
     */
    public void sendPlatformCode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", NativeMsg.platformCode);
            jsonObject.put("data", "taptap_csj");
        } catch (Exception e) {
        }
        // A failed put is ignored and the object is sent as built so far.
        JSBridge.sendToJS(jsonObject.toString());
    }

    public void exitGame() {
        getInstance().playerExitGame();
    }

    public void playerExitGame() {
        // This guard makes repeat calls do nothing once the first one has cleared mainActivity.
        if (getInstance().mainActivity != null) {
            FloatUtil.hideFloatWindow(getInstance().mainActivity);
            getInstance().mainActivity.finish();
            getInstance().mainActivity = null;
        }

    }

    public void doGetTokenAndSsoid() {

    }

    public void gameLogin(final Activity activity) {

    }

    public void jumpLeisureSubject() {
    }

    public void showUserAgreement(final FullscreenActivity activity) {
        agreementDialog = new AlertDialog.Builder(activity, ResourceUtil.getStyleId(activity, "dialog")).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the default AlertDialog body and findViewById can find the buttons below.
        agreementDialog.show();
        agreementDialog.getWindow().setGravity(Gravity.CENTER);
        agreementDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        agreementDialog.getWindow().setContentView(ResourceUtil.getLayoutId(activity, "user_agreement"));
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back cannot close the dialog; every
                // other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        Button mBtnAccept = agreementDialog.findViewById(ResourceUtil.getId(activity, "btn_accept"));
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the stored flag is on disk before the dialog
                // closes and the splash starts.
                getInstance().editor.putInt("show", 1).commit();
                GameSdkManager.getInstance().dismissDialog();
                activity.enterSplash();

            }
        });

        Button mBtnRefused = agreementDialog.findViewById(ResourceUtil.getId(activity, "btn_refused"));
        mBtnRefused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing writes no preference and simply closes the activity.
                activity.finish();
                GameSdkManager.getInstance().dismissDialog();
            }
        });

        TextView tvTip = agreementDialog.findViewById(ResourceUtil.getId(activity, "tv_privacy_tip"));
        String userProtocol = activity.getString(ResourceUtil.getStringId(activity, "user_privacy_tip"));
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(userProtocol);
        // 第34到40个字符可点击，打开WebViewActivity
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(activity, WebViewActivity.class);
                activity.startActivity(i);
            }
        }, 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableStringBuilder);
        //设置文字的颜色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 34, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());//不添加此行代码，点击文字没有反应
        // The text is set again after the colour span and movement method are in place, so the
        // view shows the blue clickable range.
        tvTip.setText(spannableStringBuilder);
    }

    public void dismissDialog() {
        // The null check means repeat calls, or calls before any dialog was shown, do nothing.
        if (getInstance().agreementDialog != null) {
            getInstance().agreementDialog.dismiss();
            getInstance().agreementDialog = null;
        }

    }

    // 拉取远程配置，决定是否显示全屏视频
    public void sendClientHttp() throws Exception {
        // The current time in milliseconds is appended as the v parameter, so every request URL
        // differs and no cached copy of an earlier response is reused.
        String url = configUrl + "?v=" + Calendar.getInstance().getTimeInMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();

        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on OkHttp's background thread, not the
        // UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getBoolean throws JSONException when the key is missing or not a boolean,
                    // and the catch below then leaves the flag as it was.
                    boolean show = jsonObject.getBoolean("showFullVideo");
                    GameSdkManager.getInstance().showFullVideo = show;
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>" + show);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
