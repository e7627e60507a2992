/*
 * Covers honesty records under Robolectric. The tests check the home banner and city from a GPS
 * fix, search by tab, and the details screen with its comment paging and failure handling. They
 * also check the shop form and personal form that add records. Location goes through the
 * LocationManager shadow with only GPS enabled, and FixedGeocoder replaces Geocoder so that every
 * lookup finds one fixed place. fix() delivers a fix and waits for the reverse-lookup thread to
 * finish. Users and records are mostly prepared with backend calls, and backend.answerNext makes
 * an endpoint answer with a chosen code and message, which drives the error paths.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lishan.counterfeit.common.MyApplication;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;
import com.example.lishan.counterfeit.ui.home.Act_BusinessShop;
import com.example.lishan.counterfeit.ui.home.Act_Disclaimer;
import com.example.lishan.counterfeit.ui.home.Act_PersonalComment;
import com.example.lishan.counterfeit.ui.home.Act_Search;
import com.example.lishan.counterfeit.ui.home.Act_SearchDetails;
import com.example.lishan.counterfeit.ui.home.searchfgt.EnterpriseFrag;
import com.example.lishan.counterfeit.ui.home.searchfgt.ShopFrag;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Model;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Honesty records (众评): home adverts and city, search, details, adding records. */
@Config(shadows = HonestTest.FixedGeocoder.class)
public class HonestTest extends AppTest {
    /**
     * PLACE is the address line of the geocoder's only place, so forms filled from a fix or from
     * an address search show it.
     */
    private static final String A = "13800000011", B = "13800000012", PLACE = "浙江省杭州市西湖区龙井路1号";

    /** Geocoder answers for the tests: every lookup finds one place in Hangzhou. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * The reverse lookup stores the thread it ran on here, so fix() can join that thread. The
         * field is volatile because the test thread polls it while another thread writes it, and
         * it is cleared before each test.
         */
        static volatile Thread lookup;

        /**
         * Builds a new one-element list on each call; the coordinates equal those that fix()
         * sends, and the add test expects the latitude back as "30.25".
         */
        static List<Address> places() {
            Address a = new Address(Locale.CHINA);
            a.setLocality("杭州市");
            a.setAddressLine(0, PLACE);
            a.setLatitude(30.25);
            a.setLongitude(120.13);
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            lookup = Thread.currentThread();
            return places();
        }

        /**
         * Lookups by name return the same place but do not set lookup, so fix() waits only on
         * reverse lookups.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return places();
        }
    }

    @Before
    public void locationAndPermissions() {
        // The field is static, so it is cleared here; otherwise a lookup thread left by an earlier
        // test could satisfy this test's wait.
        FixedGeocoder.lookup = null;
        // Permissions are granted up front so that no screen stops at a permission request.
        shadowOf(MyApplication.getApp()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Only GPS is enabled, matching the provider of the fix that fix() simulates.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void homeShowsAdvertsAndTheCityOfTheGpsFix() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Before any fix, the location label reads "定位中...".
        assertTrue(screen(main).contains("定位中..."));
        fix();
        assertEquals("杭州市", text(main, R.id.home_location_tv));
        // The city is also cached in ACache under "city".
        assertEquals("杭州市", ACache.get(main).getAsString("city"));
        assertFalse(screen(main).contains("定位中..."));
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_guide);
        await(() -> pages.getAdapter() != null);
        // Two adverts give two banner pages and two indicator dots.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_container)).getChildCount());
        ImageView first = (ImageView) pages.getChildAt(0);
        // Images load asynchronously, so the first page's drawable is awaited.
        await(() -> first.getDrawable() != null);
    }

    @Test
    public void homeRefreshKeepsTheBannerUntilNewAdvertsArriveAndStopsWhenItFails() throws Exception {
        MainActivity main = open(MainActivity.class);
        fix();
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_guide);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.ll_container);
        await(() -> pages.getAdapter() != null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.main_srl);
        // SwipeRefreshLayout keeps its listener in a private field; reflection fetches it so a
        // refresh can be fired without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);
        PagerAdapter first = pages.getAdapter();
        // Refreshing is switched on first, as a real pull would do, so the test can check that the
        // screen switches it off again.
        swipe.setRefreshing(true);
        pull.onRefresh();
        // Forces a layout while the new adverts are still loading, with the old adapter still in
        // place.
        pages.requestLayout();
        shadowOf(getMainLooper()).idle(); // a layout pass while the adverts load
        // A new adapter instance shows that the new adverts were applied.
        await(() -> pages.getAdapter() != first);
        assertFalse(swipe.isRefreshing());
        // The next advert request fails with code 0; refreshing must still stop, and the old
        // banner keeps its two pages and two dots.
        backend.answerNext("Overall/getAdvs", 0, "网络错误");
        swipe.setRefreshing(true);
        pull.onRefresh();
        await(() -> !swipe.isRefreshing());
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void searchListsMatchingRecordsOfTheTabAndOpensOne() {
        String token = signIn(A).getToken();
        // Two shop records (type "2") titled "老王面馆", one other shop and one record of type "1".
        // Searching "面馆" on the shop tab must show one row with "2个评论" and leave out both others.
        String id = data(record(token, "2", "老王面馆", "第一条")).get("honest_id").getAsString();
        record(token, "2", "老王面馆", "第二条");
        record(token, "2", "小李超市", "第三条");
        record(token, "1", "面馆集团", "别的类型");
        Act_Search search = open(Act_Search.class);
        type(search, R.id.search_ed, "面馆");
        ((TabLayout) search.findViewById(R.id.search_TabLayout)).getTabAt(1).select();
        RecyclerView list = tab(search, ShopFrag.class).findViewById(R.id.search_xrecyclerview);
        await(() -> texts(list).contains("2个评论"));
        String rows = texts(list);
        assertTrue(rows, rows.contains("老王面馆") && rows.contains("杭州市上城区解放路8号"));
        assertFalse(rows, rows.contains("小李超市") || rows.contains("面馆集团"));
        list.findViewById(R.id.item_search1111).performClick();
        // The row click starts the details screen with the shop title "店铺众评" and the first
        // record's id.
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(Act_SearchDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("店铺众评", details.getStringExtra("title"));
        assertEquals(id, details.getStringExtra("honest_id"));
    }

    @Test
    public void searchWithoutMatchShowsNoDataAndABlankWordShowsTheWordError() {
        record(signIn(A).getToken(), "1", "诚信科技", "好");
        Act_Search search = open(Act_Search.class);
        View enterprise = tab(search, EnterpriseFrag.class);
        type(search, R.id.search_ed, "不存在的名字");
        // With no match, search_noData is shown and the list hidden; emptying the word must then
        // show search_word_error and hide noData.
        await(() -> enterprise.findViewById(R.id.search_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, enterprise.findViewById(R.id.search_xrecyclerview).getVisibility());
        type(search, R.id.search_ed, "");
        await(() -> enterprise.findViewById(R.id.search_word_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, enterprise.findViewById(R.id.search_noData).getVisibility());
    }

    @Test
    public void detailsShowTheRecordItsCommentsWithMediaAndLoadMore() throws Exception {
        String other = signIn(B).getToken();
        String id = data(record(other, "1", "诚信科技", "评论1")).get("honest_id").getAsString();
        // B posts eleven comments on one record, "评论1" first; A then adds a twelfth with a
        // picture.
        for (int i = 2; i <= 11; i++) record(other, "1", "诚信科技", "评论" + i);
        String token = signIn(A).getToken();
        // The picture goes over HTTP as a multipart form with the part "image[]", since api()
        // sends plain fields only; the answer must carry code 1.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "Honest/addHonest")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                        .addFormDataPart("honest_type", "1").addFormDataPart("title", "诚信科技").addFormDataPart("address", "杭州")
                        .addFormDataPart("content", "带图的评论").addFormDataPart("image[]", "p.png",
                                RequestBody.create(MediaType.parse("image/png"), png())).build()).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":1"));
        }
        Act_SearchDetails details = open(Act_SearchDetails.class,
                new Intent().putExtra("title", "企业众评").putExtra("honest_id", id));
        RecyclerView list = details.findViewById(R.id.searchDetails_xrecyclerview);
        await(() -> screen(details).contains("带图的评论"));
        assertEquals("诚信科技", text(details, R.id.searchDetails_Title));
        assertEquals("杭州市上城区解放路8号", text(details, R.id.searchDetails_address));
        // Both commenters' nicknames, derived from their numbers in signIn, must appear.
        assertTrue(screen(details).contains("用户0011") && screen(details).contains("用户0012"));
        RecyclerView media = list.findViewById(R.id.item_userinformation_myGridView);
        // The grid found first holds the one picture uploaded above.
        assertEquals(1, media.getAdapter().getItemCount());
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        // Scrolling to the end loads the next page, which adds two rows.
        await(() -> list.getAdapter().getItemCount() == firstPage + 2);
        shadowOf(getMainLooper()).idle();
        list.scrollBy(0, 100000);
        shadowOf(getMainLooper()).idle();
        // The second scroll and idle lay out the oldest comment; the newlines on both sides keep
        // "评论10" and "评论11" from matching "评论1".
        assertTrue(texts(list).contains("\n评论1\n"));
    }

    @Test
    public void detailsEndAFailedRefreshOrLoadMoreAndLoadTheSamePageNext() {
        String token = signIn(B).getToken();
        String id = data(record(token, "1", "诚信科技", "评论1")).get("honest_id").getAsString();
        for (int i = 2; i <= 11; i++) record(token, "1", "诚信科技", "评论" + i);
        Act_SearchDetails details = open(Act_SearchDetails.class,
                new Intent().putExtra("title", "企业众评").putExtra("honest_id", id));
        XRecyclerView list = details.findViewById(R.id.searchDetails_xrecyclerview);
        // More than ten items means the first page has loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 10);
        int firstPage = list.getAdapter().getItemCount();
        // A failed refresh must still end the header's "正在刷新" state.
        backend.answerNext("Honest/getHonestCommentList", 0, "网络错误");
        list.refresh();
        await(() -> !texts(list.getDefaultRefreshHeaderView()).contains("正在刷新"));
        // A failed load-more must hide the footer again.
        backend.answerNext("Honest/getHonestCommentList", 0, "网络错误");
        list.scrollBy(0, 100000);
        await(() -> list.getDefaultFootView().getVisibility() != View.VISIBLE);
        // Scrolling up and back to the end asks for more again; the single added row is the
        // comment that the failed request should have brought, so the page was not skipped.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == firstPage + 1);
    }

    @Test
    public void addShopRecordNeedsVerificationThenOpensTheNewRecord() throws Exception {
        signIn(A);
        // A disclaimer titled "2" leads to the shop form.
        Act_Disclaimer disclaimer = open(Act_Disclaimer.class, new Intent().putExtra("title", "2"));
        click(disclaimer, R.id.disclaimer_button);
        Act_BusinessShop shop = (Act_BusinessShop) next(disclaimer);
        type(shop, R.id.business_shop_name, "老王面馆");
        type(shop, R.id.businhome_content, "味道不错");
        click(shop, R.id.businessshop_addr);
        // The address picker is opened by hand from the started intent, and its result is then
        // handed to the shop screen, because Robolectric does not run a started activity on its
        // own.
        Intent select = shadowOf(shop).getNextStartedActivity();
        Act_AddressSelection selection = open(Act_AddressSelection.class, select);
        type(selection, R.id.address_selection_et, "龙井路");
        click(selection, R.id.address_selection_search);
        ListView places = selection.findViewById(R.id.address_selection_list);
        // The search by name finds FixedGeocoder's single place.
        await(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        shadowOf(shop).receiveResult(select, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        shadowOf(getMainLooper()).idle();
        assertEquals(PLACE, text(shop, R.id.qiyenessshon_region));
        GridView photos = shop.findViewById(R.id.businessshop_myGridview);
        pickPhoto(shop, photos, png());

        // A is not verified yet: the backend answers "未实名认证", nothing is stored and the form stays
        // open.
        click(shop, R.id.businesshp_button);
        await(() -> "未实名认证".equals(toast()));
        assertTrue(backend.all(Model.Honest.class).isEmpty());
        assertNull(nextClass(shop));

        // After approval, the same form, still filled in, submits and opens the new record's
        // details.
        verified(A);
        click(shop, R.id.businesshp_button);
        await(() -> Act_SearchDetails.class.equals(nextClass(shop)));
        Act_SearchDetails details = (Act_SearchDetails) next(shop);
        await(() -> screen(details).contains("味道不错"));
        assertEquals("老王面馆", text(details, R.id.searchDetails_Title));
        Model.Honest h = backend.all(Model.Honest.class).get(0);
        // Stored as type 2 with the picked place, the poster's number and the place's latitude as
        // the string "30.25".
        assertEquals(2, h.type);
        assertEquals(PLACE, h.address);
        assertEquals(A, h.telno);
        assertEquals("30.25", h.latitude);
        Model.Comment c = backend.all(Model.Comment.class).get(0);
        assertEquals(1, c.images.size());
        // The stored picture's bytes must equal the uploaded PNG.
        assertArrayEquals(png(), backend.file(c.images.get(0)));
    }

    @Test
    public void addPersonalRecordOpensItAndReachesTheFollowerOfTheKeyword() throws Exception {
        // B follows the keyword before A posts, so the new record reaches B.
        api("Personal/setUserFollowWords", "token", signIn(B).getToken(), "key_words", "张三");
        signIn(A);
        // A disclaimer titled "4" leads to the personal form.
        Act_Disclaimer disclaimer = open(Act_Disclaimer.class, new Intent().putExtra("title", "4"));
        click(disclaimer, R.id.disclaimer_button);
        Act_PersonalComment form = (Act_PersonalComment) next(disclaimer);
        // The personal form has no address picker, so its address comes from the fix.
        fix();
        type(form, R.id.personalcomment_shop_name, "张三");
        type(form, R.id.businessshop_idcard_no, "330102199001011234");
        type(form, R.id.businessshop_telno, "13900000000");
        type(form, R.id.businessshop_content, "借钱不还");
        click(form, R.id.personalcomment_button);
        await(() -> Act_SearchDetails.class.equals(nextClass(form)));
        Act_SearchDetails details = (Act_SearchDetails) next(form);
        await(() -> screen(details).contains("借钱不还"));
        assertTrue(screen(details).contains("个人信息"));
        Model.Honest h = backend.all(Model.Honest.class).get(0);
        // Stored as type 3, with the typed name, id card number and phone number.
        assertEquals(3, h.type);
        assertEquals("张三", h.title);
        assertEquals(PLACE, h.address);
        assertEquals("330102199001011234", h.idcardNo);
        assertEquals("13900000000", h.telno);
        // Only B, the follower, gets a message naming the keyword; A, the poster, gets none.
        List<Model.Message> messages = backend.messages(B);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).title.contains("张三"));
        assertTrue(backend.messages(A).isEmpty());
    }

    @Test
    public void businessShopChecksEachEmptyField() throws Exception {
        signIn(A);
        verified(A);
        Act_BusinessShop shop = open(Act_BusinessShop.class, new Intent().putExtra("title", "1"));
        // Each click with one more field filled shows the next toast; once name and address are
        // set, the screen answers "请输入名称！" again and stores nothing.
        expect(shop, R.id.businesshp_button, "请输入名称！");
        type(shop, R.id.business_shop_name, "诚信科技");
        expect(shop, R.id.businesshp_button, "请选择地址！");
        fix();
        assertEquals(PLACE, text(shop, R.id.qiyenessshon_region));
        expect(shop, R.id.businesshp_button, "请输入名称！");
        assertTrue(backend.all(Model.Honest.class).isEmpty());
    }

    @Test
    public void personalCommentChecksEachEmptyField() throws Exception {
        signIn(A);
        Act_PersonalComment form = open(Act_PersonalComment.class);
        expect(form, R.id.personalcomment_button, "请输入名称！");
        type(form, R.id.personalcomment_shop_name, "张三");
        // Here the address has to come from a fix, and its toast differs from the shop form's.
        expect(form, R.id.personalcomment_button, "请重新获取地址！");
        fix();
        expect(form, R.id.personalcomment_button, "请输入身份证号码！");
        type(form, R.id.businessshop_idcard_no, "330102199001011234");
        expect(form, R.id.personalcomment_button, "请输入名称！");
        assertTrue(backend.all(Model.Honest.class).isEmpty());
    }

    @Test
    public void aSecondSubmitAfterTheBackendRefusedABlankNameAddsTheRecord() throws Exception {
        BaseActRequest<?>[] screens = bothForms();
        for (int i = 0; i < 2; i++) {
            Activity a = screens[i];
            // A single space as the name is sent; the test expects the refusal toast "请输入名称！", and
            // a second submit with a real name then adds the record.
            type(a, FORM_IDS[i][1], "借钱不还");
            type(a, FORM_IDS[i][0], " ");
            expect(a, FORM_IDS[i][2], "请输入名称！");
            type(a, FORM_IDS[i][0], "张三");
            click(a, FORM_IDS[i][2]);
            await(() -> Act_SearchDetails.class.equals(nextClass(a)));
            // Removes the started details intent so it does not linger in the queue.
            shadowOf(a).getNextStartedActivity();
        }
        assertEquals(2, backend.all(Model.Honest.class).size());
    }

    @Test
    public void aSuccessAnswerWithoutMessageLeavesBothFormsWorking() throws Exception {
        BaseActRequest<?>[] screens = bothForms();
        for (int i = 0; i < 2; i++) {
            BaseActRequest<?> a = screens[i];
            int added = i + 1;
            type(a, FORM_IDS[i][0], "张三");
            type(a, FORM_IDS[i][1], "借钱不还");
            // The next addHonest answers code 1 with a null message; the test expects the record
            // stored and the progress HUD closed all the same.
            backend.answerNext("Honest/addHonest", 1, null);
            click(a, FORM_IDS[i][2]);
            await(() -> backend.all(Model.Honest.class).size() == added);
            await(() -> !a.mSVProgressHUD.isShowing());
        }
    }

    /** Name, content and submit button of the shop form and of the personal form. */
    private static final int[][] FORM_IDS = {{R.id.business_shop_name, R.id.businhome_content, R.id.businesshp_button},
            {R.id.personalcomment_shop_name, R.id.businessshop_content, R.id.personalcomment_button}};

    /** The shop form and the personal form of a verified user, each located, the person's id card number typed. */
    private BaseActRequest<?>[] bothForms() throws Exception {
        signIn(A);
        verified(A);
        // Each form gets its own fix after it opens, so both screens end up with an address before
        // the test starts.
        Act_BusinessShop shop = open(Act_BusinessShop.class, new Intent().putExtra("title", "1"));
        fix();
        Act_PersonalComment form = open(Act_PersonalComment.class);
        fix();
        type(form, R.id.businessshop_idcard_no, "330102199001011234");
        return new BaseActRequest<?>[]{shop, form};
    }

    private String record(String token, String type, String title, String content) {
        // Every record uses the same address text, which the search and details tests expect on
        // screen.
        return api("Honest/addHonest", "token", token, "honest_type", type, "title", title,
                "address", "杭州市上城区解放路8号", "content", content);
    }

    private void verified(String telno) {
        backend.user(telno).auth = new Model.Auth();
        backend.approveAuth(telno);
    }

    private byte[] png() {
        // The banner picture served by the backend is reused as the upload, so the stored bytes
        // can be compared with it.
        return backend.file("static/adv1.png");
    }

    private static LocationManager locationManager() {
        return (LocationManager) MyApplication.getApp().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A gps fix reaches the waiting screen; returns once its address lookup has been delivered. */
    private void fix() throws InterruptedException {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.25);
        l.setLongitude(120.13);
        l.setAccuracy(10);
        // Both the wall time and the elapsed realtime are set to now, so the fix is current.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(l);
        // Waits until the reverse lookup has started, joins its thread so the result exists, then
        // idles so the result posted to the main looper reaches the views.
        await(() -> FixedGeocoder.lookup != null);
        FixedGeocoder.lookup.join();
        shadowOf(getMainLooper()).idle();
    }

    private void expect(Activity a, int button, String toast) {
        // Resetting first stops an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset();
        click(a, button);
        await(() -> toast.equals(toast()));
    }

    private static View tab(Act_Search search, Class<? extends Fragment> type) {
        // Searches the support fragment manager and returns the tab's root view; the
        // AssertionError names the missing type.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
