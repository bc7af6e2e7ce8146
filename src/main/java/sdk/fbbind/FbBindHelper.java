/*
 * Sends a bind request for the current account to the address in UrlConfig's fbBindApi and reports
 * the resulting session ID, or an error, through a BindCallback. It builds the query from
 * GameConfig fields and LySdkApplication.language, appends it to that address, and passes the URL
 * to HttpHelper.request. A successful reply must be JSON holding a sessionID string.
 */
package sdk.fbbind;

import settings.GameConfig;
import callback.BindCallback;
import config.UrlConfig;
import http.HttpHelper;
import net.HttpCallback;
import urls.UrlBuilder;
import util.Logger;

import com.lgame.hwsdk.LySdkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/// facebook 一键登录绑定接口
public class FbBindHelper {

    public static FbBindHelper instance;

    /**
     * Created on first call. The second null check inside the lock stops two threads that race
     * past the first check from both constructing an instance.
     */
    public static FbBindHelper getInstance (){
        if(instance == null ){
            synchronized (FbBindHelper.class){
                if(instance == null){
                    instance = new FbBindHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定facebook 的请求
     * @param callback
     */
    public void bindFacebook(final BindCallback callback) {
        try {
            // Every value is read from GameConfig and LySdkApplication at call time, so the
            // account must already be filled in.
            Map paramsMap = new HashMap<>();
            paramsMap.put("passport", GameConfig.getInstance().getPassport());
            paramsMap.put("sitecode", GameConfig.getInstance().getSiteCode());
            paramsMap.put("t", GameConfig.getInstance().getT());
            paramsMap.put("ck", GameConfig.getInstance().getCk());
            paramsMap.put("language", LySdkApplication.language);
            paramsMap.put("os", "android");
            paramsMap.put("gameCode", GameConfig.getInstance().getGameCode());
            paramsMap.put("packageName", GameConfig.getInstance().getPackageName());
            Logger.log("LGameSdk","FbBind;+" + paramsMap.toString());

            //后端接口
            String fbBindUrl = UrlConfig.getInstance().fbBindApi+UrlBuilder.buildQuery(paramsMap);

            // Which of onSuccess or onError runs, and on which thread, is decided by HttpHelper.
            HttpHelper.request(fbBindUrl, "", 1000, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws if sessionID is missing or null, which sends the reply
                        // to onFailure with code 0.
                        String sessionID = jsonObject.getString("sessionID");
                        callback.onSuccess(sessionID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(0,e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String str) {
                    callback.onFailure(code,str);
                }
            });

        }catch (Exception e) {
            // Any exception while building the parameters, the URL or the request also ends in
            // onFailure with code 0, the same code the JSON failure uses.
            callback.onFailure(0, e.getMessage());
        }
    }
}
