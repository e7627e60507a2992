/*
 * Static facade over the Retrofit Api interface. Each public method gets the Api bound to
 * HostType.BASE_URL_HOST through RetrofitProvider, forwards its arguments to the matching Api
 * method, and composes the returned Observable with SchedulerTransformer before handing it back.
 * Nothing is sent until the caller subscribes, usually with a ResultObservable that unwraps the
 * ResultBean and reports to a RequestCallback. Loading the class also installs a process-wide
 * RxJava error handler. Paged lists either use the fixed C.PAGESIZE or take a size from the
 * caller, and upload calls turn File lists into multipart parts through Util before forwarding
 * them.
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
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.utils.Util;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * Holds only static methods; the private constructor below prevents instances.
 */
public class HttpUtil {
    /**
     * 统一处理 RxJava2 中的异常
     */
    static {
        // Registers a global handler for errors RxJava cannot deliver, for example a request that
        // fails after its subscriber was disposed; without a handler RxJava2 passes such errors to
        // the thread's uncaught-exception handler. Runs once, when HttpUtil is first initialized,
        // and replaces any handler set earlier anywhere in the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Interrupt errors come up when a running request is cancelled by disposing its
                // subscription, so they are dropped silently.
                if (e instanceof InterruptedException || e instanceof InterruptedIOException) {
                    //请求被中断，不用处理
                    return;
                }
                // Also matches subclasses such as ConnectException, so any socket-level failure
                // that reaches this handler is ignored rather than printed.
                if (e instanceof SocketException) {
                    //网络异常，不用处理
                    return;
                }
                //其它异常：打印出来，不隐藏
                e.printStackTrace();
            }
        });
    }

    private HttpUtil() {
    }

    /**
     * 获取对应的 Rest API
     *
     * @param baseUrlType 地址类型
     * @return Server API
     */
    private static Api getRestApi(int baseUrlType) {
        // RetrofitProvider caches one Retrofit per host type, but create builds a new Api proxy on
        // each call, so every public method below works on a fresh proxy backed by the shared
        // Retrofit and its OkHttpClient.
        Retrofit retrofit = RetrofitProvider.getInstance(baseUrlType);
        return retrofit.create(Api.class);
    }

    /**
     * 获取默认 API
     */
    private static Api getBaseRestApi() {
        // Every public method goes through this, so all requests share the BASE_URL_HOST Retrofit
        // instance.
        return getRestApi(HostType.BASE_URL_HOST);
    }

    /**
     * Like every method here, this returns a cold Observable: the HTTP request is issued only on
     * subscription, and each new subscription issues it again, so subscribing twice registers
     * twice.
     */
    public static Observable<ResultBean<UserData>> register(String mobile, String password, String code) {
        return getBaseRestApi().register(mobile, password, code)
                .compose(new SchedulerTransformer<ResultBean<UserData>>());

    }

    public static Observable<ResultBean<SmsCodeData>> getSmsCode(String mobile) {
        return getBaseRestApi().getSmsCode(mobile)
                .compose(new SchedulerTransformer<ResultBean<SmsCodeData>>());

    }

    /**
     * HttpUtil keeps no session state; the token that later calls need is always passed in by the
     * caller.
     */
    public static Observable<ResultBean<UserData>> login(String phone, String password) {
        return getBaseRestApi().login(phone, password)
                .compose(new SchedulerTransformer<ResultBean<UserData>>());

    }

    /**
     * Takes the same mobile, password and code triple as register but yields untyped data, so
     * success is read from the ResultBean code alone.
     */
    public static Observable<ResultBean<Object>> forgetPwd(String mobile, String password, String code) {
        return getBaseRestApi().forgetPwd(mobile, password, code)
                .compose(new SchedulerTransformer<ResultBean<Object>>());

    }

    /**
     * Leaves the response data as Object, while search below parses it as a list of SearchBean;
     * both pass honestType through unchanged.
     */
    public static Observable<ResultBean<Object>> searchHonest(String key, String honestType) {
        return getBaseRestApi().searchHonest(key, honestType)
                .compose(new SchedulerTransformer<ResultBean<Object>>());

    }

    public static Observable<ResultBean<List<SearchBean>>> search(String keyword, String honestType) {
        return getBaseRestApi().search(keyword, honestType)
                .compose(new SchedulerTransformer<ResultBean<List<SearchBean>>>());

    }

    /**
     * The caller chooses only the page number; the size is always C.PAGESIZE. The same holds for
     * cashDetail, help, and the type-based userRelease and acceptTask.
     */
    public static Observable<ResultBean<List<ObjectionItem>>> getUserDissent(String token, int page) {
        return getBaseRestApi().getUserDissent(token, page, C.PAGESIZE)
                .compose(new SchedulerTransformer<ResultBean<List<ObjectionItem>>>());

    }

    public static Observable<ResultBean<List<WithDrawItemData>>> cashDetail(String token, int page) {
        return getBaseRestApi().cashDetail(token, page, C.PAGESIZE)
                .compose(new SchedulerTransformer<ResultBean<List<WithDrawItemData>>>());

    }

    /**
     * Needs no token; only the page number is supplied.
     */
    public static Observable<ResultBean<List<Help>>> help(int page) {
        return getBaseRestApi().help(page, C.PAGESIZE)
                .compose(new SchedulerTransformer<ResultBean<List<Help>>>());

    }

    public static Observable<ResultBean<List<MinePublishItemData>>> userRelease(String token, int type, int page) {
        // C.NO_POST_PARAMS means no type filter. For that value the Api overload without a type
        // argument is called, so only token, page and size are passed; any other type is forwarded
        // as an extra argument.
        if (type == C.NO_POST_PARAMS) {
            return getBaseRestApi().userRelease(token, page, C.PAGESIZE)
                    .compose(new SchedulerTransformer<ResultBean<List<MinePublishItemData>>>());
        }
        return getBaseRestApi().userRelease(token, type, page, C.PAGESIZE)
                .compose(new SchedulerTransformer<ResultBean<List<MinePublishItemData>>>());

    }

    public static Observable<ResultBean<List<MineItemTassk>>> acceptTask(String token, int type, int page) {
        // Uses the same selection as userRelease: C.NO_POST_PARAMS picks the overload without a
        // type, and any other value is passed along.
        if (type == C.NO_POST_PARAMS) {
            return getBaseRestApi().acceptTask(token, page, C.PAGESIZE)
                    .compose(new SchedulerTransformer<ResultBean<List<MineItemTassk>>>());
        }
        return getBaseRestApi().acceptTask(token, type, page, C.PAGESIZE)
                .compose(new SchedulerTransformer<ResultBean<List<MineItemTassk>>>());

    }

    public static Observable<ResultBean<HelpDetail>> helpDetail(int helpId) {
        return getBaseRestApi().helpDetail(helpId)
                .compose(new SchedulerTransformer<ResultBean<HelpDetail>>());

    }


    public static Observable<ResultBean<addHonestBean>> addHonest(Map<String, RequestBody> params, List<File> multiImg, List<File> files) {
        // Util.files2Parts packs images under the part name "image[]" and videos under "video".
        // The diamond on SchedulerTransformer lets its type argument be inferred from the
        // Observable, as in the shorter methods below.
        return getBaseRestApi().addHonest(params,  Util.files2Parts("image[]", multiImg), Util.files2Parts("video", files)).compose(new SchedulerTransformer<>());
    }

    /**
     * Unlike addHonest, the caller builds the multipart parts itself and they are forwarded
     * unchanged.
     */
    public static Observable<ResultBean<Object>> authDetail(Map<String, RequestBody> map, List<MultipartBody.Part> files) {
        return getBaseRestApi().authDetail(map, files)
                .compose(new SchedulerTransformer<ResultBean<Object>>());
    }

    public static Observable<ResultBean<Wallet>> queryWallet(String accessToken) {
        return getBaseRestApi().queryWallet(accessToken).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> endTask(String accessToken, int taskId) {
        // The int id is converted with String.valueOf, so taskId 42 reaches the Api as the string
        // "42"; cancelTask does the same.
        return getBaseRestApi().endTask(accessToken, String.valueOf(taskId)).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> cancelTask(String accessToken, int taskId) {
        return getBaseRestApi().cancelTask(accessToken, String.valueOf(taskId)).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<List<ComplaintItemData>>> acceptList(String accessToken,int taskId) {
        // Unlike the paged lists, this returns all items for the task in one call, with no page
        // arguments.
        return getBaseRestApi().acceptList(accessToken,taskId).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Deposit>> userDeposit(String accessToken) {
        return getBaseRestApi().userDeposit(accessToken).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> applyCash(String accessToken,String amount,String alipay_account, String alipay_realname) {
        // Arguments are forwarded in the order token, alipay_realname, alipay_account, amount,
        // which differs from this method's own parameter order (amount first). The Api method's
        // parameter order therefore decides which value lands in which field.
        return getBaseRestApi().applyCash(accessToken, alipay_realname, alipay_account, amount).compose(new SchedulerTransformer<>());
    }


    //获取诚信说详情
    public static Observable<ResultBean<SearchBean>> getHonestDetails(String honestId) {
        // The honest id is forwarded as a String without conversion, and the detail is parsed as a
        // SearchBean, the same type the search list holds.
        return getBaseRestApi().getHonestDetails(honestId).compose(new SchedulerTransformer<ResultBean<SearchBean>>());

    }

    public static Observable<ResultBean<UserAuthDetailsBean>> getUserAuthDetails(String accessToken) {
        return getBaseRestApi().getUserAuthDetails(accessToken).compose(new SchedulerTransformer<ResultBean<UserAuthDetailsBean>>());

    }

    public static Observable<ResultBean<CheckUserPoweredBean>> checkUserPowered(String accessToken,String taskId) {
        // Overloaded with the int version further down, and the static type of taskId decides
        // which one runs. checkUserPowered(token, "7") yields CheckUserPoweredBean, while
        // checkUserPowered(token, 7) yields CheckUserPoweredBeam.
        return getBaseRestApi().checkUserPowered(accessToken,taskId).compose(new SchedulerTransformer<ResultBean<CheckUserPoweredBean>>());

    }

    public static Observable<ResultBean<PageDetailsBean>> PageDetails(int id) {
        return getBaseRestApi().PageDetails(id).compose(new SchedulerTransformer<ResultBean<PageDetailsBean>>());

    }

    public static Observable<ResultBean<List<HonestDetailsBean>>> HonestCommentList(String honest_id,String page,String size) {
        // Page and size are passed as strings here, unlike the int-based lists, and the size comes
        // from the caller rather than C.PAGESIZE.
        return getBaseRestApi().HonestCommentList(honest_id,page,size).compose(new SchedulerTransformer<ResultBean<List<HonestDetailsBean>>>());

    }

    public static Observable<ResultBean<UserData>> editUserInfo1(Map<String, RequestBody> map, String url) {
        // Builds one multipart part named "headimgurl" from url through Util.getPart; use the
        // overload without url when no new avatar is sent.
        return getBaseRestApi().editUserInfo1(map,Util.getPart(url,"headimgurl")).compose(new SchedulerTransformer<ResultBean<UserData>>());

    }
    public static Observable<ResultBean<UserData>> editUserInfo1(Map<String, RequestBody> map) {
        // Sends only the form fields, with no avatar part.
        return getBaseRestApi().editUserInfo1(map).compose(new SchedulerTransformer<ResultBean<UserData>>());

    }

    public static Observable<ResultBean<Object>> editUserInfo(Map<String, RequestBody> map,String url) {
        // Builds the same avatar part as editUserInfo1, but leaves the response data untyped as
        // Object.
        return getBaseRestApi().editUserInfo(map,Util.getPart(url,"headimgurl")).compose(new SchedulerTransformer<ResultBean<Object>>());

    }

    public static Observable<ResultBean<Object>> addDissent(Map<String, RequestBody> map,List<File> multiImg, List<File> files) {
        // Uses the same part names as addHonest: "image[]" for images and "video" for videos.
        return getBaseRestApi().addDissent(map, Util.files2Parts("image[]", multiImg), Util.files2Parts("video", files)).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<HonestCommentDetailsBean>> getHonestCommentDetails(String commentId) {
        return getBaseRestApi().getHonestCommentDetails(commentId).compose(new SchedulerTransformer<ResultBean<HonestCommentDetailsBean>>());

    }

    public static Observable<ResultBean<Object>> editUserName(String token, String nickname) {
        return getBaseRestApi().editUserName(token, nickname).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> editHeader(Map<String, RequestBody> map, MultipartBody.Part part) {
        // Takes a ready-made part, so the caller chooses the part name; editUserInfo builds
        // "headimgurl" itself.
        return getBaseRestApi().editHeader(map,part).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<addTaskBean>> addTask(Map<String, RequestBody> map,List<File> multiImg) {
        // Uploads images only, under "image[]".
        return getBaseRestApi().addTask(map, Util.files2Parts("image[]", multiImg)).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<CheckUserPoweredBeam>> checkUserPowered (String accessToken,int taskId) {
        // Selected when taskId is an int; see the String overload above for the other result type.
        return getBaseRestApi().checkUserPowered(accessToken,taskId).compose(new SchedulerTransformer<ResultBean<CheckUserPoweredBeam>>());

    }
//获取任务列表
    public static Observable<ResultBean<List<TaskListBean>>> getTaskList (int page,int number,String cityId) {
        // Paging is fully up to the caller: number is the page size, and cityId is forwarded
        // unchanged.
        return getBaseRestApi().getTaskList(page,number,cityId).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<TaskDetailsBean1>> getTaskDetails (int taskId) {
        return getBaseRestApi().getTaskDetails(taskId).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<List<TaskCommentListBean>>> getTaskCommentList (int taskId,int page,int number) {
        // Follows the same page and number convention as getTaskList, scoped to one task.
        return getBaseRestApi().getTaskCommentList(taskId,page,number).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<AcceptTaskBean>> acceptTask(Map<String, RequestBody> map) {
        // Overloads acceptTask. With a form map it returns a single AcceptTaskBean, while
        // acceptTask(token, type, page) returns a paged list of MineItemTassk; the argument types
        // decide which one runs.
        return getBaseRestApi().acceptTask(map).compose(new SchedulerTransformer<ResultBean<AcceptTaskBean>>());

    }


    public static Observable<ResultBean<addTaskCommentBean>> addTaskComment(String accessToken,int taskId,String content) {
        return getBaseRestApi().addTaskComment(accessToken,taskId,content).compose(new SchedulerTransformer<>());

    }
    public static Observable<ResultBean<List<AdvsBean>>> getAdvs(int type) {
        return getBaseRestApi().getAdvs(type).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<List<UserMessageBean>>> getUserMessage(String token,int page,int size) {
        // The caller supplies the page size here instead of C.PAGESIZE.
        return getBaseRestApi().getUserMessage(token,page,size).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<MessageDetailsBean>> getMessageDetails(String token,int id) {
        return getBaseRestApi().getMessageDetails(token,id).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<addFeedbackBean>> addFeedback(Map<String, RequestBody> map,List<File> multiImg) {
        // Feedback images go under "image[]", as in addTask.
        return getBaseRestApi().addFeedback(map,Util.files2Parts("image[]",multiImg)).compose(new SchedulerTransformer<>());

    }
    public static Observable<ResultBean<Object>> buySms(String token,int payMethods) {
        return getBaseRestApi().buySms(token,payMethods).compose(new SchedulerTransformer<ResultBean<Object>>());
    }

    public static Observable<ResultBean<UserMeal>> getUserMeal(String token) {
        return getBaseRestApi().getUserMeal(token).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<List<KeyWordBean>>> allWord(String token) {
        return getBaseRestApi().allWord(token).compose(new SchedulerTransformer<>());

    }

    public static Observable<ResultBean<Object>> addWord(String token, String words) {
        return getBaseRestApi().addWord(token, words).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> delWord(String token, int word_id) {
        return getBaseRestApi().delWord(token, word_id).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Object>> reporttAcceptUser(Map<String, RequestBody> map, List<File> multiImg) {
        // Images here use the part name "image" without brackets, unlike the "image[]" used by
        // addHonest, addDissent, addTask and addFeedback.
        return getBaseRestApi().reporttAcceptUser(map, Util.files2Parts("image", multiImg)).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<DepositRechargeBean>> depositRecharge(String token,int price, int payType) {
        // price travels as an int and is forwarded as-is together with payType.
        return getBaseRestApi().depositRecharge(token,price, payType).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Config>> configure(String fieldName) {
        // configure and getAppConfigure both take a field name but parse the reply into different
        // types, Config and AppConfigureBean.
        return getBaseRestApi().configure(fieldName).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<ObjectDetailBean>> getDetails(String token, int dissent_id) {
        return getBaseRestApi().getDetails(token, dissent_id).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<JuBaoDetail>> jubao(String token, int reportId) {
        return getBaseRestApi().jubao(token, reportId).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<Deposit>> exitCash(String token) {
        return getBaseRestApi().exitCash(token).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<AppConfigureBean>> getAppConfigure(String fieldName) {
        return getBaseRestApi().getAppConfigure(fieldName).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<UserData>> loginOpenId(String openid) {
        // Login by openid alone yields UserData, as login does; auth below adds a phone number and
        // code to the same openid.
        return getBaseRestApi().loginOpenId(openid).compose(new SchedulerTransformer<>());
    }

    public static Observable<ResultBean<UserData>> auth(String openid,String telno,String codeno) {
        // telno and codeno are forwarded as strings in that order, after openid.
        return getBaseRestApi().auth(openid,telno,codeno).compose(new SchedulerTransformer<>());
    }

}
