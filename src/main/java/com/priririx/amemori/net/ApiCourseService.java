/*
 * Declares the app's server API as a Retrofit interface: each method maps to one relative endpoint
 * and returns an RxJava Observable of ResponseResult carrying a typed payload, so no request is
 * sent until a caller subscribes. Path segments in braces are filled from @Path arguments, options
 * travel as @Query parameters, and JSON-style bodies arrive as prebuilt RequestBody objects. File
 * uploads use @Multipart parts. Repair endpoints are keyed two ways: starting a repair, crease
 * repair and batch lookup take a session id, while single results, deletion and NFT release take a
 * repair id. The server address itself can be fetched through getServerUrl as a plain string.
 */
package com.priririx.amemori.net;

import com.example.moduledframe.net.ResponseResult;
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

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiCourseService {

    /**
     * 绑定钱包地址
     */
    @POST("app/nft/bindWalletAddress/{walletAddress}")
    Observable<ResponseResult<Boolean>> walletAddress(@Path("walletAddress") String walletAddress, @Body RequestBody body);


    /**
     * 登录
     * app/user/login
     */
    @POST("app/user/login")
    Observable<ResponseResult<UserInfoBean>> LoginUser(@Body RequestBody body);

    /**
     * 查看修复记录相册
     * app/repair/album
     */
    @GET("app/repair/album")
    Observable<ResponseResult<HistoryDataBean>> getHistoryData(@Query("pageSize") int pageSize);

    /**
     * 首页套图
     * app/layer/listLayer
     */
    @GET("app/layer/listLayer")
    Observable<ResponseResult<List<QueenBean>>> getQueenData();

    /**
     * 查询NFT轮播相关数据接口
     */
    @GET("app/repair/nft/queryNFTData?")
    Observable<ResponseResult<NFTBean>> getNFTData(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * 系统图片
     * app/activePublicity/listSystemImg
     */
    @GET("app/activePublicity/listSystemImg")
    Observable<ResponseResult<List<HomeDataBean>>> getHomeRecycleData();

    /**
     * 获取用户数据
     * app/user/getUserInfo
     */
    @GET("app/user/getUserInfo")
    Observable<ResponseResult<UserInfoBean>> getUserInfo();

    /**
     * 浏览NFT
     * app/repair/nft/browseNFTData/{id}
     */
    @POST("app/repair/nft/browseNFTData/{id}")
    Observable<ResponseResult<BrowseNFTDataBean>> browseNFTData(@Path("id") String id);

    /**
     * 上传图片 接口
     * app/repair/upload
     */
    @Multipart
    @POST("app/repair/upload/{type}")
    Observable<ResponseResult<UploadImgBean>> UploadImage(@Part MultipartBody.Part part, @Path("type") String type,
                                                          @Query("style") String style);

    /**
     * 活动宣传
     * app/activePublicity/listActivePublicity
     */
    @GET("app/activePublicity/listActivePublicity")
    Observable<ResponseResult<List<HomeDataBean>>> getHomeBannerData();

    /**
     * 上传图片
     * app/repair/repair/{type}
     */
    @POST("app/repair/repair/{type}")
    Observable<ResponseResult<UploadImgBean>> UploadImageType(@Path("type") String type, @Query("sessionId") String sessionId,
                                                              @Query("style") String style);

    /**
     * 轮询结果
     * app/repair/result/{repairId}
     */
    @GET("app/repair/result/{repairId}")
    Observable<ResponseResult<UploadRepairBean>> UploadRepair(@Path("repairId") String repairId);

    /**
     * 轮询结果
     * app/repair/result/{repairId}
     */
    @GET("app/repair/result/{repairId}")
    Observable<ResponseResult<HistoryRepairDataBean>> QueryRepair(@Path("repairId") String repairId);
    /**
     * 根据批次查询修复结果
     * app/repair/repairResult/{sessionId}
     */
    @GET("app/repair/repairResult/{sessionId}")
    Observable<ResponseResult<List<HistoryRepairDataBean>>> QueryAllRepairData(@Path("sessionId") String sessionId);

    /**
     * 预设头像列表
     * app/user/listPresetAvatar
     */
    @GET("app/user/listPresetAvatar")
    Observable<ResponseResult<List<HeadImageBean>>> listPresetAvatar();

    /**
     * 保存用户信息
     * app/user/saveUserInfo
     */
    @POST("app/user/saveUserInfo")
    Observable<ResponseResult<UserInfoBean>> saveUserInfo(@Body RequestBody body);

    /**
     * 保存支付记录
     * app/user/savePayRecord
     */
    @POST("app/user/savePayRecord")
    Observable<ResponseResult<SavePayBean>> savePayRecord(@Body RequestBody body);

    /**
     * google 验证订单
     * app/google/verifyOrder
     */
    @POST("app/google/verifyOrder")
    Observable<ResponseResult<UserInfoBean>> verifyOrder(@Body RequestBody body);

    /**
     * 微信支付 查询订单结果
     * app/wxpay/checkPayResult/{orderId}
     */
    @GET("app/wxpay/checkPayResult/{orderId}")
    Observable<ResponseResult<Boolean>> checkPayResult(@Path("orderId") String orderId);

    /**
     * 退出登录用户
     * app/user/logout
     */
    @POST("app/user/logout")
    Observable<ResponseResult<Boolean>> logoutUser(@Body RequestBody body);

    /**
     * 保存用户反馈
     * app/user/saveFeedback
     */
    @POST("app/user/saveFeedback")
    Observable<ResponseResult<Object>> saveFeedback(@Body RequestBody body);

    /**
     * 上传反馈图片
     * app/upload/img
     */
    @Multipart
    @POST("app/upload/img")
    Observable<ResponseResult<List<String>>>  feedBackImg(@Part List<MultipartBody.Part> part);


    /**
     * 获取新的ai滤镜数据
     * /admin/example
     */
    @GET("admin/example")
    Observable<ResponseResult<List<MaterialBean>>> getMaterial();

    /**
     * 分享活动数据
     * app/share/listShareActivity
     */
    @GET("app/share/listShareActivity")
    Observable<ResponseResult<List<ShareDataBean>>> getShareData();

    /**
     * 分享活动加金币
     * app/user/shareAddCoins/{id}
     */
    @POST("app/user/shareAddCoins/{id}")
    Observable<ResponseResult<Object>> shareAddCoins(@Path("id") String id);


    /**
     * 分享活动
     * app/share/shareActivity/{activityId}
     */
    @POST("app/share/shareActivity/{activityId}")
    Observable<ResponseResult<Object>> shareActivity(@Path("activityId") String activityId);



    /**
     * 兑换码活动
     * app/nft/exchangeCode/{code}
     */
    @POST("app/nft/exchangeCode/{code}")
    Observable<ResponseResult<Boolean>> exchangeCode(@Path("code") String code);

    /**
     * 查询会员策略
     * app/user/queryVipStrategy
     */
    @GET("app/user/queryVipStrategy")
    Observable<ResponseResult<List<VipStrategyBean>>> queryVipStrategy();


    /**
     * 数据字典
     * app/dataDict/listDataDict/static_desc
     */
    @GET("app/dataDict/listDataDict/static_desc")
    Observable<ResponseResult<List<DataDictBean>>> dataDict();


    /**
     * 删除修复记录
     * app/repair/delete/{repairId}
     */
    @POST("app/repair/delete/{repairId}")
    Observable<ResponseResult<Object>> deleteHistoryItem(@Path("repairId") Long repairId);

    /**
     * app/server/getServerUrl获取请求地址
     */
    @GET("app/server/getServerUrl")
    Observable<ResponseResult<String>> getServerUrl();

    /**
     * 上传文件 接口
     */
    @Multipart
    @POST("app/repair/uploadFile")
    Observable<ResponseResult<UploadImgBean>> uploadFile(@Part MultipartBody.Part part,
                                                         @Part("uploadData") RequestBody uploadData);

    /**
     * 发布NFT
     * app/repair/nft/{repairId}
     */
    @POST("app/repair/nft/{repairId}")
    Observable<ResponseResult<Object>> releaseNFT(@Path("repairId") long repairId,@Query("destUrl") String destUrl, @Query("name") String name,
                                                  @Query("description") String description,
                                                  @Query("walletAddress") String walletAddress
    );

    /**
     * 点赞接口
     */
    @POST("app/repair/nft/likedNFTData/{id}")
    Observable<ResponseResult<Boolean>> likedNFTData(@Path("id") String id);


    /**
     * 像素化随机数据
     * app/nft/pixelization/random
     */
    @GET("app/nft/pixelization/random")
    Observable<ResponseResult<String>> getRandom();

    /**
     * 每日签到
     * app/activity/dailySign
     */
    @POST("app/activity/dailySign")
    Observable<ResponseResult<Boolean>> dailySign();

    /**
     * 修复风格数据
     * app/repair/style?
     */
    @GET("app/repair/style?")
    Observable<ResponseResult<List<RepairDataBean>>> getRepairData(@Query("type") String type);

    /**
     * 折痕修复
     * app/repair/creaseRepair/{sessionId}?
     */
    @POST("app/repair/creaseRepair/{sessionId}?")
    Observable<ResponseResult<CreaseRepairBean>> creaseRepair(@Path("sessionId") String sessionId, @Query("uiSize") String uiSize);
}
