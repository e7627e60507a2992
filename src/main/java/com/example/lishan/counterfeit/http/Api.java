/*
 * Describes the app's server calls as a Retrofit service interface. Each method names a POST path,
 * and Retrofit builds the request from the parameter annotations and decodes the reply into a
 * ResultBean with the declared type argument. Simple calls send form-encoded fields such as token,
 * page and pagesize. Calls that upload files send multipart bodies made of a map of text parts
 * plus file parts. Every call returns an RxJava Observable, so nothing goes over the network until
 * a subscriber attaches. Several paths are shared by overloads that differ only in their
 * parameters or in the bean the reply is read into.
 */
package com.example.lishan.counterfeit.http;

import com.example.lishan.counterfeit.bean.Config;
import com.example.lishan.counterfeit.bean.HonestCommentDetailsBean;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.ComplaintItemData;
import com.example.lishan.counterfeit.bean.center.Deposit;
import com.example.lishan.counterfeit.bean.center.DepositRechargeBean;
import com.example.lishan.counterfeit.bean.center.Help;
import com.example.lishan.counterfeit.bean.center.HelpDetail;
import com.example.lishan.counterfeit.bean.center.JuBaoDetail;
import com.example.lishan.counterfeit.bean.center.KeyWordBean;
import com.example.lishan.counterfeit.bean.center.MineItemTassk;
import com.example.lishan.counterfeit.bean.center.MinePublishItemData;
import com.example.lishan.counterfeit.bean.center.ObjectDetailBean;
import com.example.lishan.counterfeit.bean.center.ObjectionItem;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.center.UserMeal;
import com.example.lishan.counterfeit.bean.center.Wallet;
import com.example.lishan.counterfeit.bean.center.WithDrawItemData;
import com.example.lishan.counterfeit.bean.center.addFeedbackBean;
import com.example.lishan.counterfeit.bean.home.AdvsBean;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.bean.home.MessageDetailsBean;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.bean.home.UserAuthDetailsBean;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.bean.login.SmsCodeData;
import com.example.lishan.counterfeit.bean.search.SearchBean;
import com.example.lishan.counterfeit.bean.thusiastic.AcceptTaskBean;
import com.example.lishan.counterfeit.bean.thusiastic.CheckUserPoweredBeam;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskDetailsBean1;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskBean;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskCommentBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface Api {
    //注册
    @FormUrlEncoded
    @POST("User/getRegister")
    Observable<ResultBean<UserData>> register(@Field("telno") String telno,// 手机
                                                @Field("password") String password,//密码
                                                @Field("codeno") String codeno);//验证码
    //忘记密码
    @FormUrlEncoded
    @POST("User/resetPassword")
    Observable<ResultBean<Object>> forgetPwd(@Field("telno") String telno,// 手机
                                             @Field("password") String password,//密码
                                             @Field("codeno") String codeno);//验证码

    @FormUrlEncoded
    @POST("User/getLoginByOpenid")
    Observable<ResultBean<UserData>> loginOpenId(@Field("openid") String openid);

    //获取短信验证码
    @FormUrlEncoded
    @POST("User/getSmsCode")
    Observable<ResultBean<SmsCodeData>> getSmsCode(@Field("telno") String telno);

    //登录
    @FormUrlEncoded
    @POST("User/getLogin")
    Observable<ResultBean<UserData>> login(@Field("telno") String telno,// 手机
                               @Field("password") String password);// 密码

    //校验用户被授权
    @FormUrlEncoded
    @POST("Task/checkUserPowered")
    Observable<ResultBean<CheckUserPoweredBean>> checkUserPowered(@Field("token") String token,
                                                                 @Field("task_id") String task_id);

    //修改昵称
    @FormUrlEncoded
    @POST("User/editUserInfo")
    Observable<ResultBean<Object>> editUserName(@Field("token") String token,//用户标识（不可以为空）
                                    @Field("nickname") String nickname);
    //设置个人头像
    @Multipart
    @POST("User/editUserInfo")
    Observable<ResultBean<Object>> editHeader(@PartMap Map<String, RequestBody> params,
                                    @Part MultipartBody.Part file);

    //设置个人中心
    @Multipart
    @POST("User/editUserInfo")
    Observable<ResultBean<Object>> editUserInfo(@PartMap Map<String, RequestBody> params,
                                                @Part MultipartBody.Part file);

    //设置个人中心
    @Multipart
    @POST("User/editUserInfo")
    Observable<ResultBean<UserData>> editUserInfo1(@PartMap Map<String, RequestBody> params,
                                                @Part MultipartBody.Part file);

    //设置个人中心
    @Multipart
    @POST("User/editUserInfo")
    Observable<ResultBean<UserData>> editUserInfo1(@PartMap Map<String, RequestBody> params);

    //获取认证详情
    @FormUrlEncoded
    @POST("User/getUserAuthDetails")
    Observable<ResultBean<UserAuthDetailsBean>> getUserAuthDetails(@Field("token") String token);
    //查询钱包
    @FormUrlEncoded
    @POST("Wallet/getUserWallet")
    Observable<ResultBean<Wallet>> queryWallet(@Field("token") String token);

    //提现详情
    @FormUrlEncoded
    @POST("Wallet/cashDetails")
    Observable<ResultBean<List<WithDrawItemData>>> cashDetail(@Field("token") String token,
                                                               @Field("page") int page,
                                                               @Field("pagesize") int pagesize);

    //获取任务列表
    @FormUrlEncoded
    @POST("Task/getTaskList")
    Observable<ResultBean<List<TaskListBean>>> getTaskList(@Field("page") int page,
                                                      @Field("pagesize") int pagesize,
                                                      @Field("city_id") String city_id);

    //获取任务接受者列表
    @FormUrlEncoded
    @POST("Personal/getAcceptList")
    Observable<ResultBean<List<ComplaintItemData>>> acceptList(@Field("token") String token,
                                                            @Field("task_id") int task_id);


    //个人中心套餐
    @FormUrlEncoded
    @POST("Personal/getUserMeal")
    Observable<ResultBean<UserMeal>> getUserMeal(@Field("token") String token);

    //任务完成
    @FormUrlEncoded
    @POST("Personal/completeTask")
    Observable<ResultBean<Object>> endTask(@Field("token") String token,
                                               @Field("task_id") String task_id);

    //取消任务
    @FormUrlEncoded
    @POST("Personal/cancelTask")
    Observable<ResultBean<Object>> cancelTask(@Field("token") String token,
                                               @Field("task_id") String task_id);

    //申请提现
    @FormUrlEncoded
    @POST("Wallet/applyCash")
    Observable<ResultBean<Object>> applyCash(@Field("token") String token,
                                             @Field("real_name") String real_name,
                                             @Field("alipay_no") String alipay_no,
                                             @Field("price") String price);

    //购买短信套餐
    @FormUrlEncoded
    @POST("Personal/buySmsMeal")
    Observable<ResultBean<Object>> buySms(@Field("token") String token,
                                          @Field("pay_methods") int pay_methods);

    //发布任务
    @Multipart
    @POST("Task/addTask")
    Observable<ResultBean<addTaskBean>> addTask(@PartMap Map<String, RequestBody> params,
                                                @Part List<MultipartBody.Part> files);

    //查询状态
    @FormUrlEncoded
    @POST("Task/checkUserPowered")
    Observable<ResultBean<CheckUserPoweredBeam>> checkUserPowered(@Field("token") String token,
                                                                  @Field("task_id") int task_id);

    //主页广告
    @FormUrlEncoded
    @POST("Overall/getAdvs")
    Observable<ResultBean<List<AdvsBean>>>  getAdvs(@Field("adv_position_id") int adv_position_id);

    //获取页面详情
    @FormUrlEncoded
    @POST("Overall/getPageDetails")
    Observable<ResultBean<PageDetailsBean>> PageDetails(@Field("page_id") int page_id);

    //获取评论列表
    @FormUrlEncoded
    @POST("Task/getTaskCommentList")
    Observable<ResultBean<List<TaskCommentListBean>>> getTaskCommentList(@Field("task_id") int task_id,
                                                                         @Field("page") int page,
                                                                         @Field("pagesize") int pagesize);
    //根据id获取详细数据
    @FormUrlEncoded
    @POST("Honest/getHonestDetails")
    Observable<ResultBean<SearchBean>> getHonestDetails(@Field("honest_id") String honest_id);
    //获取任务详情
    @FormUrlEncoded
    @POST("Task/getTaskDetails")
    Observable<ResultBean<TaskDetailsBean1>> getTaskDetails(@Field("task_id") int task_id);

    //绑定openid
    @FormUrlEncoded
    @POST("User/getBindOpenid")
    Observable<ResultBean<UserData>> auth(@Field("openid") String openid,
                                          @Field("telno") String telno,
                                          @Field("codeno") String codeno);

    //获取应用配置
    @FormUrlEncoded
    @POST("Overall/getAppConfigure")
    Observable<ResultBean<Config>> configure(@Field("fieldName") String fieldName);

    /**
     * Sends every entry of params as a separate multipart part named by its key, with no file
     * part, so the caller must build each value as a RequestBody. Retrofit throws before sending
     * if the map is null or holds a null key or value. The two acceptTask overloads below share
     * the name but post form fields to Personal/getUserAcceptTask and read a list of
     * MineItemTassk. Java tells the three apart by their arguments: a single Map argument always
     * lands here, while (token, page, size) or (token, status, page, size) selects a list call.
     * For example, acceptTask(token, 1, 10) asks for page 1 with ten items.
     */
    @Multipart
    @POST("Task/acceptTask")
    Observable<ResultBean<AcceptTaskBean>> acceptTask(@PartMap Map<String, RequestBody> params);

    //搜索关键字
    @FormUrlEncoded
    @POST("Honest/searchHonest")
    Observable<ResultBean<List<SearchBean>>> search(@Field("keywords") String keywords,
                                                    @Field("honest_type") String honest_type);
    //修改认证
    @Multipart
    @POST("User/setAuthDetails")
    Observable<ResultBean<Object>> authDetail(@PartMap Map<String, RequestBody> params,
                                              @Part List<MultipartBody.Part> files);

    //获取投诉列表
    @FormUrlEncoded
    @POST("Personal/getUserDissent")
    Observable<ResultBean<List<ObjectionItem>>> getUserDissent(@Field("token") String token,
                                                               @Field("page") int page,
                                                               @Field("pagesize") int size);

    //搜索关键词
    @FormUrlEncoded
    @POST("Honest/searchHonest")
    Observable<ResultBean<Object>> searchHonest(@Field("keywords") String keywords,
                                                    @Field("honest_type") String honest_type);
    //提交反馈
    @Multipart
    @POST("Personal/addFeedback")
    Observable<ResultBean<addFeedbackBean>> addFeedback(@PartMap Map<String, RequestBody> params,
                                              @Part List<MultipartBody.Part> files);

    //举报接受者
    @Multipart
    @POST("Personal/reportAcceptUser")
    Observable<ResultBean<Object>> reporttAcceptUser(@PartMap Map<String, RequestBody> params,
                                             @Part List<MultipartBody.Part> files);

    //设置关键词
    @FormUrlEncoded
    @POST("Personal/setUserFollowWords")
    Observable<ResultBean<Object>> addWord(@Field("token") String token,
                                             @Field("key_words") String key_words);

    //获取关键词
    @FormUrlEncoded
    @POST("Personal/getUserFollowWords")
    Observable<ResultBean<List<KeyWordBean>>> allWord(@Field("token") String token);

    //删除关键词
    @FormUrlEncoded
    @POST("Personal/delUserFollowWords")
    Observable<ResultBean<Object>> delWord(@Field("token") String token,
                                             @Field("key_id") int key_id);

    //获取用户发布的任务
    @FormUrlEncoded
    @POST("Personal/getUserReleaseTask")
    Observable<ResultBean<List<MinePublishItemData>>> userRelease(@Field("token") String token,
                                                         @Field("page") int page,
                                                         @Field("pagesize") int pagesize);

    //根据状态获取 用户发布的任务
    @FormUrlEncoded
    @POST("Personal/getUserReleaseTask")
    Observable<ResultBean<List<MinePublishItemData>>> userRelease(@Field("token") String token,
                                                            @Field("status") int status,
                                                            @Field("page") int page,
                                                            @Field("pagesize") int size);

    //根据状态获取 用户接受的任务
    @FormUrlEncoded
    @POST("Personal/getUserAcceptTask")
    Observable<ResultBean<List<MineItemTassk>>> acceptTask(@Field("token") String token,
                                                            @Field("status") int status,
                                                            @Field("page") int page,
                                                            @Field("pagesize") int size);
    //获取用户接受的任务
    @FormUrlEncoded
    @POST("Personal/getUserAcceptTask")
    Observable<ResultBean<List<MineItemTassk>>> acceptTask(@Field("token") String token,
                                                           @Field("page") int page,
                                                           @Field("pagesize") int size);

    //获取评论列表
    @FormUrlEncoded
    @POST("Honest/getHonestCommentList")
    Observable<ResultBean<List<HonestDetailsBean>>> HonestCommentList(@Field("honest_id") String honest_id,
                                                                    @Field("page") String page,
                                                                    @Field("pagesize") String size);
    //添加信息
    @Multipart
    @POST("Honest/addHonest")
    Observable<ResultBean<addHonestBean>> addHonest(@PartMap Map<String, RequestBody> params,
                                                    @Part List<MultipartBody.Part> image,
                                                    @Part List<MultipartBody.Part> video);

    //提交投诉
    @Multipart
    @POST("Honest/addDissent")
    Observable<ResultBean<Object>> addDissent(@PartMap Map<String, RequestBody> params,
                                              @Part List<MultipartBody.Part> image,
                                              @Part List<MultipartBody.Part> video);

    // 充值
    @FormUrlEncoded
    @POST("Deposit/depositRecharge")
    Observable<ResultBean<DepositRechargeBean>> depositRecharge(@Field("token") String token,
                                                                @Field("price") int price,
                                                                @Field("pay_type") int pay_type);

    // 退出押金
    @FormUrlEncoded
    @POST("Deposit/depositCash")
    Observable<ResultBean<Deposit>> exitCash(@Field("token") String token);


    // 查询押金
    @FormUrlEncoded
    @POST("Deposit/getUserDeposit")
    Observable<ResultBean<Deposit>> userDeposit(@Field("token") String token);

    // 获取帮助列表
    @FormUrlEncoded
    @POST("Overall/getHelpList")
    Observable<ResultBean<List<Help>>> help(@Field("page") int page,
                                            @Field("pagesize") int pagesize);

    // 获取帮助详情
    @FormUrlEncoded
    @POST("Overall/getHelpDetails")
    Observable<ResultBean<HelpDetail>> helpDetail(@Field("article_id") int article_id);

    /**
     * Posts the same fieldName form field to the same path as configure above. Only the bean the
     * reply is converted into differs: AppConfigureBean here and Config there. The method a caller
     * picks therefore decides only which Java type the converter fills from the reply. A null
     * fieldName is omitted from the form body rather than sent as text, leaving a form with no
     * fields.
     */
    @FormUrlEncoded
    @POST("Overall/getAppConfigure")
    Observable<ResultBean<AppConfigureBean>> getAppConfigure(@Field("fieldName") String fieldName);

    //获取投诉详情
    @FormUrlEncoded
    @POST("Personal/getDissentDetails")
    Observable<ResultBean<ObjectDetailBean>> getDetails(@Field("token") String token,
                                                           @Field("dissent_id") int dissent_id);

    //获取举报详情
    @FormUrlEncoded
    @POST("Personal/getReportDetails")
    Observable<ResultBean<JuBaoDetail>> jubao(@Field("token") String token,
                                              @Field("report_id") int report_id);

    //获取消息列表
    @FormUrlEncoded
    @POST("Personal/getUserMessage")
    Observable<ResultBean<List<UserMessageBean>>> getUserMessage(@Field("token") String token,
                                                          @Field("page") int page,
                                                          @Field("pagesize") int size);

    //获取消息详情
    @FormUrlEncoded
    @POST("Personal/getMessageDetails")
    Observable<ResultBean<MessageDetailsBean>> getMessageDetails(@Field("token") String token,
                                                           @Field("message_id") int message_id);

    /**
     * Fetches a single comment by comment_id, which is passed as a String like the honest_id taken
     * by getHonestDetails and HonestCommentList. Like the other form-encoded Honest paths in this
     * interface, it sends no token field. An id such as 42 is sent as comment_id=42. A non-numeric
     * string is sent unchanged apart from URL encoding, so any check on its form is left to the
     * server. The reply is read into HonestCommentDetailsBean, a separate type from the
     * HonestDetailsBean list that HonestCommentList returns.
     */
    @FormUrlEncoded
    @POST("Honest/getHonestCommentDetails")
    Observable<ResultBean<HonestCommentDetailsBean>> getHonestCommentDetails(@Field("comment_id") String comment_id);


    /**
     * Posts a comment on the task with the given task_id, using the same int id type as
     * getTaskDetails and getTaskCommentList. Retrofit URL-encodes field values by default. Content
     * containing Chinese text, spaces or & is therefore percent-encoded and does not split the
     * form into extra fields. A null content is dropped from the body instead of being sent.
     * task_id goes out in decimal, so 7 is sent as task_id=7. The reply is read into
     * addTaskCommentBean.
     */
    @FormUrlEncoded
    @POST("Task/addTaskComment")
    Observable<ResultBean<addTaskCommentBean>> addTaskComment(@Field("token") String token,
                                                              @Field("task_id") int task_id,
                                                              @Field("content") String content);
}
