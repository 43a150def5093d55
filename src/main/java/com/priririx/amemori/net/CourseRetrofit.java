/*
 * Wraps each backend endpoint of ApiCourseService in a static method that resolves the server
 * address, builds a Gson-backed Retrofit service through the inherited RetrofitUtil helpers, and
 * subscribes the caller's DefaultObserver to the returned RxJava stream. Every request method
 * calls setBaseUrl before building the service. That call refreshes the shared static BASE_URL
 * from SPfUtil, so the address is read again on each request and a changed setting applies to the
 * next call. Requests run on the IO scheduler and results are delivered on the Android main
 * thread. Some values are gathered in a map and sent through toJsonBody, while others go to the
 * service method as plain arguments.
 */
package com.priririx.amemori.net;

import com.example.moduledframe.net.RetrofitUtil;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.LogUtil;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.priririx.amemori.ui.history.bean.HistoryDataBean;
import com.priririx.amemori.ui.history.bean.HistoryRepairDataBean;
import com.priririx.amemori.ui.home.bean.CreaseRepairBean;
import com.priririx.amemori.ui.home.bean.HomeDataBean;
import com.priririx.amemori.ui.home.bean.MaterialBean;
import com.priririx.amemori.ui.home.bean.QueenBean;
import com.priririx.amemori.ui.home.bean.RepairDataBean;
import com.priririx.amemori.ui.home.bean.SavePayBean;
import com.priririx.amemori.ui.home.bean.ShareDataBean;
import com.priririx.amemori.ui.home.bean.UploadImgBean;
import com.priririx.amemori.ui.home.bean.UploadRepairBean;
import com.priririx.amemori.ui.home.bean.VipStrategyBean;
import com.priririx.amemori.ui.me.bean.DataDictBean;
import com.priririx.amemori.ui.me.bean.HeadImageBean;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.nft.bean.BrowseNFTDataBean;
import com.priririx.amemori.ui.nft.bean.NFTBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Holds no instance state and is used only through its static methods. Each method returns right
 * after subscribing, so results arrive later, and only through the observer.
 */
public class CourseRetrofit extends RetrofitUtil {

    /**
     * Only setBaseUrl writes this, and every request method reads it right after that call. It is
     * null until setBaseUrl has run, so setBaseUrl must come before any getGsonRetrofitNoCache
     * call.
     */
    private static String BASE_URL;

    /** 优先使用本地保存的服务器地址，否则使用默认地址 */
    public static void setBaseUrl(){
        // An empty stored string counts as not set, so an empty Base_URL falls through to
        // Default_URL, and an empty Default_URL falls through to the built-in address.
        if(SPfUtil.getInstance().getString("Base_URL").length()>0){
            // A slash is appended because Retrofit requires a base URL that ends in "/". A stored
            // value of host/api becomes host/api/, so saved values are expected to have no
            // trailing slash.
            BASE_URL = SPfUtil.getInstance().getString("Base_URL")+"/";
        }else if(SPfUtil.getInstance().getString("Default_URL").length()>0){
            // A default address set in the app's settings (same form as Base_URL) replaces the
            // built-in one.
            BASE_URL = SPfUtil.getInstance().getString("Default_URL")+"/";
        }else {
            // The built-in address already ends in a slash, so nothing is appended here.
            BASE_URL  = "https://backend.example/api/";
        }
    }

    /** 获取素材库 */
    public static void getMaterial(DefaultObserver<List<MaterialBean>> result) {
        // The address must be resolved first. Without this call, the first request after start-up
        // would hand a null BASE_URL to getGsonRetrofitNoCache.
        setBaseUrl();
        // subscribeOn moves the network call to the IO scheduler, and observeOn delivers the
        // result on the main thread, so the observer can update views directly. The same chain
        // ends each request method below.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getMaterial()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 获取首页获取随机 */
    public static void getRandom(DefaultObserver<String> result) {
        setBaseUrl();
        // The random value arrives as a plain String, not as a bean.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getRandom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }


    /** 获取首页列表数据 */
    public static void getHomeRecycleData(DefaultObserver<List<HomeDataBean>> result) {
        setBaseUrl();
        // Uses the same List<HomeDataBean> reply type as getHomeBannerData; only the service
        // method called differs.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getHomeRecycleData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 获取首页banner数据 */
    public static void getHomeBannerData(DefaultObserver<List<HomeDataBean>>result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getHomeBannerData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 用户登录 */
    public static void LoginUser(DefaultObserver<UserInfoBean> result,UserInfoBean userInfoBean) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appUserVO", userInfoBean);
        setBaseUrl();
        // The request body is built from userInfoBean itself through toJsonBody. The observer
        // receives the server's UserInfoBean in reply.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .LoginUser(toJsonBody(userInfoBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 用户注销 */
    public static void logoutUser(DefaultObserver<Boolean> result,String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appUserVO", "");
        setBaseUrl();
        // The request body carries a single appUserVO entry, set to an empty string.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .logoutUser(toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 获取用户信息 */
    public static void getUserInfo(DefaultObserver<UserInfoBean> result) {
        setBaseUrl();
        // Logs the resolved address, so the log shows which server the request goes to before it
        // is made.
        LogUtil.i("Request address:","getUserInfo  "+BASE_URL);
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 获取修复图片数据 */
    public static void getRepairData(DefaultObserver<List<RepairDataBean>> result,String type) {
        setBaseUrl();
        LogUtil.i("Request address:","getRepairData  "+BASE_URL);
        // type is forwarded unchanged as the only request argument.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getRepairData(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /** 获取服务器地址 */
    public static void getServerUrl(DefaultObserver<String> result) {
        setBaseUrl();
        LogUtil.i("Request address:","getServerUrl  "+BASE_URL);
        // The request goes to whatever address setBaseUrl has just resolved. It reaches the saved
        // server when one is set, and the built-in address otherwise.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getServerUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Sends the image part together with type and style as separate arguments of the service
     * method, not as a JSON body.
     */
    public static void UploadImage(DefaultObserver<UploadImgBean> result, MultipartBody.Part file,String type,String style) {
        setBaseUrl();
        // UploadImgBean is the reply type shared with uploadFile and UploadImageType.
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .UploadImage(file,type,style)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Uploads several multipart parts in one request. The reply is a List<String>, the same type
     * that saveFeedback takes as imgUrl.
     */
    public static void feedBackImg(DefaultObserver<List<String>> result, List<MultipartBody.Part> files) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .feedBackImg(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * The map is built but unused; sessionId and uiSize are passed straight to the service method.
     */
    public static void creaseRepair(DefaultObserver<CreaseRepairBean> result, String sessionId, String uiSize) {
        setBaseUrl();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uiSize", uiSize);
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .creaseRepair(sessionId,uiSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Sends the file part together with a JSON body that holds sessionId under the key uploadData.
     */
    public static void uploadFile(DefaultObserver<UploadImgBean> result, MultipartBody.Part file,String sessionId) {
        setBaseUrl();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uploadData", sessionId);
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .uploadFile(file,toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Sends no file. type, sessionId and style go to the service method as plain arguments, and
     * the reply is the same UploadImgBean type as the upload calls.
     */
    public static void UploadImageType(DefaultObserver<UploadImgBean> result, String type,String sessionId,String style) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .UploadImageType(type,sessionId,style)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * The id is forwarded unchanged, and the reply is a single UploadRepairBean.
     */
    public static void UploadRepair(DefaultObserver<UploadRepairBean> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .UploadRepair(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Looks up one HistoryRepairDataBean by id. QueryAllRepairData takes the same kind of id
     * string but returns a list.
     */
    public static void QueryRepair(DefaultObserver<HistoryRepairDataBean> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .QueryRepair(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * The paging values go straight to the service with no range check here, so pageNum and
     * pageSize reach the server as given.
     */
    public static void getNFTData(DefaultObserver<NFTBean> result, int pageNum,int pageSize) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getNFTData(pageNum,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * walletAddress is sent twice: once as a plain argument, and once inside the JSON body under
     * the lower-case key walletaddress.
     */
    public static void bindWalletAddress(DefaultObserver<Boolean> result, String walletAddress) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("walletaddress", walletAddress);
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .walletAddress(walletAddress, toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * code is passed through unchanged, and the observer receives a Boolean reply.
     */
    public static void exchangeCode(DefaultObserver<Boolean> result, String code) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .exchangeCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void getShareData(DefaultObserver<List<ShareDataBean>> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getShareData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Takes no arguments; the observer receives the whole list of DataDictBean entries in one
     * reply.
     */
    public static void dataDict(DefaultObserver<List<DataDictBean>> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .dataDict()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Only a page size is sent; unlike getNFTData, there is no page number argument.
     */
    public static void getHistoryData(DefaultObserver<HistoryDataBean> result, int pageSize) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getHistoryData(pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * The three values are gathered in one map and sent as a single JSON body. The map keys,
     * including imgUrlList for the image list, are the field names the request carries.
     */
    public static void saveFeedback(DefaultObserver<Object> result, String email, String content, List<String> imgUrl) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("imgUrlList", imgUrl);
        map.put("email", email);
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .saveFeedback(toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void browseNFTData(DefaultObserver<BrowseNFTDataBean> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .browseNFTData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Uses the same id string form as browseNFTData and receives a Boolean reply.
     */
    public static void likedNFTData(DefaultObserver<Boolean> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .likedNFTData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * All five values go to the service method as separate arguments, in the order they are
     * received.
     */
    public static void releaseNFT(DefaultObserver<Object> result, long repairId, String thumbnailUrl, String name, String desc, String walletAddress) {
        setBaseUrl();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("repairId", repairId);
        map.put("destUrl", thumbnailUrl);
        map.put("name", name);
        map.put("description", desc);
        map.put("walletAddress", walletAddress);
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .releaseNFT(repairId,thumbnailUrl,name,desc,walletAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * nickName and avatar are sent together in one JSON body, and the reply is a UserInfoBean.
     */
    public static void saveUserInfo(DefaultObserver<UserInfoBean> result, String nickName, String avatar) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nickName", nickName);
        map.put("avatar", avatar);
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .saveUserInfo(toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void listPresetAvatar(DefaultObserver<List<HeadImageBean>> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .listPresetAvatar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Takes no input; the Boolean reply is the only result.
     */
    public static void dailySign(DefaultObserver<Boolean> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .dailySign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * shareActivity and shareAddCoins each send one id string and receive an untyped Object reply,
     * so the observer gets no typed fields.
     */
    public static void shareActivity(DefaultObserver<Object> result, String activityId) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .shareActivity(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void shareAddCoins(DefaultObserver<Object> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .shareAddCoins(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void getQueenData(DefaultObserver<List<QueenBean>> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .getQueenData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * id is a boxed Long and is forwarded as given, so a null id reaches the service call
     * unchanged.
     */
    public static void deleteHistoryItem(DefaultObserver<Object> result, Long id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .deleteHistoryItem(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    public static void QueryAllRepairData(DefaultObserver<List<HistoryRepairDataBean>> result, String id) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .QueryAllRepairData(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * orderId, productId and purchaseToken go together in one JSON body. The reply is a
     * UserInfoBean, not a plain flag.
     */
    public static void verifyOrder(DefaultObserver<UserInfoBean> result, String orderId, String productId, String purchaseToken) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("productId", productId);
        map.put("purchaseToken", purchaseToken);
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .verifyOrder(toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Asks the server whether the WeChat order orderId has been paid.
     */
    public static void checkPayResult(DefaultObserver<Boolean> result, String orderId) {
        // Only orderId is sent, as a plain argument. The Boolean reply is delivered on the main
        // thread like every other call.
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .checkPayResult(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * vip must not be null, because its four getters are read before any request is made. Their
     * values go into the JSON body under amount, payType, vipStrategyId and payResult.
     */
    public static void savePayRecord(DefaultObserver<SavePayBean> result, VipStrategyBean vip) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", vip.getAmount());
        map.put("payType", vip.getPayType());
        map.put("vipStrategyId", vip.getVipStrategyId());
        map.put("payResult", vip.getPayResult());
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .savePayRecord(toJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }

    /**
     * Takes no arguments and returns the full list of VipStrategyBean entries, the same type whose
     * fields savePayRecord reads.
     */
    public static void queryVipStrategy(DefaultObserver<List<VipStrategyBean>> result) {
        setBaseUrl();
        getGsonRetrofitNoCache(BASE_URL).create(ApiCourseService.class)
                .queryVipStrategy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result);
    }


}
