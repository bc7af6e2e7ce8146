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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import util.DeviceUtil;
import util.LogUtil;
import util.ResourceUtil;
import util.ToastUtil;

import analytics.PurchaseLogger;
import analytics.StatsReporter;

import core.SdkConfig;

import callback.HttpCallback;
import config.UrlConfig;
import http.HttpRequest;
import net.UrlUtil;
import order.OrderStore;
import order.ThirdOrderInfo;
import report.OrderReporter;
import session.SessionCallback;

import ui.alert.PopUpAlertDialog;

import com.lgame.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {

  /**
   * Shared by every inner callback for storage, toasts, analytics and starting activities; the
   * inner classes reach it through their controller field.
   */
  private Context context;
  /**
   * Passed to OrderReporter whenever an order is reported directly.
   */
  private Activity activity;

  /**
   * Looks up the cached order for orderNo; a missing entry, or one whose status is anything but
   * "no", is only logged. "no" marks an order whose revenue event has not been sent yet, because
   * QueryCallback sets it to "yes" after reporting.
   */
  private void callReportThirdOrder(String orderNo) {
    ThirdOrderInfo thirdOrderInfo = callGetOrderInfo(this, orderNo);
    if (thirdOrderInfo == null) {
      LogUtil.log("DemoSdk", "第三方订单没有缓存信息");
      return;
    }
    if (!thirdOrderInfo.getStatus().equals("no")) {
      LogUtil.log("DemoSdk", "第三方订单已经上报过");
    }
  }

  /**
   * Persists through OrderStore keyed by the controller's context; used to store a flipped status
   * or an incremented retry count.
   */
  private void saveThirdOrder(ThirdOrderInfo orderInfo) {
    OrderStore.save(context, orderInfo);
  }


  /**
   * Takes the controller explicitly so inner classes can read through that instance's context.
   */
  private ThirdOrderInfo callGetOrderInfo(SdkController sdkController, String orderNo) {
    return OrderStore.get(sdkController.context, orderNo);
  }

  /**
   * Builds an explicit ACTION_MAIN intent for a component given as package name and class name;
   * used to start the payment activity in packageNameA.
   */
  private Intent callBuildIntent(SdkController sdkController, String packageA, String packageB) {
    // 创建一个Intent对象
    Intent intent = new Intent();

    intent.setAction(Intent.ACTION_MAIN);

    // 包名和类名
    ComponentName componentName = new ComponentName(packageA, packageB);
    intent.setComponent(componentName);

    return intent;
  }
  /**
   * Handles the response to a third-party order query. It keeps the order snapshot known when it
   * was built, for analytics and retry bookkeeping, and the order number, to reload the current
   * cached copy.
   */
  private class QueryCallback extends HttpCallback {

    private final SdkController controller;
    private final ThirdOrderInfo orderInfo;
    private final String orderNo;

    private QueryCallback(SdkController controller, ThirdOrderInfo orderInfo, String orderNo) {

      this.controller = controller;
      this.orderInfo = orderInfo;
      this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(String json) {
      LogUtil.log("DemoSdk", "第三方订单查询成功:" + json);
      try {
          // Query success (isks "yes") is reported before parsing, so the event is sent even when
          // the response turns out to be malformed.
          final HashMap<String, String> finalEvent5 = new HashMap<String, String>();
          finalEvent5.put("orderId", orderInfo.getOrderId());
          finalEvent5.put("payPassport", orderInfo.getPayPassport());
          finalEvent5.put("isks", "yes");
          StatsReporter.getInstance().report(controller.context,"o08b4p",0.0, finalEvent5);
        JSONObject jsonObject = new JSONObject(json);
        String money = jsonObject.getString("money");
        // money arrives as a string, so "4.99" becomes 4.99; a non-numeric value throws
        // NumberFormatException, which propagates out of onSuccess.
        Double aDouble = Double.valueOf(money);
        // Reloads the order from the store rather than using the field, so the status reflects any
        // update saved since this callback was built.
        ThirdOrderInfo orderInfo = callGetOrderInfo(controller, orderNo);


        // Only orders still marked "no" are reported, so a repeated success for the same order
        // does not count the revenue twice.
        if (orderInfo.getStatus().equals("no")) {

            HashMap<String, String> eventParam = new HashMap<String, String>();
            // 添加参数
            Bundle params = new Bundle();
            params.putString("orderId", orderInfo.getOrderId());
            params.putString("serverCode", orderInfo.getServerCode());
            params.putString("payPassport", orderInfo.getPayPassport());
            eventParam.put("orderId", orderInfo.getOrderId());
            eventParam.put("serverCode", orderInfo.getServerCode());
            eventParam.put("payPassport", orderInfo.getPayPassport());

            // A zero or negative price is logged but not reported as revenue, yet the order is
            // still marked "yes" below.
            if (aDouble >0){
                LogUtil.log("DemoSdk","aDouble价格大于0");

                StatsReporter.getInstance().report(controller.context, "pla01a", aDouble, eventParam);

                PurchaseLogger.getInstance().logEvent(controller.context, "logPurchase", aDouble, params);
            }else {
                LogUtil.log("DemoSdk","aDouble价格为0");
            }

            orderInfo.setStatus("yes");
          controller.saveThirdOrder(orderInfo);
        }
        // The entry is removed after every success, reported or not, so later lookups for this
        // order find nothing even though the status was just saved.
        OrderStore.remove(controller.context, orderNo);
      } catch (JSONException e) {
          // 在异常处理块中将异常转换为未检查的异常并向上传播
          throw new RuntimeException(e);
      }

    }

    @Override
    public void onFailure(int errCode, String message) {
      LogUtil.log("DemoSdk", "第三方订单不成功:" + errCode + ",msg:" + message);

      // An errCode of 0 gets no analytics and no retry counting, only a recheck after two minutes;
      // any other code is counted below.
      if (errCode!=0){
         try {
             final HashMap<String, String> finalEvent5 = new HashMap<String, String>();
             finalEvent5.put("orderId", orderInfo.getOrderId());
             finalEvent5.put("payPassport", orderInfo.getPayPassport());
             finalEvent5.put("isks", "no");
             StatsReporter.getInstance().report(controller.context,"o08b4p",0.0, finalEvent5);
             // The count is read from the snapshot taken at construction, not from the store.
             // Counts 0 and 1 are incremented, saved and rescheduled, while a count above 1
             // removes the entry, so an order is rechecked at most twice.
             int retryCount = Integer.parseInt(orderInfo.getRetryCount());
             if (retryCount > 1) {
               OrderStore.remove(controller.context, orderNo);
             } else {
               orderInfo.setRetryCount(String.valueOf(retryCount + 1));
               // Records when this retry was scheduled, in milliseconds since the epoch, next to
               // the new count.
               orderInfo.setRetryTime(String.valueOf(System.currentTimeMillis()));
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
          LogUtil.log("DemoSdk", "1,第三方订单120秒后进行查询：" + queryCallback.orderNo);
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
          LogUtil.log("DemoSdk", "2,第三方订单120秒后进行查询：" + queryCallback.orderNo);
          queryCallback.controller.callReportThirdOrder(queryCallback.orderNo);
        }
      }


  }

  /**
   * Carries the purchase arguments until a session ID arrives. payMode chooses between reporting
   * directly (0) and starting the external payment activity, while reportMode, dialogMessage and
   * url shape the fallback alert.
   */
  private class PaySessionCallback extends SessionCallback {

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
    public void onSessionReceived(String SessionID) {
      try {

        // A raw Map lets string values and the integer payGameLpoint share one map; UrlUtil turns
        // it into the query string appended to baseUrl.
        Map payParam = new HashMap<>();


        payParam.put("SessionID_LP", SessionID);
        payParam.put("passport", SdkConfig.getInstance().getPassport());
        payParam.put("itemCode", itemCode);
        payParam.put("money", money);
        payParam.put("currency", currency);
        payParam.put("siteCode", SdkConfig.getInstance().getSiteCode());
        payParam.put("gameCode", SdkConfig.getInstance().getGameCode());
        payParam.put("serverCode", SdkConfig.getInstance().getServerCode());
        payParam.put("packageName", SdkConfig.getInstance().getPackageName());
        payParam.put("packageNameA", packageNameA);
        payParam.put("payTag", "payGpointAndLpoint");
        payParam.put("payGameLpoint", 0);
        payParam.put("roleid", roleId);
        payParam.put("language", LySdkApplication.language);
        payParam.put("os", "android");
        payParam.put("tokenParams", tokenParams);
        payParam.put(
                "DeviceID",
                DeviceUtil.getDeviceId(
                        controller.context, SdkConfig.getInstance().getGameCode()));

        // 参数中含会话令牌，不写入日志
        LogUtil.log("DemoSdk", "goToPay");
        // The response goes to OrderQueryCallback, which needs this instance for the price, role,
        // package and mode fields.
        HttpRequest.send(
                UrlConfig.getInstance().baseUrl + UrlUtil.toQueryString(payParam),
                "", 9,
                new OrderQueryCallback(this));

      } catch (Exception e) {
        e.getMessage();
        // Any exception while building or sending the request is shown as a toast with its message
        // instead of propagating.
        ToastUtil.showToast(controller.context, e.getMessage());
      }
    }

    @Override
    public void onSessionError(int errCode, String message) {
      ToastUtil.showToast(controller.context, "code:" + errCode + ",msg:" + message);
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
          event.put("serverCode", SdkConfig.getInstance().getServerCode());
          event.put("passport", SdkConfig.getInstance().getPassport());

          // payMode 0 reports the order at once through OrderReporter with the host activity; any
          // other value hands the order to the external app.
          if (paySession.payMode == 0) {
            OrderReporter.getInstance().reportOrder(paySession.controller.activity, event);
          } else {

            try {
              // The target class is packageNameA plus ".MainTwoActivity", so package a.b resolves
              // to a.b.MainTwoActivity.
              Intent intent =
                      callBuildIntent(
                              paySession.controller,
                              paySession.packageNameA,
                              paySession.packageNameA + ".MainTwoActivity");
              intent.putExtra("cpOrderID", cporderId);
              intent.putExtra("productId", productId);
              intent.putExtra("packageName", SdkConfig.getInstance().getPackageName());
              intent.putExtra("serverCode", SdkConfig.getInstance().getServerCode());
              intent.putExtra("passport", SdkConfig.getInstance().getPassport());
              intent.putExtra("siteCode", SdkConfig.getInstance().getSiteCode());
              intent.putExtra("gameCode", SdkConfig.getInstance().getGameCode());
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
          ToastUtil.showToast(paySession.controller.context, e.getMessage());
        }
      }

      @Override
      public void onFailure(int errCode, String message) {
        ToastUtil.showToast(paySession.controller.context, "code:" + errCode + ",msg:" + message);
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
            Intent intent = new Intent("android.intent.action.VIEW");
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
