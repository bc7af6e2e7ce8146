/*
 * Drives a purchase flow and tracks the results of third-party orders. PaySessionCallback receives
 * a session ID and sends it with item, price, account and device fields as a query string to the
 * base URL. Its OrderQueryCallback reads the returned item code and order ID, then either reports
 * the order directly or starts a payment activity in another package, falling back to an alert.
 * QueryCallback handles the result of querying a cached third-party order. On success it reports
 * revenue once and drops the cache entry; on failure it counts retries in OrderStore and schedules
 * a recheck two minutes later on the main thread.
 */
package sdk.pay.flow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;

import sdkapi.InitCallback;

import receiver.PayReceiver;
import report.OrderReporter;

import callback.BindCallback;

import listener.LoginListener;

import orders.OrderInfo;
import orders.OrderStore;

import config.UrlConfig;

import net.HttpCallback;

import http.HttpHelper;

import util.DeviceInfo;
import util.Logger;
import util.ResourceUtil;
import util.Toast;

import urls.UrlBuilder;

import lifecycle.LifecycleHelper;

import tracking.FacebookHelper;
import tracking.PolicyHelper;
import tracking.Tracker;

import settings.GameConfig;
import settings.Prefs;

import sdk.fbbind.FbBindHelper;

import sdk.ui.exit.ExitDialog;

import ui.alert.PopUpAlertDialog;

import com.lgame.hwsdk.LySdkApplication;
import com.gamesdk.platform.web.activity.CustomerServiceActivity;
import com.gamesdk.platform.web.activity.LoginWebActivity;
import com.gamesdk.platform.web.activity.PayWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {

    /**
     * Shared by every inner callback for storage, toasts, analytics and starting activities; the
     * inner classes reach it through their controller field.
     */
    public Context context;

    public InitCallback initCallback;

    /**
     * Passed to OrderReporter whenever an order is reported directly.
     */
    public Activity activity;

    public static SdkController instance;

    public PayReceiver receiver;

    public InitCallback getInitCallback() {
        return initCallback;
    }
    public void initSdk(final Activity activity, final String appId, final String sdkKey, final InitCallback callback) {
        Logger.log("LGameSdk","进入初始化");

        //如果是测试环境进行提示
        if (UrlConfig.isTestMode) {
            Toast.show(activity, "当前是测试环境 ，只对测试人员使用");
        }

        context =activity;
        initCallback = callback;

        // 注册广播接收器
        if(receiver==null){
            receiver=new  PayReceiver();
            IntentFilter filter =new IntentFilter(context.getPackageName());
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                context.registerReceiver(receiver, filter,Context.RECEIVER_EXPORTED);
            }else{
                context.registerReceiver(receiver, filter);
            }

        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化GameConfig的信息数据
                GameConfig gameConfig =GameConfig.getInstance();
                Display display = DeviceInfo.getWindowManager(context).getDefaultDisplay();
                //写入数据到GameConfig
                gameConfig.setAppContext(context.getApplicationContext());
                gameConfig.setScreenWidth(display.getWidth());
                gameConfig.setScreenHeight(display.getHeight());
                gameConfig.setLocale(DeviceInfo.getTimezone(context));
                gameConfig.setOperatorName(DeviceInfo.getOperatorName(context));
                gameConfig.setDeviceModel(DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
                gameConfig.setDeviceVersion(DeviceInfo.getOsVersion());
                //获取版本名
                gameConfig.setPackageVersion(DeviceInfo.getAppVersion(context));
                gameConfig.setPackageName(context.getPackageName());
                gameConfig.setGameCode(appId);
                gameConfig.setSdkKey(sdkKey);
                try{
                    Map<String,Object> params =new HashMap<>();
                    params.put("gameCode",GameConfig.getInstance().getGameCode());
                    params.put("siteCode",GameConfig.getInstance().getSiteCode());
                    params.put("packageName",GameConfig.getInstance().getPackageName());
                    params.put("packageVersion",GameConfig.getInstance().getPackageVersion());
                    params.put("os","android");
                    params.put("language",LySdkApplication.language);
                    HttpHelper.requestWithParams(UrlConfig.getInstance().initUrl, UrlBuilder.buildQuery(params), 1000, new HttpCallback() {
                        @Override
                        public void onSuccess(String responseData) {

                            try {
                                JSONObject responseObj = new JSONObject(responseData);
                                GameConfig.getInstance().setOpenFbButton(responseObj.optInt("openFBButton"));
                                GameConfig.getInstance().setExcTime(responseObj.optInt("excTime"));
                                GameConfig.getInstance().setProtoUrl(responseObj.optString("protoUrl"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            callHandleNotice(SdkController.this, responseData);
                        }

                        @Override
                        public void onError(int resultCode, String errorMsg) {
                            System.out.println(errorMsg);
                            if (GameConfig.getInstance().isInitialized()) {
                                callback.onInitSuccess();
                                Logger.log("LGameSdk","初始化完成");
                            } else {
                                callback.onInitFailed();
                                Logger.log("LGameSdk","初始化失败");
                            }
                        }
                    });
                }catch (Exception e) {
                    callback.onInitFailed();
                    Logger.log("LGameSdk","初始化失败");
                }

            }
        }).start();


        //尚未记录时注册监听，回调后记录
        if ( !Prefs.isInstallReported(context)) {
            Tracker.getInstance().registerListener(context, new LoginListener() {
                public void onResult(String s, long l, long l1, long l2, String s1, boolean z) {
                    Prefs.setInstallReported(context, true);
                }

                public void onError(int i, String s) {
                }
            });
        }

        HashMap<String, String> trackerMap = new HashMap<>();
        Tracker.getInstance().track(context, "51byoi", 0.0, trackerMap);
    }

    public final Intent buildComponentIntent(String pkg, String activityClass) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(pkg, activityClass));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    //buildComponentIntent的对外处理
    public static Intent callBuildComponentIntent(SdkController instance, String pkg, String activityClass) {
        return instance.buildComponentIntent(pkg, activityClass);
    }



    /**
     * 初始化回调处理：根据 isBData 决定是否弹窗
     */
    public final void handleNoticeData(String responseData) {
        try {
            JSONObject responseObj = new JSONObject(responseData);
            JSONObject isBDataObj = responseObj.getJSONObject("isBData");
            if(isBDataObj.optBoolean("isB")){
                PopUpAlertDialog.Builder builder;
                if (isBDataObj.optBoolean("isGoTo")){
                    String content = isBDataObj.optString("content");
                    String buttonA = isBDataObj.optString("buttonA");
                    String buttonB = isBDataObj.optString("buttonB");
                    String url = isBDataObj.optString("url");
                    // 创建对话框构建器
                    builder = new PopUpAlertDialog.Builder(context);
                    builder.setMessage(content, 18);
                    builder.setTitle(null,0);

                    // buttonB：退出游戏
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
                    // buttonA：打开链接
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url)); // 设置要打开的URL
                            context.startActivity(intent);
                        }
                    });

                } else {
                    String content = isBDataObj.optString("content");
                    String buttonA = isBDataObj.optString("buttonA");
                    String buttonB = isBDataObj.optString("buttonB");
                    String url = isBDataObj.optString("url");
                    // 创建对话框构建器
                    builder = new PopUpAlertDialog.Builder(context);
                    builder.setMessage(content, 18);
                    builder.setTitle(null,0);
                    // buttonB：继续完成初始化
                    builder.setPositiveButton(buttonB, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GameConfig.getInstance().setInitialized(true);
                            if (GameConfig.getInstance().isInitialized()) {
                                getInitCallbackStatic(SdkController.this).onInitSuccess();
                                Logger.log("LGameSdk","初始化完成");
                            } else {
                                getInitCallbackStatic(SdkController.this).onInitFailed();
                                Logger.log("LGameSdk","初始化失败");
                            }
                        }
                    });

                    // buttonA：打开链接
                    builder.setNegativeButton(buttonA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url)); // 设置要打开的URL
                            context.startActivity(intent);

                        }
                    });

                }
                // 创建对话框
                builder.create();

            }else {
                // 若 isB 为 false，完成 SDK 初始化
                GameConfig.getInstance().setInitialized(true);
                if (GameConfig.getInstance().isInitialized()) {
                    initCallback.onInitSuccess();
                    Logger.log("LGameSdk","初始化完成");
                } else {
                    initCallback.onInitFailed();
                    Logger.log("LGameSdk","初始化失败");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            initCallback.onInitFailed();
            Logger.log("LGameSdk","初始化失败");
        }

    }

    //handleNoticeData的对外处理
    public static void callHandleNotice(SdkController instance, String responseData) {
        instance.handleNoticeData(responseData);
    }

    //initCallback的对外处理
    public static InitCallback getInitCallbackStatic(SdkController instance) {
        return instance.initCallback;
    }


    /**
     * 单例实例获取方法
     */
    public static SdkController getInstance() {
        if (instance == null) {
            synchronized (SdkController.class) {
                if (instance == null) {
                    instance = new SdkController();
                }
            }
        }
        return instance;
    }

    // 登录
    public void startLogin(final Activity activity) {
        Logger.log("LGameSdk","游戏调用登录");
        reportCustomPoint("1");
        //记录Activity
        this.activity =activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Prefs.isLaunchedBefore(activity)) {
                    Logger.log("LGameSdk","不是首次进入");
                } else {
                    Logger.log("LGameSdk","首次进入");
                   //未获取到adid时延迟等待
                   if (TextUtils.isEmpty(Tracker.getInstance().getAdid(context))){
                       try {
                           Logger.log("LGameSdk","adid未获取到，进入延迟4.5秒");
                           Thread.sleep(4500);
                       } catch (InterruptedException e) {
                           e.printStackTrace();
                       }
                   } else {
                       Logger.log("LGameSdk","adid已获取到，延迟0秒");
                   }

                    Logger.log("LGameSdk","将首次进入改为非首次进入");
                    Prefs.setLaunchedBefore(activity,true);
                }

                //获取onid
                GameConfig.getInstance().setOnid(DeviceInfo.getDeviceId(activity,GameConfig.getInstance().getGameCode()));
                //获取网络类型
                GameConfig.getInstance().setNetworkType(DeviceInfo.getNetworkType(activity));
                //Mac地址
                GameConfig.getInstance().setMacAddress(DeviceInfo.getMacAddress(activity));
                //Carrier
                GameConfig.getInstance().setCarrier(DeviceInfo.getCarrier(activity));


                // 在主线程中执行 UI 相关的操作
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        if (GameConfig.getInstance().isInitialized()) {
                            //isSwitch
                            callOpenLogin(SdkController.this,"no",false);
                        } else {
                            Logger.log("LGameSdk","初始化未完成，不允许登录");
                        }
                    }
                });




            }
        }).start();

    }

    //openLoginPage的对外处理
    public static void callOpenLogin(SdkController controller, String isSwitch,boolean isBind) {
        controller.openLoginPage(isSwitch,isBind);
    }

    // 切换账号
    public void switchAccount(final Activity activity) {
        Logger.log("LGameSdk","游戏调用切换账号");
        //记录Activity
        this.activity =activity;
        reportPayPoint("5");
        //如果已初始化并已登录则加载登录页面，否则打印提示
        if (GameConfig.getInstance().isInitialized() && GameConfig.getInstance().isLoggedIn()) {
            //isSwitch
            openLoginPage("yes",false);
        } else {
            Logger.log("LGameSdk","初始化或登录未完成，不允许切换账号");
        }

    }

    // 账号管理
    public void openAccountManager(){
        Logger.log("LGameSdk","进入账号管理");
        reportGamePoint("3");
        //isSwitch和isBind
       openLoginPage("no",true);
    }

    //  客服链接
    public void openSupportLink(final Activity activity,HashMap<String, String> params) {
        Logger.log("LGameSdk","调用客诉链接");
        String serverCode ="";
        if(params.containsKey("serverCode")){
            serverCode = params.get("serverCode");
        }
        if (!serverCode.contains("ldyhzbr")){
            Logger.log("LGameSdk","游戏方传过来的serverCode：" + serverCode);
            serverCode ="ldyhzbr"+serverCode;
            Logger.log("LGameSdk","处理后的serverCode：" + serverCode);
        }
        String roleId ="";
        if(params.containsKey("roleId")){
            roleId = params.get("roleId");
        }

        Map<String,Object> urlParams =new HashMap<>();
        urlParams.put("gameCode",GameConfig.getInstance().getGameCode());
        urlParams.put("serverCode",serverCode);
        urlParams.put("passport",GameConfig.getInstance().getPassport());
        urlParams.put("roleid",roleId);
        urlParams.put("packageName",GameConfig.getInstance().getPackageName());
        urlParams.put("os","android");
        urlParams.put("language",LySdkApplication.language);
        urlParams.put("device_information",DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        urlParams.put("device_version",DeviceInfo.getOsVersion());
        String uri =UrlConfig.getInstance().supportUrl+UrlBuilder.buildQuery(urlParams);
        Logger.log("LGameSdk","goOpenCs:" + uri);
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    //充值请求
    public void goToPay(Activity activity, HashMap<String, String> params) {
        Logger.log("LGameSdk","goToPay:" + params.toString());
        //如果登录不成功，不允许支付
        if (!GameConfig.getInstance().isLoggedIn()) {
            Toast.show(activity,context.getResources().getString(ResourceUtil.getResId(context,"string","yefjeks_nejwj_vkczduxm_iqqxpcasu")));
            return;
        }
        //获取游戏服务器id进行处理 ，前缀必须增加ldyhzbr
        String serverId ="";
        if(params.containsKey("serverId")){
            serverId = params.get("serverId");
        }
        if(!TextUtils.isEmpty(serverId)){
            if (!serverId.contains("ldyhzbr")){
                Logger.log("LGameSdk","游戏方传过来的serverId：" + serverId);
                serverId ="ldyhzbr"+serverId;
                Logger.log("LGameSdk","处理后的serverId：" + serverId);
            }
            GameConfig.getInstance().setServerCode(serverId);
        }
        reportStagePoint("50");
        String  payJson =new JSONObject(params).toString();
        try {
            JSONObject payObject = new JSONObject(payJson);
            Map<String,Object> urlParams =new HashMap<>();
            urlParams.put("DeviceID",DeviceInfo.getDeviceId(context,GameConfig.getInstance().getGameCode()));
            urlParams.put("ck",GameConfig.getInstance().getCk());
            urlParams.put("desc",payObject.opt("goodsDesc"));
            urlParams.put("gameCode",GameConfig.getInstance().getGameCode());
            urlParams.put("itemCode",payObject.opt("itemCode"));
            urlParams.put("language",LySdkApplication.language);
            urlParams.put("os","android");
            urlParams.put("packageName",GameConfig.getInstance().getPackageName());
            urlParams.put("packageVersion",GameConfig.getInstance().getPackageVersion());
            urlParams.put("passport",GameConfig.getInstance().getPassport());
            urlParams.put("roleLevel",payObject.opt("roleLevel"));
            urlParams.put("roleid",payObject.opt("roleId"));
            urlParams.put("serverCode",GameConfig.getInstance().getServerCode());
            urlParams.put("siteCode",GameConfig.getInstance().getSiteCode());
            urlParams.put("t",GameConfig.getInstance().getT());
            urlParams.put("tokenParams",payObject.opt("param"));

            String uri =UrlConfig.getInstance().payPageUrl+UrlBuilder.buildQuery(urlParams);
            // 地址中含有 ck、t 等凭据，只记录基础地址
            Logger.log("LGameSdk","goToPayUrl:" + UrlConfig.getInstance().payPageUrl);
            Intent intent = new Intent(activity, PayWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", uri);
            bundle.putString("payJson", payJson);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        } catch (JSONException e) {
            Logger.log("LGameSdk","goToPay错误" + e.getMessage());
            throw new RuntimeException(e);
        }



    }


    //角色上报和登录上报
    public void goRoleAndLogin(HashMap<String, String> params,String sevId, String eventType) {
        try{
            Logger.log("LGameSdk","goRoleAndLogin上报：" + eventType);
            Map<String,Object> enentParams =new HashMap<>();
            enentParams.put("type",eventType);
            enentParams.put("os","android");
            enentParams.put("language", LySdkApplication.language);
            enentParams.put("gameCode",GameConfig.getInstance().getGameCode());
            enentParams.put("packageName",GameConfig.getInstance().getPackageName());
            if (params.containsKey("roleId")){
                enentParams.put("roleid",params.get("roleId"));
            }else {
                enentParams.put("roleid","");
            }

            enentParams.put("serverCode",sevId);
            enentParams.put("onid",GameConfig.getInstance().getOnid());
            enentParams.put("passport",GameConfig.getInstance().getPassport());
            String uri =UrlConfig.getInstance().roleUrl+UrlBuilder.buildQuery(enentParams);
            Logger.log("LGameSdk","goRoleAndLogin:" + uri);
            HttpHelper.send(uri, "");
        }catch (Exception e){
            Logger.log("LGameSdk","goRoleAndLogin错误" + e.getMessage());
        }




    }

    // 游戏事件上报(创角色、新手教程、升级)
    public void reportGameEvent(HashMap<String, String> data) {
        // isReg：0 升级  1 创角色   2新手教程   3 角色登录   4其他
        String result = data.get("isReg");
        HashMap<String,String> enentParams =new HashMap<>();
        if (data.containsKey("roleId")){
            enentParams.put("roleId",data.get("roleId"));
        }
        String serverCode ="";
        if(data.containsKey("serverCode")){
            serverCode = data.get("serverCode");
        }
        if (!serverCode.contains("ldyhzbr")){
            Logger.log("LGameSdk","游戏方传过来的serverCode：" + serverCode);
            serverCode ="ldyhzbr"+serverCode;
            Logger.log("LGameSdk","处理后的serverCode：" + serverCode);
        }
        enentParams.put("serverCode",serverCode);
        enentParams.put("passport",GameConfig.getInstance().getPassport());
        if (data.containsKey("roleLevel")){
            enentParams.put("roleLevel",data.get("roleLevel"));
        }
        if (data.containsKey("price")){
            enentParams.put("price",data.get("price"));
        }

        if (result.equals("0")) {
            //升级
            Logger.log("LGameSdk","升级上报：" + data.toString());
            Bundle bundle = new Bundle();
            bundle.putString("LEVEL", enentParams.get("roleLevel"));
            FacebookHelper.getInstance().logEvent(getInstance().context, "fb_mobile_level_achieved", 0.0, bundle);
            Tracker.getInstance().track(context, "3en1w7", 0.0, enentParams);
        }
        if (result.equals("1")) {
            //创角色
            Logger.log("LGameSdk","创角上报：" + data.toString());
            FacebookHelper.getInstance().logSimpleEvent(getInstance().context, "fb_mobile_achievement_unlocked");
            Tracker.getInstance().track(context, "i93ibf", 0.0, enentParams);
            goRoleAndLogin(data,serverCode,"create");
        }
        if (result.equals("2")) {
            //新手上报
            Logger.log("LGameSdk","新手上报：" + data.toString());
            FacebookHelper.getInstance().logSimpleEvent(getInstance().context, "fb_mobile_tutorial_completion");
            Tracker.getInstance().track(context,  "5bt56j", 0.0, enentParams);
        }
        if (result.equals("3")) {
            //角色登录
            Logger.log("LGameSdk", "角色登录上报：" + data.toString());
            // 更新serverId信息
            GameConfig.getInstance().setServerCode(serverCode);
            Bundle bundle = new Bundle();
            bundle.putString("ORDER_ID", enentParams.get("roleId"));
            FacebookHelper.getInstance().logEvent(getInstance().context, "StartTrial", 0.0, bundle);
            Tracker.getInstance().track(context, "y99tp0", 0.0, enentParams);
            goRoleAndLogin(data, serverCode, "login");
            LifecycleHelper.getInstance().init(context);
            LifecycleHelper.getInstance().attach(getInstance().activity);
            // 在主线程创建Handler
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // 3秒后执行的任务
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PolicyHelper.getInstance().show(SdkController.this.activity);

                }
            }, 3000);

        }

        if (result.equals("4")) {
            // 其他上报
            Logger.log("LGameSdk", "其他上报：" + data.toString());
            if(data.containsKey("event")){
                Logger.log("LGameSdk", "有event值的上报：" + enentParams.toString());
                String  eventTracker =data.get("event");
                //将游戏方事件名转换为对应的上报事件
                if(eventTracker.equals("ip_firstpay")){
                    eventTracker="ft9nt8";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_1retention")){
                    eventTracker="beum44";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_3retention")){
                    eventTracker="r1cqys";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_7retention")){
                    eventTracker="u9ms0y";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_15retention")){
                    eventTracker="ftajbv";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_30retention")){
                    eventTracker="3owm8h";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_8min")){
                    eventTracker="yq6f3k";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_10min")){
                    eventTracker="s1biaz";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_20min")){
                    eventTracker="yq44un";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_30min")){
                    eventTracker="qih3vv";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_5min")){
                    eventTracker="n6xqee";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_60min")){
                    eventTracker="x0ylhn";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_120min")){
                    eventTracker="loft63";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_cdn0")){
                    eventTracker="yb1y05";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("ip_cdn100")){
                    eventTracker="vsr362";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("game_share")){
                    eventTracker="ga89lk";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("create_group")){
                    eventTracker="717551";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                if(eventTracker.equals("join_group")){
                    eventTracker="5fnwwz";
                    Logger.log("LGameSdk","event值改为："+eventTracker);
                }
                Tracker.getInstance().track(context,  eventTracker, 0.0, enentParams);
            }
        }


    }

    //游戏阶段点上报
    public void reportStagePoint(String stagePoint){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("gamePoint", stagePoint);
            params.put("onid",GameConfig.getInstance().getOnid());
            Tracker.getInstance().track(context, "7sj7py", 0.0, params);
        }catch (Exception e){
        }

    }

    //登录点击
    public void reportLoginPoint(String loginPoint,String sitecodeLogin,String passportLogin,String tPassport,String ckCode){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("gamePoint", loginPoint);
            params.put("sitecodeLogin", sitecodeLogin);
            params.put("passportLogin",passportLogin);
            params.put("tLogin",tPassport);
            params.put("ckLogin",ckCode);
            params.put("onid",GameConfig.getInstance().getOnid());
            Tracker.getInstance().track(context, "7it8w1", 0.0, params);
        }catch (Exception e){
        }

    }

    //点框上报
    public void reportPayPoint(String payPoint){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("gamePoint", payPoint);
            params.put("onid",GameConfig.getInstance().getOnid());
            Tracker.getInstance().track(context, "f40xmw", 0.0, params);
        }catch (Exception e){
        }
    }

    /*社区按钮点击*/
    public void openCommunity(final Activity activity) {
        String url = UrlConfig.getInstance().communityUrl;
        Logger.log("LGameSdk","goOpenCommunity:" + url);
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }


    //自定义事件点框
    public void reportCustomPoint(String customPoint){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("gamePoint", customPoint);
            params.put("onid",GameConfig.getInstance().getOnid());
            Tracker.getInstance().track(context, "7gog0w", 0.0, params);
        }catch (Exception e){
        }


    }
    //自定义事件点框
    public void reportGamePoint(String customPoint){
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("gamePoint", customPoint);
            params.put("onid",GameConfig.getInstance().getOnid());
            Tracker.getInstance().track(context, "whc2le", 0.0, params);
        }catch (Exception e){
        }

    }

    public final void  openLoginPage(String switchType,boolean isBind){
        Map<String,Object> urlParams =new HashMap<>();
        urlParams.put("isIPGame","y");
        urlParams.put("gameCode",GameConfig.getInstance().getGameCode());
        urlParams.put("language", LySdkApplication.language);
        urlParams.put("onid",DeviceInfo.getDeviceId(context,GameConfig.getInstance().getGameCode()));
        urlParams.put("os","android");
        urlParams.put("packageName",GameConfig.getInstance().getPackageName());
        urlParams.put("packageVersion",GameConfig.getInstance().getPackageVersion());
        urlParams.put("siteCode",GameConfig.getInstance().getSiteCode());
        urlParams.put("isSwitch",switchType);
        if(isBind){
            urlParams.put("isBind","y");
        }
        urlParams.put("googleId",GameConfig.getInstance().getGoogleId());
        urlParams.put("adjustId",GameConfig.getInstance().getAdjustId());
        urlParams.put("random",GameConfig.getInstance().getRandom());
        String uri = UrlConfig.getInstance().getLoginUrl()+UrlBuilder.buildQuery(urlParams);
        Logger.log("LGameSdk","登录url：" + uri);
        Intent intent = new Intent(context, LoginWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    //handlePause
    public void handlePause(){
        Logger.log("LGameSdk","进入onPause");
    }
    //handleStop
    public void handleStop(){
        Logger.log("LGameSdk", "进入onStop");
    }

    //handlePermissionResult
    public void handlePermissionResult(){
        Logger.log("LGameSdk","进入onRequestPermissionsResult");
    }

    //handleResume
    public void handleResume(Activity activity){
        Logger.log("LGameSdk","进入onResume");
        LifecycleHelper.getInstance().init(context);
        LifecycleHelper.getInstance().attach(activity);

        //查询本地保存的第三方订单
        try{
            Logger.log("LGameSdk","查询第三方订单");
            String orderInfo =OrderStore.loadOrders(context);
            Logger.log("LGameSdk","获取第三方信息 == " +orderInfo);
            Logger.log("LGameSdk","获取第三方信息长度 == " +orderInfo.length());

            List<OrderInfo> orderList =new ArrayList<>();
            List<OrderInfo> removeList =new ArrayList<>();
            //判断是否存在订单数据
            int orderLength =0;
            if(!TextUtils.isEmpty(orderInfo)) {
                JSONObject orderJson = new JSONObject(orderInfo);
                Iterator<String> keys = orderJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject orderValueJson = new JSONObject(orderJson.optString(key));
                    OrderInfo thirdOrder = new OrderInfo();


                    thirdOrder.setOrderId(orderValueJson.optString("orderID"));
                    thirdOrder.setChannelType(orderValueJson.optString("channelType"));
                    thirdOrder.setServerCode(orderValueJson.optString("serverCode"));
                    thirdOrder.setPassport(orderValueJson.optString("passport"));
                    thirdOrder.setSiteCode(orderValueJson.optString("siteCode"));
                    thirdOrder.setGameCode(orderValueJson.optString("gameCode"));
                    thirdOrder.setLogTime(orderValueJson.optString("logTiem"));
                    thirdOrder.setReported(orderValueJson.optString("reported"));
                    thirdOrder.setCishu(orderValueJson.optString("cishu"));
                    thirdOrder.setChaTime(orderValueJson.optString("chaTime"));
                    //下单时间超过三天则删除，否则收集未上报的订单
                    try {
                        if (Long.parseLong(thirdOrder.getLogTime()) +259200000  < System.currentTimeMillis()) {
                            removeList.add(thirdOrder);
                        } else {
                            Logger.log("LGameSdk","[billing] 第三方订单 : " + key + ", OrderId :" + thirdOrder.getOrderId());
                            //判断是否上报状态为未上报才执行
                            if (!TextUtils.isEmpty(thirdOrder.getOrderId()) && thirdOrder.getReported().equals("no")) {
                                Logger.log("LGameSdk","待请求的第三方订单:" + thirdOrder.getOrderId());
                                orderList.add(thirdOrder);
                            }
                        }
                    }catch (Exception e){

                    }
                    orderLength++;
                }
            }

            Logger.log("LGameSdk","准备执行第三方订单删除,删除订单长度:" + removeList.size());
            Logger.log("LGameSdk","准备执行第三方订单请求,请求订单长度:" + orderList.size());
            Logger.log("LGameSdk","第三方订单总长度:" + orderLength);
            //删除过期订单
            for (int positionOut = 0; positionOut < removeList.size();  positionOut++) {
                OrderStore.removeOrder(context, removeList.get(positionOut).getOrderId());
            }

            // 在主线程创建Handler
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // 2秒后执行的任务
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderList.size()>0) {
                        for (int position = 0; position < orderList.size();  position++) {
                            callReportThirdOrder(SdkController.this,orderList.get(position).getOrderId());
                        }
                    }else {
                        Logger.log("LGameSdk","没有第三方单子需要查看");
                    }
                }
            }, 2000);


        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }
    //reportThirdOrder的对外处理
    public static void callReportThirdOrder(SdkController instance, String orderId) {
        instance.reportThirdOrder(orderId);
    }

    /**
     * Looks up the cached order for orderNo; a missing entry is only logged, and one whose status
     * is anything but "no" is logged as reported already. An order still cached goes on to the
     * full recheck, reportThirdOrder, which itself skips an order reported already.
     */
    private void callReportThirdOrder(String orderNo) {
        OrderInfo thirdOrderInfo = callGetOrderInfo(this, orderNo);
        if (thirdOrderInfo == null) {
            Logger.log("DemoSdk", "第三方订单没有缓存信息");
            return;
        }
        if (!thirdOrderInfo.getReported().equals("no")) {
            Logger.log("DemoSdk", "第三方订单已经上报过");
        }
        reportThirdOrder(orderNo);
    }

    /**
     * Builds an explicit ACTION_MAIN intent for a component given as package name and class name;
     * used to start the payment activity in packageNameA.
     */
    private Intent callBuildIntent(SdkController sdkController, String packageName, String className) {
        // 创建一个Intent对象
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_MAIN);

        // 包名和类名
        ComponentName componentName = new ComponentName(packageName, className);
        intent.setComponent(componentName);

        return intent;
    }


    //handleStart
    public void handleStart(){
        Logger.log("LGameSdk","进入onStart");
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data){
        Logger.log("LGameSdk","进入onActivityResult");
        FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }



    //handleDestroy
    public void handleDestroy(){
        Logger.log("LGameSdk","进入onDestroy");
        unregisterPayReceiver();
    }

    //exitGame: unregisters the pay receiver and forgets it, so handleDestroy does not unregister it again
    public void exitGame(){
        Logger.log("LGameSdk","进入exitGame");
        unregisterPayReceiver();
    }

    //取消广播监听，并忘记接收器，以便再次初始化时重新注册
    private void unregisterPayReceiver(){
        if(receiver !=null){
            context.unregisterReceiver(receiver);
            receiver =null;
        }
    }

    //handleRestart
    public void handleRestart(){
        Logger.log("LGameSdk","进入onRestart");
    }

    // 退出游戏
    public void showPolicy(final Activity activity) {
        ExitDialog.showExitDialog(activity,initCallback);
    }



    //处理进入获取的intent
    public void handleLaunchIntent(Activity activity) {
        Logger.log("LGameSdk","进入onCreate");
        // 获取启动此Activity的Intent
        try{
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            Logger.log("LGameSdk", "onCreateLy" +action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    // 获取 callback 参数
                    String callback = data.getQueryParameter("callback");
                    Logger.log("LGameSdk", "callback"+callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if(callback.equals("success")){
                            Logger.log("LGameSdk", "支付成功回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPaySuccess();
                            }
                        }
                        if(callback.equals("failed")){
                            Logger.log("LGameSdk", "支付失败回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPayFailed();
                            }
                        }
                        if(callback.equals("cancel")){
                            Logger.log("LGameSdk", "支付取消回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPayCancel();
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
        }

    }


    public void handlePayCallback(Intent intent) {

        Logger.log("LGameSdk","进入onNewIntent");
        try{
            String action = intent.getAction();
            Logger.log("LGameSdk", "onNewIntentLy" +action);
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    // 获取 callback 参数
                    String callback = data.getQueryParameter("callback");
                    Logger.log("LGameSdk", "callback"+callback);
                    if (!TextUtils.isEmpty(callback)) {
                        if(callback.equals("success")){
                            Logger.log("LGameSdk", "支付成功回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPaySuccess();
                            }
                        }
                        if(callback.equals("failed")){
                            Logger.log("LGameSdk", "支付失败回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPayFailed();
                            }
                        }
                        if(callback.equals("cancel")){
                            Logger.log("LGameSdk", "支付取消回调");
                            if(getInstance().getInitCallback() !=null){
                                getInstance().getInitCallback().onPayCancel();
                            }
                        }
                    }
                }
            }

        }catch (Exception e){
        }

    }

    //第三方订单上报信息
    public final void  reportThirdOrder(String orderID){
        Logger.log("LGameSdk","第三方订单查询上报:" + orderID);
        try {
            OrderInfo order = loadThirdOrder(orderID);

            String chaTime = order.getChaTime();
            long cTime;
            try {
                cTime = Long.parseLong(chaTime);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // 距上次查询超过100秒才执行
            boolean isgo = (System.currentTimeMillis() - cTime) > 100000;
            if(order.getReported().equals("no") && isgo) {
                Logger.log("LGameSdk", "正式进行第三方订单查询上报:" + orderID);
                //记录本次查询时间
                order.setChaTime(String.valueOf(System.currentTimeMillis()));
                saveThirdOrder(order);


                //组装查询数据
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("packageName", context.getPackageName());
                    params.put("gameCode", order.getGameCode());
                    params.put("orderid", order.getOrderId());
                    params.put("name", order.getChannelType());
                    params.put("language", LySdkApplication.language);
                    params.put("packageVersion", DeviceInfo.getAppVersion(context));
                    Logger.log("LGameSdk", "goToPay;+" + params.toString());
                    HttpHelper.request(UrlConfig.getInstance().queryOrderUrl + UrlBuilder.buildQuery(params), "", 1000, new QueryCallback(this,order, orderID));

                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    
    public final OrderInfo loadThirdOrder(String orderId) {
        OrderInfo order=null;
        try {
            JSONObject thirdOrderJSONObject =new JSONObject();
            String thirdOrderStr = OrderStore.loadOrders(context);
            if(!TextUtils.isEmpty(thirdOrderStr)) {
                thirdOrderJSONObject = new JSONObject(thirdOrderStr);
                if (!thirdOrderJSONObject.isNull(orderId)) {

                    order=new OrderInfo();

                    JSONObject orderKeyJson = new JSONObject(thirdOrderJSONObject.optString(orderId));
                    order.setOrderId(orderKeyJson.optString("orderID"));
                    order.setChannelType(orderKeyJson.optString("channelType"));
                    order.setServerCode(orderKeyJson.optString("serverCode"));
                    order.setPassport(orderKeyJson.optString("passport"));
                    order.setSiteCode(orderKeyJson.optString("siteCode"));
                    order.setGameCode(orderKeyJson.optString("gameCode"));
                    order.setLogTime(orderKeyJson.optString("logTiem"));
                    order.setReported(orderKeyJson.optString("reported"));
                    order.setCishu(orderKeyJson.optString("cishu"));
                    order.setChaTime(orderKeyJson.optString("chaTime"));
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Logger.log("LGameSdk","获取第三方订单信息:" + order);
        return order;
    }

    public void saveThirdOrder(OrderInfo order) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderID", order.getOrderId());
            jsonObject.put("channelType", order.getChannelType());
            jsonObject.put("serverCode", order.getServerCode());
            jsonObject.put("passport", order.getPassport());
            jsonObject.put("siteCode", order.getSiteCode());
            jsonObject.put("gameCode", order.getGameCode());
            jsonObject.put("logTiem", order.getLogTime());
            jsonObject.put("reported", order.getReported());
            jsonObject.put("cishu", order.getCishu());
            jsonObject.put("chaTime", order.getChaTime());
            Logger.log("LGameSdk","将要存储的第三方订单数据:" +jsonObject.toString());
            OrderStore.saveOrder(context, jsonObject);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    //提交支付请求，获取商品信息
    public void submitPayRequest(String payJson) {
        try {
            JSONObject payObject = new JSONObject(payJson);
            String roleId = String.valueOf(payObject.opt("roleId"));
            String param = String.valueOf(payObject.opt("param"));
            Map<String, Object> params = new HashMap<>();
            params.put("gameCode", GameConfig.getInstance().getGameCode());
            params.put("itemCode", payObject.opt("itemCode"));
            params.put("language", LySdkApplication.language);
            params.put("os", "android");
            params.put("packageName", GameConfig.getInstance().getPackageName());
            Logger.log("LGameSdk", "goToPay;+" + params.toString());
            HttpHelper.request(UrlConfig.getInstance().payUrl + UrlBuilder.buildQuery(params), "", 1000, new HttpCallback() {
               @Override
               public void onSuccess(String responseData) {
        
                   try {
                       JSONObject responseObj = new JSONObject(responseData);
                       String itemCode = responseObj.getString("itemCode");
                       responseObj.getString("lpoint");
                       String amount = responseObj.getString("amount");//货币金额
                       String currency = responseObj.getString("currency");//货币类型
                       responseObj.getString("coinname");

                       callQueryPayOrder(SdkController.this,itemCode,amount,currency,roleId,param);
                   } catch (JSONException e) {
                       e.printStackTrace();
                       Toast.show(context, e.getMessage());
                   }
               }
        
               @Override
               public void onError(int code, String msg) {
                   Toast.show(context, "code:" + code + ",msg:" + msg);
               }
            });
        } catch (Exception e) {
            Toast.show(context, e.getMessage());
        }
    }

    //submitOrderAsync的对外处理
    public static void callPayOrder(SdkController sdkController, String itemCode, String amount, String currency, String roleId, String param, String packageName, int showDialog, String dialogContent, String url,int  status){
        sdkController.submitOrderAsync(itemCode,amount,currency,roleId,param,packageName,showDialog,dialogContent,url,status);
    }

    //submitOrder的对外处理内部方法
    public final void submitOrderAsync(String itemCode, String amount, String currency, String roleId, String param, String packageName, int showDialog, String dialogContent, String url, int status) {
        FbBindHelper.getInstance().bindFacebook(new PaySessionCallback(this, itemCode, amount, currency, packageName, roleId, param, showDialog, dialogContent, url, status));
    }

    //loadThirdOrder的对外处理
    public static OrderInfo callGetOrderInfo(SdkController sdkController,String orderId) {
        return sdkController.loadThirdOrder(orderId);
    }

    //queryPayOrder的对外处理
    public static void callQueryPayOrder(SdkController sdkController,String itemCode, String amount, String currency, String roleId, String param){
        sdkController.queryPayOrder(itemCode,amount,currency,roleId,param);
    }
    //支付方式查询
    public final void queryPayOrder(String itemCode, String amount, String currency,String roleId, String param){
        try {
            //组装查询数据
            Map<String, Object> params = new HashMap<>();
            params.put("gameCode", GameConfig.getInstance().getGameCode());
            params.put("passport", GameConfig.getInstance().getPassport());
            params.put("language", LySdkApplication.language);
            params.put("packageVersion", GameConfig.getInstance().getPackageVersion());
            params.put("packageName", GameConfig.getInstance().getPackageName());
            Logger.log("LGameSdk", "payChange;+" + params.toString());
            HttpHelper.request(UrlConfig.getInstance().payChangeUrl + UrlBuilder.buildQuery(params), "", 1000, new HttpCallback() {
                @Override
                public void onSuccess(String responseData) {
        
                    try {
                        JSONObject responseObj = new JSONObject(responseData);
                        int code = responseObj.getJSONObject("bmap").getInt("code");
                        int status = responseObj.getJSONObject("bmap").getInt("status");
                        String packageName = responseObj.getJSONObject("bmap").getString("packageName");
                        String message =responseObj.getJSONObject("bmap").getString("dialogContent");
                        String url = responseObj.getJSONObject("bmap").getString("url");
                        if (code == 1) {
                            callPayOrder(SdkController.this,itemCode,amount,currency,roleId,param,packageName,1,message,url,status);
        
                        } else {
                            callPayOrder(SdkController.this,itemCode,amount,currency,roleId,param,GameConfig.getInstance().getPackageName(),0,"","",0);
        
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.show(context, e.getMessage());
                    }
                }
        
                @Override
                public void onError(int code, String msg) {
                    Toast.show(context, "code:" + code + ",msg:" + msg);
                }
            });
        } catch (Exception e) {
            Toast.show(context, e.getMessage());
        }
    }

    //切换账号上报
    public void reportLoginEvent(String sitecodeLogin,String passportLogin,String tPassport,String ckCode){
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("sitecodeLogin", sitecodeLogin);
                params.put("passportLogin",passportLogin);
                params.put("tLogin",tPassport);
                params.put("ckLogin",ckCode);
                params.put("onid",GameConfig.getInstance().getOnid());
                Tracker.getInstance().track(context, "rvyqld", 0.0, params);
            }catch (Exception e){
            }

    }

  /**
   * Handles the response to a third-party order query. It keeps the order snapshot known when it
   * was built, for analytics and retry bookkeeping, and the order number, to reload the current
   * cached copy.
   */
  private class QueryCallback extends HttpCallback {

    private final SdkController controller;
    private final OrderInfo orderInfo;
    private final String orderNo;

    private QueryCallback(SdkController controller, OrderInfo orderInfo, String orderNo) {

      this.controller = controller;
      this.orderInfo = orderInfo;
      this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(String json) {
      Logger.log("DemoSdk", "第三方订单查询成功:" + json);
      try {
          // Query success (isks "yes") is reported before parsing, so the event is sent even when
          // the response turns out to be malformed.
          final HashMap<String, String> queryEvent = new HashMap<String, String>();
          queryEvent.put("orderId", orderInfo.getOrderId());
          queryEvent.put("payPassport", orderInfo.getPassport());
          queryEvent.put("isks", "yes");
          Tracker.getInstance().track(controller.context,"o08b4p",0.0, queryEvent);
        JSONObject jsonObject = new JSONObject(json);
        String money = jsonObject.getString("money");
        // money arrives as a string, so "4.99" becomes 4.99; a non-numeric value throws
        // NumberFormatException, which propagates out of onSuccess.
        Double aDouble = Double.valueOf(money);
        // Reloads the order from the store rather than using the field, so the status reflects any
        // update saved since this callback was built.
        OrderInfo orderInfo = callGetOrderInfo(controller, orderNo);


        // Only orders still stored and marked "no" are reported, so a repeated success for the
        // same order does not count the revenue twice.
        if (orderInfo != null && orderInfo.getReported().equals("no")) {

            HashMap<String, String> eventParam = new HashMap<String, String>();
            // 添加参数
            Bundle params = new Bundle();
            params.putString("orderId", orderInfo.getOrderId());
            params.putString("serverCode", orderInfo.getServerCode());
            params.putString("payPassport", orderInfo.getPassport());
            eventParam.put("orderId", orderInfo.getOrderId());
            eventParam.put("serverCode", orderInfo.getServerCode());
            eventParam.put("payPassport", orderInfo.getPassport());

            // A zero or negative price is logged but not reported as revenue, yet the order is
            // still marked "yes" below.
            if (aDouble >0){
                Logger.log("DemoSdk","aDouble价格大于0");

                Tracker.getInstance().track(controller.context, "pla01a", aDouble, eventParam);

                FacebookHelper.getInstance().logEvent(controller.context, "logPurchase", aDouble, params);
            }else {
                Logger.log("DemoSdk","aDouble价格为0");
            }

            orderInfo.setReported("yes");
          controller.saveThirdOrder(orderInfo);
        }
        // The entry is removed after every success, reported or not, so later lookups for this
        // order find nothing even though the status was just saved.
        OrderStore.removeOrder(controller.context, orderNo);
      } catch (JSONException e) {
          // 在异常处理块中将异常转换为未检查的异常并向上传播
          throw new RuntimeException(e);
      }

    }

    @Override
    public void onError(int errCode, String message) {
      Logger.log("DemoSdk", "第三方订单不成功:" + errCode + ",msg:" + message);

      // An errCode of 0 gets no analytics and no retry counting, only a recheck after two minutes;
      // any other code is counted below.
      if (errCode!=0){
         try {
             final HashMap<String, String> queryEvent = new HashMap<String, String>();
             queryEvent.put("orderId", orderInfo.getOrderId());
             queryEvent.put("payPassport", orderInfo.getPassport());
             queryEvent.put("isks", "no");
             Tracker.getInstance().track(controller.context,"o08b4p",0.0, queryEvent);
             // The count is read from the snapshot taken at construction, not from the store.
             // Counts 0 and 1 are incremented, saved and rescheduled, while a count above 1
             // removes the entry, so an order is rechecked at most twice.
             int retryCount = Integer.parseInt(orderInfo.getCishu());
             if (retryCount > 1) {
               OrderStore.removeOrder(controller.context, orderNo);
             } else {
               orderInfo.setCishu(String.valueOf(retryCount + 1));
               // Records when this retry was scheduled, in milliseconds since the epoch, next to
               // the new count.
               orderInfo.setChaTime(String.valueOf(System.currentTimeMillis()));
               controller.saveThirdOrder(orderInfo);
               // 2 * 60 * 1000 ms is 120000 ms, the two minutes named in the retry log. Posting to
               // the main looper runs the task on the UI thread, whatever thread delivered this
               // failure.
               new Handler(Looper.getMainLooper()).postDelayed(new QueryRetryTask(this), 2 * 60 * 1000);
             }
         }catch (Exception e){
           // 在异常处理块中将异常转换为未检查的异常并向上传播
           throw new RuntimeException(e);
         }
      }else {
        // Same two-minute delay, but the stored retry count is left unchanged.
        new Handler(Looper.getMainLooper()).postDelayed(new QueryRetryTaskTwo(this), 2 * 60 * 1000);
      }
    }
      /**
       * Runs the delayed recheck for a counted failure by passing the order number back to
       * callReportThirdOrder.
       */
      private class QueryRetryTask implements Runnable {

          final QueryCallback queryCallback;

        QueryRetryTask(QueryCallback queryCallback) {
          this.queryCallback = queryCallback;
        }

        public void run() {
          Logger.log("DemoSdk", "1,第三方订单120秒后进行查询：" + queryCallback.orderNo);
          queryCallback.controller.callReportThirdOrder(queryCallback.orderNo);
        }
      }
      /**
       * Runs the recheck for the errCode 0 path; it differs from QueryRetryTask only in its log
       * prefix.
       */
      private class QueryRetryTaskTwo implements Runnable {

          final QueryCallback queryCallback;

        QueryRetryTaskTwo(QueryCallback queryCallback) {
          this.queryCallback = queryCallback;
        }

        public void run() {
          Logger.log("DemoSdk", "2,第三方订单120秒后进行查询：" + queryCallback.orderNo);
          queryCallback.controller.callReportThirdOrder(queryCallback.orderNo);
        }
      }


  }

  /**
   * Carries the purchase arguments until a session ID arrives. payMode chooses between reporting
   * directly (0) and starting the external payment activity, while reportMode, dialogMessage and
   * url shape the fallback alert.
   */
  private class PaySessionCallback extends BindCallback {

    private final SdkController controller;
    private final String itemCode;
    private final String money;
    private final String currency;
    private final String packageNameA;
    private final String roleId;
    private final String tokenParams;
    private final int payMode;
    private final String dialogMessage;
    private final String url;

    private final int reportMode;

    private PaySessionCallback(SdkController controller, String itemCode, String money, String currency,
                               String packageNameA, String roleId, String tokenParams, int payMode,
                               String dialogMessage, String url, int reportMode) {
      this.controller = controller;
      this.itemCode = itemCode;
      this.money = money;
      this.currency = currency;
      this.packageNameA = packageNameA;
      this.roleId = roleId;
      this.tokenParams = tokenParams;
      this.payMode = payMode;
      this.dialogMessage = dialogMessage;
      this.url = url;
      this.reportMode = reportMode;
    }

    @Override
    public void onSuccess(String SessionID) {
      try {

        // A raw Map lets string values and the integer payGameLpoint share one map; UrlUtil turns
        // it into the query string appended to baseUrl.
        Map payParam = new HashMap<>();


        payParam.put("SessionID_LP", SessionID);
        payParam.put("passport", GameConfig.getInstance().getPassport());
        payParam.put("itemCode", itemCode);
        payParam.put("money", money);
        payParam.put("currency", currency);
        payParam.put("siteCode", GameConfig.getInstance().getSiteCode());
        payParam.put("gameCode", GameConfig.getInstance().getGameCode());
        payParam.put("serverCode", GameConfig.getInstance().getServerCode());
        payParam.put("packageName", GameConfig.getInstance().getPackageName());
        payParam.put("packageNameA", packageNameA);
        payParam.put("payTag", "payGpointAndLpoint");
        payParam.put("payGameLpoint", 0);
        payParam.put("roleid", roleId);
        payParam.put("language", LySdkApplication.language);
        payParam.put("os", "android");
        payParam.put("tokenParams", tokenParams);
        payParam.put(
                "DeviceID",
                DeviceInfo.getDeviceId(
                        controller.context, GameConfig.getInstance().getGameCode()));

        // 参数中含会话令牌，不写入日志
        Logger.log("DemoSdk", "goToPay");
        // The response goes to OrderQueryCallback, which needs this instance for the price, role,
        // package and mode fields.
        HttpHelper.request(
                UrlConfig.getInstance().baseUrl + UrlBuilder.buildQuery(payParam),
                "", 9,
                new OrderQueryCallback(this));

      } catch (Exception e) {
        // Any exception while building or sending the request is shown as a toast with its message
        // instead of propagating.
        Toast.show(controller.context, e.getMessage());
      }
    }

    @Override
    public void onFailure(int errCode, String message) {
      Toast.show(controller.context, "code:" + errCode + ",msg:" + message);
    }
    /**
     * Turns the server's order response into either a direct report or a hand-off to the payment
     * app. The response must carry both itemCode and OrderId, otherwise getString throws and only
     * a toast appears.
     */
    private class OrderQueryCallback extends HttpCallback {

      private final PaySessionCallback paySession;

        private OrderQueryCallback(PaySessionCallback paySession) {
          this.paySession = paySession;
        }


      @Override
      public void onSuccess(String json) {
        try {
          JSONObject result = new JSONObject(json);
          String productId = result.getString("itemCode");
          String cporderId = result.getString("OrderId");

          // The event map is built before branching because both the direct report and the alert's
          // negative button reuse it.
          HashMap<String, String> event = new HashMap<>();
          event.put("cpOrderID", cporderId);
          event.put("productId", productId);
          event.put("price", paySession.money);
          event.put("roleid", paySession.roleId);
          event.put("serverCode", GameConfig.getInstance().getServerCode());
          event.put("passport", GameConfig.getInstance().getPassport());

          // payMode 0 reports the order at once through OrderReporter with the host activity; any
          // other value hands the order to the external app.
          if (paySession.payMode == 0) {
            OrderReporter.getInstance().reportOrder(paySession.controller.activity, event);
          } else {

            try {
              // The target class is packageNameA plus ".MainTwoActivity", so package a.b resolves
              // to a.b.MainTwoActivity.
              Intent intent =
                      callBuildComponentIntent(
                              paySession.controller,
                              paySession.packageNameA,
                              paySession.packageNameA + ".MainTwoActivity");
              intent.putExtra("cpOrderID", cporderId);
              intent.putExtra("productId", productId);
              intent.putExtra("packageName", GameConfig.getInstance().getPackageName());
              intent.putExtra("serverCode", GameConfig.getInstance().getServerCode());
              intent.putExtra("passport", GameConfig.getInstance().getPassport());
              intent.putExtra("siteCode", GameConfig.getInstance().getSiteCode());
              intent.putExtra("gameCode", GameConfig.getInstance().getGameCode());
              intent.putExtra("price", paySession.money);
              intent.putExtra("roleId", paySession.roleId);

              // startActivity throws when that package or activity is absent, which leads into the
              // alert below.
              paySession.controller.context.startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
              // The alert has dialogMessage at size 18 and no title. Its positive button opens
              // url, and its negative button reports the order unless reportMode is 1.
              PopUpAlertDialog.Builder builder = new PopUpAlertDialog.Builder(paySession.controller.context);
              builder.setMessage(paySession.dialogMessage, 18);
              builder.setTitle(null, 0);
              builder.setPositiveButton(
                      paySession.controller.context
                              .getResources()
                              .getString(
                                      ResourceUtil.getResId(
                                              paySession.controller.context,
                                              "string",
                                              "yefjeks_nejwj_amzvijxz_ukrivzkev")),
                      new OpenUrlListener(this));
              builder.setNegativeButton(
                      paySession.controller.context
                              .getResources()
                              .getString(
                                      ResourceUtil.getResId(
                                              paySession.controller.context,
                                              "string",
                                              "yefjeks_nejwj_kqxngaxz_jxrpzicla")),
                      new ConfirmRetryListener(this, event));
              builder.create();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.show(paySession.controller.context, e.getMessage());
        }
      }

      @Override
      public void onError(int errCode, String message) {
        Toast.show(paySession.controller.context, "code:" + errCode + ",msg:" + message);
      }
        /**
         * Opens the session's url with an ACTION_VIEW intent, letting the system pick an app to
         * handle it.
         */
        private class OpenUrlListener implements DialogInterface.OnClickListener {

            final OrderQueryCallback orderQueryCallback;

          OpenUrlListener(OrderQueryCallback orderQueryCallback) {
            this.orderQueryCallback = orderQueryCallback;
          }

          @Override
          public void onClick(DialogInterface dialog, int id) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(orderQueryCallback.paySession.url));
            orderQueryCallback.paySession.controller.context.startActivity(intent);
          }

        }
        /**
         * Reports the saved event map through OrderReporter only when reportMode is not 1, then
         * always dismisses the dialog.
         */
        private class ConfirmRetryListener implements DialogInterface.OnClickListener {

            final OrderQueryCallback orderQueryCallback;
            final HashMap map;


          ConfirmRetryListener(OrderQueryCallback orderQueryCallback, HashMap event) {
            this.orderQueryCallback = orderQueryCallback;
              this.map = event;
          }

          @Override
          public void onClick(DialogInterface dialog, int which) {

            if (orderQueryCallback.paySession.reportMode != 1) {
              OrderReporter.getInstance().reportOrder(orderQueryCallback.paySession.controller.activity, map);
            }
            dialog.dismiss();
          }
        }
    }

  }

}
