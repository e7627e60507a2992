// Stand-in for the app's backend (api.php): every endpoint of http/Api.java, computed from the in-memory state.
// The method named Controller_action answers POST api.php/Controller/action; its return value becomes "data".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Endpoints {
    private final Backend b;
    private final Random random = new Random();

    Endpoints(Backend b) {
        this.b = b;
    }

    /** An error answer: code (0, 401 or -9) and des. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String des) {
            super(des);
            this.code = code;
        }
    }

    static final class Upload {
        final String name, fileName;
        final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static final class Req {
        final Map<String, String> params;
        final List<Upload> uploads;

        Req(Map<String, String> params, List<Upload> uploads) {
            this.params = params;
            this.uploads = uploads;
        }

        /** Trimmed value; absent, empty or "null" give null. */
        String str(String name) {
            String v = params.get(name);
            v = v == null ? "" : v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String name, String des) {
            String v = str(name);
            if (v == null) throw fail(des);
            return v;
        }

        int integer(String name, String des) {
            String v = need(name, des);
            if (!v.matches("-?\\d{1,9}")) throw fail(des);
            return Integer.parseInt(v);
        }

        double number(String name, String des) {
            String v = need(name, des);
            if (!v.matches("-?\\d{1,9}(\\.\\d+)?")) throw fail(des);
            return Double.parseDouble(v);
        }

        List<Upload> files(int max, String... names) {
            List<Upload> out = new ArrayList<>();
            for (Upload u : uploads) for (String n : names) if (u.name.equals(n)) out.add(u);
            if (out.size() > max) throw fail(max == 1 ? "最多上传1个视频" : "最多上传" + max + "张图片");
            return out;
        }
    }

    static Fail fail(String des) {
        return new Fail(0, des);
    }

    Object handle(String route, Req r) {
        Method m;
        try {
            if (!route.matches("[A-Z][a-z]+/\\w+")) throw new NoSuchMethodException(route);
            m = Endpoints.class.getDeclaredMethod(route.replace('/', '_'), Req.class);
        } catch (NoSuchMethodException e) {
            throw fail("接口不存在");
        }
        try {
            return m.invoke(this, r);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================= User =================

    Object User_getSmsCode(Req r) {
        String telno = telno(r);
        String code = String.format("%06d", random.nextInt(1000000));
        b.s.smsCodes.put(telno, new String[]{code, String.valueOf(now() + (long) rule("sms_code_minutes") * 60000L)});
        return null; // the code goes to the phone by SMS only: the tests read it with Backend.smsCode
    }

    private void checkCode(String telno, Req r) {
        String codeno = r.need("codeno", "请填写验证码");
        String[] c = b.s.smsCodes.get(telno);
        if (c == null || !c[0].equals(codeno)) throw fail("验证码错误");
        if (now() > Long.parseLong(c[1])) throw fail("验证码已过期，请重新获取");
        b.s.smsCodes.remove(telno);
    }

    Object User_getRegister(Req r) {
        String telno = telno(r), password = password(r);
        if (userByTel(telno) != null) throw fail("该手机号已注册");
        checkCode(telno, r);
        Model.User u = newUser(telno);
        u.password = password;
        u.isCompleteRegister = 1;
        return userJson(u, token(u));
    }

    Object User_getLogin(Req r) {
        String telno = r.need("telno", "请输入账号"), password = r.need("password", "请输入密码");
        Model.User u = userByTel(telno);
        if (u == null) throw fail("该手机号未注册");
        if (!password.equals(u.password)) throw fail("密码错误");
        return userJson(u, token(u));
    }

    Object User_resetPassword(Req r) {
        String telno = telno(r), password = password(r);
        Model.User u = userByTel(telno);
        if (u == null) throw fail("该手机号未注册");
        checkCode(telno, r);
        u.password = password;
        return null;
    }

    /** Unknown openid: code 1 with data null (the app then opens the bind screen). */
    Object User_getLoginByOpenid(Req r) {
        Model.User u = userByOpenid(r.need("openid", "openid不能为空"));
        return u == null ? null : userJson(u, token(u));
    }

    Object User_getBindOpenid(Req r) {
        String openid = r.need("openid", "openid不能为空"), telno = telno(r);
        Model.User bound = userByOpenid(openid), u = userByTel(telno);
        if (bound != null && bound != u) throw fail("该微信已绑定其他手机号");
        if (u != null && u.openid != null && !u.openid.equals(openid)) throw fail("该手机号已绑定其他微信");
        checkCode(telno, r);
        if (u == null) u = newUser(telno); // no password yet: is_complete_register stays 0
        u.openid = openid;
        return userJson(u, token(u));
    }

    /** Nickname, optional password (completes a WeChat registration), optional avatar file "headimgurl". */
    Object User_editUserInfo(Req r) {
        Model.User u = user(r);
        if (r.str("nickname") != null) u.nickname = r.str("nickname");
        if (u.nickname.isEmpty()) throw fail("请输入昵称！");
        if (r.str("password") != null) {
            u.password = password(r);
            u.isCompleteRegister = 1;
        }
        List<Upload> avatar = r.files(1, "headimgurl");
        if (!avatar.isEmpty()) u.headimgurl = b.store(avatar.get(0));
        else if (u.headimgurl.isEmpty()) u.headimgurl = b.content.getAsJsonObject("rules").get("default_avatar").getAsString();
        return userJson(u, r.str("token"));
    }

    Object User_setAuthDetails(Req r) {
        Model.User u = user(r);
        Model.Auth a = new Model.Auth();
        a.realName = r.need("real_name", "请输入姓名");
        a.idcardNo = r.need("idcard_no", "请输入身份证号");
        if (!a.idcardNo.matches("\\d{15}|\\d{17}[0-9Xx]")) throw fail("身份证号格式不正确");
        List<Upload> front = r.files(1, "idcard_pic_front"), back = r.files(1, "idcard_pic_back"), hand = r.files(1, "idcard_pic_by_hand");
        if (front.isEmpty()) throw fail("请上传身份证正面");
        if (back.isEmpty()) throw fail("请上传身份证反面");
        if (hand.isEmpty()) throw fail("请上传手持身份证照");
        if (u.auth != null && u.auth.status == 1) throw fail("您已通过实名认证");
        if (u.auth != null && u.auth.status == 0) throw fail("实名认证审核中，请勿重复提交");
        a.front = b.store(front.get(0));
        a.back = b.store(back.get(0));
        a.byHand = b.store(hand.get(0));
        a.createAt = date();
        u.auth = a; // status 0: waiting for the operator (approveAuth / rejectAuth)
        return null;
    }

    Object User_getUserAuthDetails(Req r) {
        Model.Auth a = user(r).auth;
        if (a == null) throw fail("该用户尚未认证");
        return m("real_name", a.realName, "idcard_no", a.idcardNo, "idcard_pic_front", a.front, "idcard_pic_back", a.back,
                "idcard_pic_by_hand", a.byHand, "create_at", a.createAt, "update_at", a.updateAt, "replay", a.replay, "status", a.status);
    }

    void decideAuth(String telno, int status, String replay) {
        Model.User u = userByTel(telno);
        if (u == null || u.auth == null || u.auth.status != 0) throw new IllegalStateException("no pending real-name request for " + telno);
        u.auth.status = status;
        u.auth.replay = replay == null ? "" : replay;
        u.auth.updateAt = date();
    }

    // ================= Task =================

    /** Deposit needed: the task's own requirement when task_id names a task, else rules.publish_deposit. */
    Object Task_checkUserPowered(Req r) {
        Model.User u = user(r);
        String id = r.str("task_id");
        Model.Task t = id != null && id.matches("\\d{1,9}") ? find(Model.Task.class, Integer.parseInt(id)) : null;
        double need = t != null ? t.deposit : rule("publish_deposit");
        boolean authed = authed(u), enough = u.deposit >= need;
        return m("result", m("is_oauth", m("status", authed ? 1 : 0, "desc", authed ? "已实名认证" : "未实名认证"),
                "deposit", m("status", enough ? 1 : 0, "desc", enough ? "押金已满足要求" : "押金不足",
                        "need", money(need), "deposit", money(u.deposit))));
    }

    /** Open tasks: reward paid, places left (status 1), newest first. */
    Object Task_getTaskList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Model.Task t : newest(Model.Task.class))
            if (t.paid && t.status == 1)
                out.add(m("task_id", t.id, "title", t.title, "create_at", t.createAt, "commision_one", money(t.commisionOne),
                        "address", t.address, "use_people_num", t.usePeopleNum, "task_accept_count", acceptsOf(t).size(),
                        "create_by", by(t.ownerId)));
        return page(out, r);
    }

    Object Task_getTaskDetails(Req r) {
        Model.Task t = task(r);
        return m("task_id", t.id, "title", t.title, "desc", t.desc, "claim", t.claim, "commision_one", money(t.commisionOne),
                "commision", money(t.commision), "use_people_num", t.usePeopleNum, "task_accept_count", acceptsOf(t).size(),
                "address", t.address, "telno", t.telno, "contact", t.contact, "last_sign_time", t.lastSignTime,
                "task_begin_time", t.beginTime, "task_end_time", t.endTime, "deposit", money(t.deposit), "status", t.status,
                "create_at", t.createAt, "create_by", by(t.ownerId), "task_image", urls(t.images, "image_url"));
    }

    Object Task_getTaskCommentList(Req r) {
        Model.Task t = task(r);
        List<Object> out = new ArrayList<>();
        for (Model.TaskComment c : newest(Model.TaskComment.class))
            if (c.taskId == t.id)
                out.add(m("id", c.id, "content", c.content, "replay", c.replay, "create_at", c.createAt, "create_by", by(c.userId)));
        return page(out, r);
    }

    Object Task_addTaskComment(Req r) {
        Model.TaskComment c = new Model.TaskComment();
        c.userId = user(r).id;
        c.taskId = task(r).id;
        c.content = r.need("content", "请输入评论内容");
        return m("comment_id", add(c).id);
    }

    /** The last free place moves the task to status 2 (in progress). */
    Object Task_acceptTask(Req r) {
        Model.User u = user(r);
        Model.Task t = task(r);
        if (t.ownerId == u.id) throw fail("不能接受自己发布的任务");
        if (!t.paid || t.status != 1) throw fail("该任务当前不可接受");
        if (!authed(u)) throw fail("未实名认证");
        if (u.deposit < t.deposit) throw fail("押金不足");
        List<Model.Accept> list = acceptsOf(t);
        for (Model.Accept a : list) if (a.userId == u.id) throw fail("您已接受该任务");
        Model.Accept a = new Model.Accept();
        a.taskId = t.id;
        a.userId = u.id;
        a.status = 1;
        add(a);
        if (list.size() + 1 >= t.usePeopleNum) t.status = 2;
        return m("accept_id", a.id);
    }

    /** Creates the task (status 1) and an unpaid order for its whole reward; unpaid tasks are not listed. */
    Object Task_addTask(Req r) {
        Model.User u = user(r);
        Model.Task t = new Model.Task();
        t.title = r.need("title", "标题不能为空！");
        t.desc = r.need("desc", "任务描述不能为空！");
        t.claim = r.need("claim", "任务要求不能为空！");
        t.usePeopleNum = r.integer("use_people_num", "需求人数不能为空！");
        t.address = r.need("address", "地址不能为空！");
        t.telno = r.need("telno", "电话不能为空！");
        t.contact = r.need("contact", "联系人不能为空！");
        t.commisionOne = r.number("commision_one", "请输入赏金");
        t.deposit = r.str("deposit") == null ? 0 : r.number("deposit", "押金要求不正确");
        t.payMethods = payMethod(r, "pay_methods");
        if (t.usePeopleNum < 1) throw fail("需求人数不能为空！");
        if (t.commisionOne <= 0 || t.deposit < 0) throw fail("请输入赏金");
        if (!authed(u)) throw fail("未实名认证");
        if (u.deposit < rule("publish_deposit")) throw fail("押金不足");
        List<Upload> images = r.files(8, "image[]", "image");
        t.lastSignTime = orEmpty(r.str("last_sign_time"));
        t.beginTime = orEmpty(r.str("task_begin_time"));
        t.endTime = orEmpty(r.str("task_end_time"));
        t.autoCompleteAt = plusDays(t.endTime, 7);
        t.commision = t.usePeopleNum * t.commisionOne;
        t.ownerId = u.id;
        t.status = 1;
        for (Upload f : images) t.images.add(b.store(f));
        add(t);
        Model.Order o = order(u, "task", t.id, t.commision, t.payMethods);
        return m("task_id", t.id, "image_upload", images.size(), "pre_pay_result", new ArrayList<Object>(), "order_id", o.id);
    }

    // ================= Honest =================

    /** Blank keyword: code -9. Otherwise the records of the type whose title, address, telno or ID number hold it. */
    Object Honest_searchHonest(Req r) {
        String key = r.str("keywords");
        if (key == null) throw new Fail(-9, "请输入搜索关键词");
        int type = honestType(r);
        List<Object> out = new ArrayList<>();
        for (Model.Honest h : newest(Model.Honest.class))
            if (h.type == type && (has(h.title, key) || has(h.address, key) || has(h.telno, key) || has(h.idcardNo, key)))
                out.add(honestJson(h));
        return out;
    }

    Object Honest_getHonestDetails(Req r) {
        return honestJson(byId(Model.Honest.class, r.str("honest_id"), "记录不存在"));
    }

    Object Honest_getHonestCommentList(Req r) {
        Model.Honest h = byId(Model.Honest.class, r.str("honest_id"), "记录不存在");
        List<Object> out = new ArrayList<>();
        for (Model.Comment c : newest(Model.Comment.class)) if (c.honestId == h.id) out.add(commentJson(c));
        return page(out, r);
    }

    Object Honest_getHonestCommentDetails(Req r) {
        return commentJson(byId(Model.Comment.class, r.str("comment_id"), "评论不存在"));
    }

    /** The content and media become a comment; a new title (per type) makes a new record, a known one gets the comment. */
    Object Honest_addHonest(Req r) {
        Model.User u = user(r);
        int type = honestType(r);
        String title = r.need("title", "请输入名称！"), address = r.need("address", "请选择地址！");
        Model.Comment c = new Model.Comment();
        c.content = r.need("content", "请输入内容！");
        String idcard = r.str("idcard_no");
        if (type == 3 && idcard == null) throw fail("请输入身份证号码！");
        List<Upload> images = r.files(8, "image[]", "image"), videos = r.files(1, "video");
        Model.Honest h = null;
        for (Model.Honest x : b.s.list(Model.Honest.class)) if (x.type == type && x.title.equalsIgnoreCase(title)) h = x;
        if (h == null) {
            h = new Model.Honest();
            h.type = type;
            h.title = title;
            h.address = address;
            h.telno = orEmpty(r.str("telno"));
            h.idcardNo = orEmpty(idcard);
            h.longitude = orEmpty(r.str("longitude"));
            h.latitude = orEmpty(r.str("latitude"));
            h.creatorId = u.id;
            notifyFollowers(add(h));
        }
        c.honestId = h.id;
        c.userId = u.id;
        for (Upload f : images) c.images.add(b.store(f));
        for (Upload f : videos) c.videos.add(b.store(f));
        add(c);
        return m("honest_id", h.id, "comment_id", c.id);
    }

    /** A new record whose title holds a user's follow keyword reaches that user; the SMS package counts one reminder. */
    private void notifyFollowers(Model.Honest h) {
        for (Model.User u : b.s.list(Model.User.class)) {
            String hit = null;
            for (Model.Keyword k : b.s.list(Model.Keyword.class))
                if (k.userId == u.id && hit == null && has(h.title, k.words)) hit = k.words;
            if (hit == null || u.id == h.creatorId) continue;
            Model.Message msg = message(u.id, "关键词提醒：" + hit,
                    "<p>您关注的关键词「" + hit + "」有新的众评：</p><p><b>" + h.title + "</b></p><p>" + h.address + "</p>");
            if (overplus(u) > 0) {
                u.overplus--;
                msg.sms = true;
            }
        }
    }

    /** The dissent waits (status 0) until a test pays its deposit order (status 1), then an operator answers it. */
    Object Honest_addDissent(Req r) {
        Model.User u = user(r);
        Model.Dissent d = new Model.Dissent();
        d.commentId = byId(Model.Comment.class, r.str("comment_id"), "评论不存在").id;
        d.content = r.need("content", "请输入内容！");
        d.payMethods = payMethod(r, "pay_methods");
        List<Upload> images = r.files(8, "image[]", "image"), videos = r.files(1, "video");
        d.userId = u.id;
        d.amount = Double.parseDouble(config("deposit_dissent"));
        d.replay = "待支付保证金";
        for (Upload f : images) d.images.add(b.store(f));
        for (Upload f : videos) d.videos.add(b.store(f));
        add(d);
        return m("dissent_id", d.id, "comment_id", d.commentId, "order_id", order(u, "dissent", d.id, d.amount, d.payMethods).id);
    }

    void answerDissent(int id, int status, String replay, String details) {
        Model.Dissent d = find(Model.Dissent.class, id);
        if (d == null || d.status != 1) throw new IllegalStateException("dissent " + id + " is not paid and waiting");
        if (status != 2 && status != 9) throw new IllegalArgumentException("status must be 2 or 9");
        d.status = status;
        d.replay = replay == null ? "" : replay;
        d.details = details == null ? "" : details;
        message(d.userId, "异议处理结果", "<p>您提出的异议已处理：" + d.replay + "</p>" + d.details);
    }

    // ================= Overall =================

    Object Overall_getAdvs(Req r) {
        int position = r.integer("adv_position_id", "广告位不存在");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : b.content.getAsJsonArray("adverts"))
            if (e.getAsJsonObject().get("adv_position_id").getAsInt() == position) out.add(e);
        return out;
    }

    Object Overall_getPageDetails(Req r) {
        int id = r.integer("page_id", "页面不存在");
        JsonObject p = b.content.getAsJsonObject("pages").getAsJsonObject(String.valueOf(id));
        if (p == null) throw fail("页面不存在");
        return m("page_id", id, "title", p.get("title").getAsString(), "details", p.get("details").getAsString());
    }

    /** {fieldName: value}; several names may be asked at once, separated by commas. */
    Object Overall_getAppConfigure(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : r.need("fieldName", "配置项不存在").split(",")) out.put(key.trim(), config(key.trim()));
        return out;
    }

    // ================= Personal =================

    Object Personal_getUserDissent(Req r) {
        Model.User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Model.Dissent d : newest(Model.Dissent.class)) {
            if (d.userId != u.id) continue;
            Model.Comment c = find(Model.Comment.class, d.commentId);
            Model.User author = find(Model.User.class, c.userId);
            out.add(m("dissent_id", d.id, "status", d.status, "replay", d.replay, "deposit", money(d.paid ? d.amount : 0),
                    "content", d.content, "create_at", d.createAt,
                    "comment", m("comment_id", c.id, "content", c.content, "nickname", author.nickname, "headimgurl", author.headimgurl)));
        }
        return page(out, r);
    }

    Object Personal_getDissentDetails(Req r) {
        Model.User u = user(r);
        Model.Dissent d = find(Model.Dissent.class, r.integer("dissent_id", "异议不存在"));
        if (d == null || d.userId != u.id) throw fail("异议不存在");
        return m("dissent_id", d.id, "status", d.status, "replay", d.replay, "details", d.details);
    }

    /** Without status: all but cancelled ones too (status 4). */
    Object Personal_getUserReleaseTask(Req r) {
        Model.User u = user(r);
        Integer status = r.str("status") == null ? null : r.integer("status", "状态不正确");
        List<Object> out = new ArrayList<>();
        for (Model.Task t : newest(Model.Task.class))
            if (t.ownerId == u.id && (status == null || t.status == status))
                out.add(m("task_id", t.id, "status", t.status, "paid", t.paid ? 1 : 0, "title", t.title, "create_at", t.createAt,
                        "task_end_time", t.endTime, "auto_complete_at", t.autoCompleteAt, "commision", money(t.commision),
                        "use_people_num", t.usePeopleNum, "task_accept_count", acceptsOf(t).size()));
        return page(out, r);
    }

    /** Only an open task (status 1); a paid reward goes back to the owner's wallet. */
    Object Personal_cancelTask(Req r) {
        Model.Task t = ownTask(r);
        if (t.status != 1) throw fail("只有待处理的任务可以取消");
        t.status = 4;
        if (t.paid) find(Model.User.class, t.ownerId).balance += t.commision;
        return null;
    }

    /** Only a task in progress (status 2): each accepter's wallet gets commision_one, the rest returns to the owner. */
    Object Personal_completeTask(Req r) {
        Model.Task t = ownTask(r);
        if (t.status != 2) throw fail("只有进行中的任务可以确认完成");
        t.status = 3;
        double left = t.commision;
        for (Model.Accept a : acceptsOf(t)) {
            find(Model.User.class, a.userId).balance += t.commisionOne;
            left -= t.commisionOne;
        }
        if (left > 0) find(Model.User.class, t.ownerId).balance += left;
        return null;
    }

    Object Personal_getAcceptList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Model.Accept a : acceptsOf(ownTask(r)))
            out.add(m("id", a.id, "status", a.status, "create_at", a.createAt, "user_details", by(a.userId)));
        return out;
    }

    /** The owner of a task in progress or done reports one accepter once; the acceptance gets status 9. */
    Object Personal_reportAcceptUser(Req r) {
        Model.User u = user(r);
        Model.Accept a = find(Model.Accept.class, r.integer("accept_id", "接单记录不存在"));
        Model.Task t = a == null ? null : find(Model.Task.class, a.taskId);
        if (t == null || t.ownerId != u.id) throw fail("接单记录不存在");
        if (t.status != 2 && t.status != 3) throw fail("该任务当前不能举报");
        Model.Report rep = new Model.Report();
        rep.content = r.need("content", "请输入反馈内容！");
        if (a.status == 9) throw fail("您已举报过该用户");
        for (Upload f : r.files(8, "image", "image[]")) rep.images.add(b.store(f));
        rep.acceptId = a.id;
        rep.userId = u.id;
        rep.replay = "举报处理中";
        add(rep);
        a.status = 9;
        return m("report_id", rep.id);
    }

    void answerReport(int id, int status, String replay) {
        Model.Report rep = find(Model.Report.class, id);
        if (rep == null || rep.status != 0) throw new IllegalStateException("report " + id + " is not waiting");
        if (status == 0) throw new IllegalArgumentException("status must be non-zero");
        rep.status = status;
        rep.replay = replay == null ? "" : replay;
        message(rep.userId, "举报处理结果", "<p>您的举报已处理：" + rep.replay + "</p>");
    }

    /** My acceptances whose task has the given status (1 open, 2 in progress, 3 done); without status all but cancelled. */
    Object Personal_getUserAcceptTask(Req r) {
        Model.User u = user(r);
        Integer status = r.str("status") == null ? null : r.integer("status", "状态不正确");
        List<Object> out = new ArrayList<>();
        for (Model.Accept a : newest(Model.Accept.class)) {
            Model.Task t = find(Model.Task.class, a.taskId);
            if (a.userId != u.id || (status == null ? t.status == 4 : t.status != status)) continue;
            Model.Report rep = null;
            for (Model.Report x : b.s.list(Model.Report.class)) if (x.acceptId == a.id) rep = x;
            out.add(m("accept_id", a.id, "task_id", t.id, "status", a.status, "report_id", rep == null ? 0 : rep.id,
                    "report_details", rep == null ? null : m("replay", rep.replay, "status", rep.status),
                    "task_details", m("title", t.title, "create_at", t.createAt, "task_end_time", t.endTime,
                            "contact", t.contact, "telno", t.telno, "status", t.status)));
        }
        return page(out, r);
    }

    /** Readable by the reporter and by the reported accepter. */
    Object Personal_getReportDetails(Req r) {
        Model.User u = user(r);
        Model.Report rep = find(Model.Report.class, r.integer("report_id", "举报不存在"));
        if (rep == null || (rep.userId != u.id && find(Model.Accept.class, rep.acceptId).userId != u.id)) throw fail("举报不存在");
        return m("report_id", rep.id, "content", rep.content, "create_at", rep.createAt,
                "report_result", m("status", rep.status, "replay", rep.replay), "report_image", urls(rep.images, "image_url"));
    }

    Object Personal_getUserMessage(Req r) {
        Model.User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Model.Message msg : newest(Model.Message.class))
            if (msg.userId == u.id)
                out.add(m("message_id", msg.id, "title", msg.title, "create_at", msg.createAt, "is_read", msg.read ? 1 : 0));
        return page(out, r);
    }

    Object Personal_getMessageDetails(Req r) {
        Model.User u = user(r);
        Model.Message msg = find(Model.Message.class, r.integer("message_id", "消息不存在"));
        if (msg == null || msg.userId != u.id) throw fail("消息不存在");
        msg.read = true;
        return m("message_id", msg.id, "title", msg.title, "details", msg.details, "create_at", msg.createAt);
    }

    Object Personal_addFeedback(Req r) {
        Model.Feedback f = new Model.Feedback();
        f.userId = user(r).id;
        f.content = r.need("content", "请输入反馈内容！");
        f.callName = r.need("call_name", "请输入您的称呼！");
        f.telno = r.need("telno", "请输入您的手机号！");
        for (Upload x : r.files(8, "image[]", "image")) f.images.add(b.store(x));
        return m("feedback_id", add(f).id, "image_upload", f.images.size());
    }

    Object Personal_getUserMeal(Req r) {
        Model.User u = user(r);
        return m("overplus", overplus(u), "expires_in", u.mealExpires == 0 ? "" : format(new Date(u.mealExpires)));
    }

    /** An unpaid order priced at config "period"; once paid it adds rules.sms_meal_count reminders. */
    Object Personal_buySmsMeal(Req r) {
        return m("order_id", order(user(r), "sms_meal", 0, Double.parseDouble(config("period")), payMethod(r, "pay_methods")).id);
    }

    Object Personal_getUserFollowWords(Req r) {
        Model.User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Model.Keyword k : b.s.list(Model.Keyword.class)) if (k.userId == u.id) out.add(m("key_id", k.id, "key_words", k.words));
        return out;
    }

    Object Personal_setUserFollowWords(Req r) {
        Model.Keyword k = new Model.Keyword();
        k.userId = user(r).id;
        k.words = r.need("key_words", "请填写需要添加的关键词");
        for (Model.Keyword x : b.s.list(Model.Keyword.class))
            if (x.userId == k.userId && x.words.equals(k.words)) throw fail("该关键词已添加");
        return m("key_id", add(k).id);
    }

    Object Personal_delUserFollowWords(Req r) {
        Model.User u = user(r);
        Model.Keyword k = find(Model.Keyword.class, r.integer("key_id", "关键词不存在"));
        if (k == null || k.userId != u.id) throw fail("关键词不存在");
        b.s.list(Model.Keyword.class).remove(k);
        return null;
    }

    // ================= Deposit, Wallet, billing =================

    Object Deposit_getUserDeposit(Req r) {
        return m("deposit", money(user(r).deposit));
    }

    /** An unpaid order; the deposit grows only when a test marks it paid. */
    Object Deposit_depositRecharge(Req r) {
        Model.User u = user(r);
        int price = r.integer("price", "请选择要充值的金额！");
        if (price <= 0) throw fail("请选择要充值的金额！");
        return m("order_id", order(u, "deposit", 0, price, payMethod(r, "pay_type")).id, "price", price);
    }

    /** The whole deposit moves into the wallet, unless a task of the user is still open or in progress. */
    Object Deposit_depositCash(Req r) {
        Model.User u = user(r);
        if (u.deposit <= 0) throw fail("暂无可退押金");
        for (Model.Accept a : b.s.list(Model.Accept.class))
            if (a.userId == u.id && find(Model.Task.class, a.taskId).status <= 2) throw fail("您有进行中的任务，暂不能退押金");
        for (Model.Task t : b.s.list(Model.Task.class))
            if (t.ownerId == u.id && t.status <= 2) throw fail("您有进行中的任务，暂不能退押金");
        u.balance += u.deposit;
        u.deposit = 0;
        return m("deposit", 0);
    }

    Object Wallet_getUserWallet(Req r) {
        return m("balance", money(user(r).balance));
    }

    Object Wallet_cashDetails(Req r) {
        Model.User u = user(r);
        List<Object> out = new ArrayList<>();
        for (Model.Withdrawal w : newest(Model.Withdrawal.class))
            if (w.userId == u.id)
                out.add(m("id", w.id, "price", money(w.price), "fee", money(w.fee), "status", w.status, "real_name", w.realName,
                        "alipay_no", w.alipayNo, "create_at", w.createAt, "update_at", w.updateAt));
        return page(out, r);
    }

    /** At least config balance_cash, at most the balance; the fee is poundage percent. Stays pending (status 0). */
    Object Wallet_applyCash(Req r) {
        Model.User u = user(r);
        Model.Withdrawal w = new Model.Withdrawal();
        w.realName = r.need("real_name", "请输入真实姓名");
        w.alipayNo = r.need("alipay_no", "请输入支付宝账号");
        w.price = r.number("price", "请输入提现金额");
        double min = Double.parseDouble(config("balance_cash"));
        if (w.price <= 0 || w.price < min) throw fail("提现金额不能少于" + money(min) + "元");
        if (w.price > u.balance) throw fail("余额不足");
        w.fee = Math.round(w.price * Double.parseDouble(config("poundage"))) / 100.0;
        w.userId = u.id;
        u.balance -= w.price;
        return m("cash_id", add(w).id);
    }

    private Model.Order order(Model.User u, String kind, int refId, double amount, int payMethod) {
        Model.Order o = new Model.Order();
        o.userId = u.id;
        o.kind = kind;
        o.refId = refId;
        o.amount = amount;
        o.payMethod = payMethod;
        return add(o);
    }

    void markPaid(int orderId) {
        Model.Order o = find(Model.Order.class, orderId);
        if (o == null || o.paid) throw new IllegalStateException("order " + orderId + " missing or already paid");
        Model.User u = find(Model.User.class, o.userId);
        if (o.kind.equals("deposit")) {
            u.deposit += o.amount;
        } else if (o.kind.equals("sms_meal")) {
            u.overplus = overplus(u) + (int) rule("sms_meal_count");
            u.mealExpires = Math.max(now(), u.mealExpires) + (long) rule("sms_meal_days") * 86400000L;
        } else if (o.kind.equals("dissent")) {
            Model.Dissent d = find(Model.Dissent.class, o.refId);
            d.paid = true;
            d.status = 1;
            d.replay = "等待处理";
        } else {
            Model.Task t = find(Model.Task.class, o.refId);
            if (t.status == 4) throw new IllegalStateException("task " + t.id + " was cancelled");
            t.paid = true;
        }
        o.paid = true;
    }

    // ================= helpers =================

    Model.User userByTel(String telno) {
        for (Model.User u : b.s.list(Model.User.class)) if (u.telno.equals(telno)) return u;
        return null;
    }

    private Model.User userByOpenid(String openid) {
        for (Model.User u : b.s.list(Model.User.class)) if (openid.equals(u.openid)) return u;
        return null;
    }

    /** The user of the field "token"; missing or unknown: code 401. */
    private Model.User user(Req r) {
        String token = r.str("token");
        Model.User u = token == null ? null : b.s.tokens.get(token);
        if (u == null) throw new Fail(401, "TOKEN失效，请重新登录");
        return u;
    }

    private Model.User newUser(String telno) {
        Model.User u = new Model.User();
        u.telno = telno;
        return add(u);
    }

    private String token(Model.User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        b.s.tokens.put(t, u);
        return t;
    }

    private static Map<String, Object> userJson(Model.User u, String token) {
        return m("id", u.id, "telno", u.telno, "nickname", u.nickname, "headimgurl", u.headimgurl,
                "is_complete_register", u.isCompleteRegister, "token", token);
    }

    private Map<String, Object> by(int userId) {
        Model.User u = find(Model.User.class, userId);
        return m("id", u.id, "nickname", u.nickname, "headimgurl", u.headimgurl);
    }

    private static String telno(Req r) {
        String telno = r.need("telno", "请填写手机号");
        if (!telno.matches("1\\d{10}")) throw fail("请填写正确的手机号");
        return telno;
    }

    private static String password(Req r) {
        String p = r.need("password", "请输入密码");
        if (p.length() < 6) throw fail("密码小于6位");
        return p;
    }

    private static int payMethod(Req r, String name) {
        String v = r.str(name);
        if (!"1".equals(v) && !"2".equals(v)) throw fail("请选择支付方式！");
        return Integer.parseInt(v);
    }

    private static boolean authed(Model.User u) {
        return u.auth != null && u.auth.status == 1;
    }

    private static int overplus(Model.User u) {
        return u.mealExpires < now() ? 0 : u.overplus;
    }

    private static int honestType(Req r) {
        int type = r.integer("honest_type", "类型不正确");
        if (type < 1 || type > 4) throw fail("类型不正确");
        return type;
    }

    private Model.Task task(Req r) {
        return byId(Model.Task.class, r.str("task_id"), "任务不存在");
    }

    private Model.Task ownTask(Req r) {
        Model.User u = user(r);
        Model.Task t = task(r);
        if (t.ownerId != u.id) throw fail("任务不存在");
        return t;
    }

    private List<Model.Accept> acceptsOf(Model.Task t) {
        List<Model.Accept> out = new ArrayList<>();
        for (Model.Accept a : b.s.list(Model.Accept.class)) if (a.taskId == t.id) out.add(a);
        return out;
    }

    private Map<String, Object> honestJson(Model.Honest h) {
        int count = 0;
        for (Model.Comment c : b.s.list(Model.Comment.class)) if (c.honestId == h.id) count++;
        return m("honest_id", h.id, "honest_type", h.type, "title", h.title, "address", h.address,
                "longitude", h.longitude, "latitude", h.latitude, "create_at", h.createAt, "honest_comment_count", count);
    }

    private Map<String, Object> commentJson(Model.Comment c) {
        return m("id", c.id, "honest_id", c.honestId, "content", c.content, "create_at", c.createAt, "user_info", by(c.userId),
                "comment_image", urls(c.images, "image_url"), "comment_video", urls(c.videos, "video_url"));
    }

    private Model.Message message(int userId, String title, String details) {
        Model.Message msg = new Model.Message();
        msg.userId = userId;
        msg.title = title;
        msg.details = details;
        return add(msg);
    }

    private String config(String key) {
        JsonElement v = b.content.getAsJsonObject("config").get(key);
        if (v == null) throw fail("配置项不存在");
        return v.getAsString();
    }

    private double rule(String key) {
        return b.content.getAsJsonObject("rules").get(key).getAsDouble();
    }

    /** Stores a new record: gives it the next id and, if it has one, its createAt. */
    @SuppressWarnings("unchecked")
    private <T> T add(T x) {
        try {
            x.getClass().getField("id").setInt(x, ++b.s.seq);
            for (java.lang.reflect.Field f : x.getClass().getFields()) if (f.getName().equals("createAt")) f.set(x, date());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ((List<Object>) b.s.list(x.getClass())).add(x);
        return x;
    }

    private <T> T find(Class<T> type, int id) {
        try {
            for (T x : b.s.list(type)) if (type.getField("id").getInt(x) == id) return x;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private <T> T byId(Class<T> type, String id, String des) {
        T x = id != null && id.matches("\\d{1,9}") ? find(type, Integer.parseInt(id)) : null;
        if (x == null) throw fail(des);
        return x;
    }

    private <T> List<T> newest(Class<T> type) {
        List<T> out = new ArrayList<>(b.s.list(type));
        Collections.reverse(out);
        return out;
    }

    /** page 1.. and pagesize (default 15) from the request. */
    private static List<Object> page(List<Object> all, Req r) {
        int page = r.str("page") == null ? 1 : Math.max(1, r.integer("page", "页码不正确"));
        int size = r.str("pagesize") == null ? 15 : Math.max(1, r.integer("pagesize", "页码不正确"));
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Object> urls(List<String> paths, String key) {
        List<Object> out = new ArrayList<>();
        for (String p : paths) out.add(m(key, p));
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Money as a JSON number: 100 rather than 100.0, cents kept. */
    static Number money(double d) {
        double v = Math.round(d * 100) / 100.0;
        return v == Math.rint(v) ? (Number) Long.valueOf((long) v) : (Number) Double.valueOf(v);
    }

    private static boolean has(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static long now() {
        return new Date().getTime(); // not System.currentTimeMillis(): Robolectric fakes that one in its sandbox
    }

    private static String date() {
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** "yyyy-MM-dd HH:mm" (the app's format) plus some days; "" when the time is not given. */
    private static String plusDays(String time, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return f.format(new Date(f.parse(time).getTime() + days * 86400000L));
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
