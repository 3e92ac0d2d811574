/*
 * Stand-in for the app's backend, which can't be had: the calls of the one endpoint
 * POST /appapi3/index.php, one method per (action, method), answering the reply shapes the app
 * parses. Callers hold the BackendServer lock.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.Db.Coupon;
import stubs.backend.Db.Deal;
import stubs.backend.Db.Load;
import stubs.backend.Db.Log;
import stubs.backend.Db.Msg;
import stubs.backend.Db.User;

final class Api {

    static final int PAGE_SIZE = 10;

    /** 请求参数：没有、空串或 "null" 时为 null */
    static final class P {
        final Map<String, String> m;

        P(Map<String, String> m) {
            this.m = m;
        }

        String get(String k) {
            return m.get(k);
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(m.get(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, num("page", 1));
        }
    }

    static JsonElement call(P p) {
        switch (p.get("action") + "/" + p.get("method")) {
            case "index/startImg": return startImg();
            case "index/getIndex": return getIndex();
            case "index/getList": return getList();
            case "index/dataDisclosure": return dataDisclosure();
            case "index/dataDisclosureMonth": return copy(db().disclosure_month);
            case "index/dataDealsNumbers": return copy(db().deals_numbers);
            case "index/getNotice": return getNotice(p);
            case "index/version": return version();
            case "index/msg": return msg(p);
            case "index/msgInfo": return msgInfo(p);
            case "index/bankLimitNew": return bankLimitNew();
            case "user/checkMobile": return checkMobile(p);
            case "user/regsms": return regsms(p);
            case "user/register": return register(p);
            case "user/updateParentByMobile": return updateParentByMobile(p);
            case "user/login": return login(p);
            case "user/userMoney": return userMoney(p);
            case "user/userStatus": return userStatus(p);
            case "user/getVerifyCode": return getVerifyCode(p);
            case "user/checkPayPwd": return checkPayPwd(p);
            case "user/setPayPwd": return setPayPwd(p);
            case "user/save": return save(p);
            case "user/forgetPwdCode": return forgetPwdCode(p);
            case "user/forgetPwd": return forgetPwd(p);
            case "user/setGestureLock": return setGestureLock(p);
            case "user/touzi": return touzi(p);
            case "user/myDeals": return myDeals(p);
            case "user/dealDetail": return dealDetail(p);
            case "user/listinfo": return listinfo(p);
            case "user/contact": return contact(p);
            case "user/moneyLog": return moneyLog(p);
            case "user/carryLog": return carryLog(p);
            case "user/inchargeLog": return inchargeLog(p);
            case "user/friends": return friends(p);
            case "deals/detail": return dealsDetail(p);
            case "deals/listsPast": return listsPast(p);
            case "deals/listsCate": return listsCate(p);
            case "deals/interestrate": return interestrate(p);
            case "deals/interestrate_use": return interestrateUse(p);
            case "article/getList": return articleList(p);
            case "article/detail": return articleDetail(p);
            case "survey/article_cate": return links(db().disclosure_articles);
            case "survey/about_list": return links(db().about_list);
            default: return obj("no", 0, "msg", "未知的接口 " + p.get("action") + "/" + p.get("method"));
        }
    }

    // ---- index ----

    static JsonElement startImg() {
        JsonArray start = new JsonArray();
        for (String s : db().splash) start.add(abs(s));
        return obj("start", start);
    }

    static JsonElement getIndex() {
        JsonArray banners = new JsonArray();
        for (Db.Banner b : db().banners) {
            banners.add(obj("code", abs(b.img), "url", b.url.isEmpty() ? "" : abs(b.url), "name", b.name));
        }
        return obj("banners", banners);
    }

    static JsonElement getList() {
        JsonArray recommend = new JsonArray();
        for (Deal d : newestFirst(db().deals)) if (d.is_recommend == 1) recommend.add(dealItem(d));
        return obj("recommend", recommend);
    }

    static JsonElement getNotice(P p) {
        List<Db.Notice> all = new ArrayList<>(db().notices);
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (Db.Notice n : page(all, Math.max(1, p.num("p", 1)), Math.max(1, p.num("ps", PAGE_SIZE)))) {
            list.add(obj("id", n.id, "title", n.title, "content", n.content, "create_time", Db.seconds(n.time)));
        }
        return obj("list", list);
    }

    /** 平台数据：注册用户、累计出借与累计回款按当前的用户和出借算，其余照种子数据 */
    static JsonElement dataDisclosure() {
        JsonObject o = db().disclosure.deepCopy();
        BigDecimal lent = BigDecimal.ZERO, repaid = BigDecimal.ZERO;
        for (Load l : db().loads) {
            lent = lent.add(l.money);
            for (Db.Repay r : Db.plan(db().deal(l.deal_id), l)) {
                if (r.paid) repaid = repaid.add(r.interest).add(r.principal);
            }
        }
        o.addProperty("user_count", String.valueOf(db().users.size()));
        o.addProperty("load_count", Db.plain(lent));
        o.addProperty("loan_money", Db.plain(lent));
        o.addProperty("total_repay_money", Db.plain(repaid));
        o.addProperty("repay_money", Db.plain(repaid));
        return o;
    }

    static JsonElement version() {
        Db.Version v = db().version;
        return obj("version", v.version, "url", abs(v.apk), "info", v.info);
    }

    static JsonElement msg(P p) {
        JsonArray list = new JsonArray();
        for (int i = db().messages.size() - 1; i >= 0; i--) {
            Msg m = db().messages.get(i);
            if (m.uid.equals(p.get("uid"))) {
                list.add(obj("id", m.id, "title", m.title, "content", m.content, "is_read", String.valueOf(m.is_read),
                        "create_time", Db.seconds(m.time)));
            }
        }
        return obj("list", list);
    }

    static JsonElement msgInfo(P p) {
        for (Msg m : db().messages) {
            if (m.id.equals(p.get("id")) && m.uid.equals(p.get("uid"))) {
                m.is_read = 1;
                return obj("no", 1, "title", m.title, "content", m.content, "create_time", Db.seconds(m.time));
            }
        }
        return obj("no", 0, "msg", "消息不存在");
    }

    static JsonElement bankLimitNew() {
        JsonObject r = new JsonObject();
        for (String kind : new String[]{"recharge", "withdraw"}) {
            JsonObject groups = obj("first", new JsonArray(), "second", new JsonArray());
            for (Db.Bank b : db().banks) {
                String logo = abs(b.logo);
                groups.getAsJsonArray(b.group).add(obj("c_name", b.c_name, "e_name", b.e_name, "logo_small", logo,
                        "logo_middle", logo, "log_large", logo, "single_limit", b.single_limit, "total_limit", b.total_limit));
            }
            r.add(kind, groups);
        }
        return r;
    }

    // ---- user: 注册、登录、密码 ----

    static JsonElement checkMobile(P p) {
        boolean registered = db().userByMobile(String.valueOf(p.get("mobile"))) != null;
        return obj("no", registered ? 1 : 0, "msg", registered ? "该手机号已注册" : "该手机号未注册");
    }

    static JsonElement regsms(P p) {
        String mobile = p.get("mobile");
        if (!isMobile(mobile)) return obj("status", 0, "info", "手机号码格式不正确");
        if (db().userByMobile(mobile) != null) return obj("status", 0, "info", "该手机号已注册");
        BackendServer.sendSms(mobile, "regsms");
        return obj("status", 1, "info", "验证码已发送");
    }

    static JsonElement register(P p) {
        String mobile = p.get("mobile"), pwd = p.get("user_pwd");
        String error = !isMobile(mobile) ? "手机号码格式不正确"
                : db().userByMobile(mobile) != null ? "该手机号已注册"
                : pwd == null || pwd.length() < 6 ? "密码长度不能少于6位"
                : !pwd.equals(p.get("user_pwd_confirm")) ? "两次输入的密码不一致"
                : !BackendServer.checkSms(mobile, "regsms", p.get("verify")) ? "短信验证码错误" : null;
        if (error != null) return obj("no", 0, "msg", error);
        User u = new User();
        u.uid = Db.nextId(db().users, x -> x.uid);
        u.mobile = mobile;
        u.user_name = mobile;
        u.password = pwd;
        u.time = Db.now();
        User inviter = p.get("referer") == null ? null : db().userByMobile(p.get("referer"));
        if (inviter != null) u.parent = inviter.uid;
        db().users.add(u);
        return obj("no", 1, "msg", "注册成功", "uid", u.uid, "user_name", u.user_name, "has_pay_pwd", 0);
    }

    static JsonElement updateParentByMobile(P p) {
        User u = db().user(p.get("uid")), inviter = db().userByMobile(String.valueOf(p.get("mobile")));
        String error = u == null ? "用户不存在"
                : inviter == null ? "邀请人不存在"
                : inviter == u ? "不能填写自己的手机号"
                : !u.parent.isEmpty() ? "已填写过邀请人" : null;
        if (error != null) return obj("no", 0, "msg", error);
        u.parent = inviter.uid;
        return obj("no", 1, "msg", "提交成功");
    }

    static JsonElement login(P p) {
        User u = db().userByMobile(String.valueOf(p.get("username")));
        if (u == null) return obj("no", 0, "msg", "该手机号未注册", "user_login_status", 0);
        if (!u.password.equals(p.get("password"))) return obj("no", 0, "msg", "密码错误", "user_login_status", 0);
        return obj("no", 1, "msg", u.status == 1 ? "登录成功" : "账户已被冻结", "user_login_status", u.status,
                "uid", u.uid, "mobile", u.bank_mobile, "user_name", u.user_name,
                "user_money", Db.plain(u.money), "user_money_format", Db.micrometer(u.money),
                "real_name", u.real_name, "idno", u.idno, "gesture_lock", u.gesture_lock,
                "has_pay_pwd", u.pay_password.isEmpty() ? 0 : 1, "bank_name", u.bank_name, "bankcard", u.bankcard,
                "is_qianyue", u.is_qianyue, "detection_type", u.detection_type);
    }

    static JsonElement getVerifyCode(P p) {
        User u = db().user(p.get("uid"));
        if (u == null) return msgs("0", "用户不存在");
        BackendServer.sendSms(u.mobile, "getVerifyCode");
        return msgs("1", "验证码已发送");
    }

    static JsonElement checkPayPwd(P p) {
        User u = db().user(p.get("uid"));
        String pwd = p.get("paypassword");
        String error = u == null ? "用户不存在"
                : !isPayPwd(pwd) ? "支付密码必须是6位数字"
                : !pwd.equals(p.get("paypwdconfirm")) ? "两次输入的支付密码不一致"
                : !BackendServer.checkSms(u.mobile, "getVerifyCode", p.get("verify")) ? "短信验证码错误" : null;
        if (error != null) return msgs("0", error);
        u.pay_password = pwd;
        return msgs("1", "支付密码修改成功");
    }

    static JsonElement setPayPwd(P p) {
        User u = db().user(p.get("uid"));
        String pwd = p.get("paypassword");
        String error = u == null ? "用户不存在"
                : !u.pay_password.isEmpty() ? "支付密码已设置"
                : !isPayPwd(pwd) ? "支付密码必须是6位数字"
                : !pwd.equals(p.get("paypwdconfirm")) ? "两次输入的支付密码不一致" : null;
        if (error != null) return obj("no", 0, "msg", error);
        u.pay_password = pwd;
        return obj("no", 1, "msg", "设置成功");
    }

    static JsonElement save(P p) {
        User u = db().user(p.get("uid"));
        String pwd = p.get("password");
        String error = u == null ? "用户不存在"
                : !u.password.equals(p.get("old_password")) ? "原密码错误"
                : pwd == null || pwd.length() < 6 ? "新密码长度不能少于6位"
                : !BackendServer.checkSms(u.mobile, "getVerifyCode", p.get("verifycode")) ? "短信验证码错误" : null;
        if (error != null) return msgs("0", error);
        u.password = pwd;
        return msgs("1", "密码修改成功");
    }

    static JsonElement forgetPwdCode(P p) {
        User u = db().userByMobile(String.valueOf(p.get("mobile")));
        if (u == null) return obj("status", 0, "info", "该手机号未注册");
        BackendServer.sendSms(u.mobile, "forgetPwdCode");
        return obj("status", 1, "info", "验证码已发送");
    }

    static JsonElement forgetPwd(P p) {
        User u = db().userByMobile(String.valueOf(p.get("mobile")));
        String pwd = p.get("pwd_m");
        String error = u == null ? "该手机号未注册"
                : pwd == null || pwd.length() < 6 ? "密码长度不能少于6位"
                : !BackendServer.checkSms(u.mobile, "forgetPwdCode", p.get("sms_code")) ? "短信验证码错误" : null;
        if (error != null) return msgs("0", error);
        u.password = pwd;
        return msgs("1", "密码修改成功");
    }

    /** 手势密码，"0" 为关闭；登录应答的 gesture_lock 即此值 */
    static JsonElement setGestureLock(P p) {
        User u = db().user(p.get("uid"));
        String lock = p.get("gesture_lock");
        if (u == null) return obj("no", 0, "msg", "用户不存在");
        if (lock == null || !lock.matches("0|[0-8]{4,9}")) return obj("no", 0, "msg", "手势密码格式不正确");
        u.gesture_lock = lock;
        return obj("no", 1, "msg", "设置成功");
    }

    // ---- user: 资金 ----

    static JsonElement userMoney(P p) {
        User u = db().user(p.get("uid"));
        if (u == null) {
            u = new User();
            u.uid = u.mobile = "";
        }
        BigDecimal waitMoney = BigDecimal.ZERO, waitEarnings = BigDecimal.ZERO, earned = BigDecimal.ZERO,
                invested = BigDecimal.ZERO, raising = BigDecimal.ZERO;
        for (Load l : db().loads) {
            if (!l.uid.equals(u.uid)) continue;
            Deal d = db().deal(l.deal_id);
            BigDecimal income = Db.income(d, l);
            invested = invested.add(l.money);
            earned = earned.add(income);
            if (d.status == 1 || d.status == 2 || d.status == 4) {
                waitEarnings = waitEarnings.add(Db.interest(d, l).subtract(income));
            }
            if (d.status == 4) waitMoney = waitMoney.add(l.money);
            if (d.status == 1 || d.status == 2) raising = raising.add(l.money);
        }
        // 出借中、待收本金、待收收益、已获收益与余额五项相加即资产总额
        BigDecimal balance = Db.money(u.money),
                total = Db.money(balance.add(raising).add(waitMoney).add(waitEarnings).add(earned));
        return obj("no", u.uid.isEmpty() ? 0 : 1, "mobile", u.mobile, "mobileBank", u.bank_mobile, "bankcard", u.bankcard,
                "zhanghuyver", balance, "keyongyver", total, "zhye", total, "totalBalance", total,
                "zaitouzijin", Db.plain(raising.add(waitMoney)), "chongzhizhong", 0, "waitMoney", Db.money(waitMoney),
                "waitEarnings", Db.money(waitEarnings), "keyong", balance, "tixianmoney", balance, "availableBalance", balance,
                "dmoney", Db.money(earned), "total_interest", Db.plain(earned), "total_invest", Db.money(invested),
                "deal_ing_money", Db.money(raising), "user_level", 0);
    }

    static JsonElement userStatus(P p) {
        User u = db().user(p.get("uid"));
        if (u == null) return obj("is_read", 0, "is_bank", 0, "pay_passwd", 0, "no", 0);
        int unread = 0;
        for (Msg m : db().messages) if (m.uid.equals(u.uid) && m.is_read == 0) unread++;
        return obj("is_read", unread > 0 ? 1 : 0, "is_bank", u.bankcard.isEmpty() ? 0 : 1,
                "pay_passwd", u.pay_password.isEmpty() ? 0 : 1, "no", 1);
    }

    static JsonElement touzi(P p) {
        User u = db().user(p.get("uid"));
        Deal d = db().deal(String.valueOf(p.get("id")));
        BigDecimal money;
        try {
            money = new BigDecimal(p.get("money").trim());
        } catch (RuntimeException e) {
            money = null;
        }
        Coupon c = p.get("interestrate_id") == null ? null : db().coupon(p.get("interestrate_id"));
        String error = u == null ? "请先登录"
                : d == null ? "标的不存在"
                : d.status != 1 ? "该标的已停止出借"
                : u.pay_password.isEmpty() ? "请先设置支付密码"
                : !u.pay_password.equals(p.get("paypwd")) ? "支付密码错误"
                : money == null || money.signum() <= 0 || money.stripTrailingZeros().scale() > 0 ? "出借金额必须是正整数"
                : money.compareTo(db().remaining(d)) > 0 ? "出借金额超过剩余可投金额"
                : money.compareTo(d.min_loan_money) < 0 && money.compareTo(db().remaining(d)) != 0 ? "出借金额不能低于起投金额"
                : money.compareTo(u.money) > 0 ? "账户余额不足"
                : p.get("interestrate_id") != null && !usable(c, u, d, money) ? "加息券不可用" : null;
        if (error != null) return msgs("0", error);
        Load l = new Load();
        l.id = Db.nextId(db().loads, x -> x.id);
        l.deal_id = d.id;
        l.uid = u.uid;
        l.money = money;
        l.time = Db.now();
        if (c != null) {
            l.coupon_id = c.id;
            l.coupon_rate = c.rate;
            c.status = 2;
            c.load_id = l.id;
        }
        db().loads.add(l);
        u.money = u.money.subtract(money);
        d.load_money = d.load_money.add(money);
        if (db().remaining(d).signum() == 0) {
            d.status = 2;
            d.success_time = Db.ymd(l.time);
        }
        addLog(db().money_log, u, money.negate(), "出借“" + d.name + "”");
        Msg m = new Msg();
        m.id = Db.nextId(db().messages, x -> x.id);
        m.uid = u.uid;
        m.title = "出借成功";
        m.content = "您已成功出借“" + d.name + "”" + Db.plain(money) + "元，预期收益" + Db.plain(Db.interest(d, l)) + "元。";
        m.time = l.time;
        db().messages.add(m);
        return msgs("1", "出借成功");
    }

    /** 记一笔流水（资金、充值或提现） */
    static Log addLog(List<Log> logs, User u, BigDecimal money, String memo) {
        Log g = new Log();
        g.id = Db.nextId(logs, x -> x.id);
        g.uid = u.uid;
        g.time = Db.now();
        g.money = money;
        g.memo = memo;
        logs.add(g);
        return g;
    }

    static JsonElement moneyLog(P p) {
        JsonArray r = new JsonArray();
        for (Log g : page(userLogs(db().money_log, p.get("uid")), p.page(), PAGE_SIZE)) {
            String money = (g.money.signum() > 0 ? "+" : "") + Db.plain(g.money);
            r.add(obj("id", g.id, "create_time_ymd", Db.ymd(g.time), "money", money, "memo", g.memo));
        }
        return r;
    }

    static JsonElement carryLog(P p) {
        JsonArray r = new JsonArray();
        for (Log g : page(userLogs(db().withdraw_log, p.get("uid")), p.page(), PAGE_SIZE)) {
            r.add(obj("id", g.id, "create_date", Db.ymdhm(g.time), "money", Db.plain(g.money), "pingzheng", g.sn,
                    "status_format", g.status));
        }
        return r;
    }

    static JsonElement inchargeLog(P p) {
        JsonArray r = new JsonArray();
        for (Log g : page(userLogs(db().recharge_log, p.get("uid")), p.page(), PAGE_SIZE)) {
            r.add(obj("id", g.id, "pay_date", Db.ymdhm(g.time), "money_format", Db.micrometer(g.money) + "元",
                    "notice_sn", g.sn, "is_paid_format", g.status));
        }
        return r;
    }

    static List<Log> userLogs(List<Log> logs, String uid) {
        List<Log> r = new ArrayList<>();
        for (int i = logs.size() - 1; i >= 0; i--) if (logs.get(i).uid.equals(uid)) r.add(logs.get(i));
        return r;
    }

    static JsonElement friends(P p) {
        JsonArray list = new JsonArray();
        for (User f : db().users) {
            if (p.get("uid") != null && f.parent.equals(p.get("uid"))) {
                list.add(obj("user_name", mask(f.user_name), "mobile", mask(f.mobile), "create_time", Db.seconds(f.time)));
            }
        }
        return obj("list", list);
    }

    // ---- user: 我的出借 ----

    static JsonElement myDeals(P p) {
        String type = String.valueOf(p.get("type"));
        List<Load> mine = new ArrayList<>();
        for (int i = db().loads.size() - 1; i >= 0; i--) {
            Load l = db().loads.get(i);
            int s = db().deal(l.deal_id).status;
            boolean match = type.equals("invite") ? s == 1 || s == 2 : type.equals("ing") ? s == 4 : type.equals("over") && s == 5;
            if (match && l.uid.equals(p.get("uid"))) mine.add(l);
        }
        List<Load> rows = page(mine, p.page(), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (Load l : rows) {
            Deal d = db().deal(l.deal_id);
            BigDecimal income = Db.income(d, l);
            list.add(obj("id", d.id, "load_id", l.id, "name", d.name, "status", loadStatus(d), "rate", Db.plain(d.rate),
                    "repay_time", String.valueOf(d.repay_time), "repay_time_type", d.repay_time_type,
                    "borrow_amount", Db.plain(l.money), "has_income", Db.plain(income),
                    "not_income", Db.plain(Db.interest(d, l).subtract(income))));
        }
        return obj("count", String.valueOf(mine.size()), "list", rows.isEmpty() ? JsonNull.INSTANCE : list);
    }

    /** 出借状态：0 等材料 1 进行中 2 已满标 3 已流标 4 还款中 5 已还清 6 等待银行审核 */
    static String loadStatus(Deal d) {
        return d.status == 8 ? "3" : String.valueOf(d.status);
    }

    /** uid 名下的出借记录；id（标的）给出时须一致 */
    static Load myLoad(P p) {
        Load l = db().load(String.valueOf(p.get("load_id")));
        if (l == null || !l.uid.equals(p.get("uid")) || (p.get("id") != null && !l.deal_id.equals(p.get("id")))) return null;
        return l;
    }

    static JsonElement dealDetail(P p) {
        Load l = myLoad(p);
        if (l == null) return obj("no", 0, "msg", "出借记录不存在");
        Deal d = db().deal(l.deal_id);
        BigDecimal interest = Db.interest(d, l);
        JsonElement ref = new JsonPrimitive("");
        if (d.status == 4 || d.status == 5) {
            JsonArray rows = new JsonArray();
            for (Db.Repay r : Db.plan(d, l)) {
                rows.add(obj("time", Db.ymd(r.date), "jine", Db.plain(r.interest.add(r.principal)),
                        "zhuangtai", r.paid ? "已还" : "待还"));
            }
            ref = obj("load", rows);
        }
        return obj("no", 1, "load_list", loadList(d), "article_id", String.valueOf(d.article_id),
                "view_info_content", d.description, "name", d.name, "money", Db.plain(l.money),
                "except_income", Db.plain(interest), "income", Db.plain(Db.income(d, l)),
                "repay_start_time", d.repay_start_time.isEmpty() ? "待定" : d.repay_start_time,
                "repay_end_time", d.repay_end_time.isEmpty() ? "待定" : d.repay_end_time,
                "repay_time", String.valueOf(d.repay_time), "repay_time_type", d.repay_time_type,
                "status", loadStatus(d), "loantype", d.loantypename, "rate", Db.plain(d.rate), "refDetail", ref);
    }

    static JsonElement listinfo(P p) {
        JsonArray r = new JsonArray();
        Load l = myLoad(p);
        if (l == null) return r;
        for (int i = 0; i < db().contracts.size(); i++) {
            r.add(obj("name", db().contracts.get(i).title, "url", BackendServer.HOST + "index.php?ctl=contract&act=show&doc=" + i
                    + "&load_id=" + l.id + "&uid=" + l.uid));
        }
        return r;
    }

    static JsonElement contact(P p) {
        JsonArray r = new JsonArray();
        Load l = db().load(String.valueOf(p.get("id")));
        if (l != null && l.uid.equals(p.get("uid"))) r.add(obj("info", Pages.contract(0, l)));
        return r;
    }

    // ---- deals ----

    static JsonElement dealsDetail(P p) {
        Deal d = db().deal(String.valueOf(p.get("id")));
        if (d == null) return obj("no", 0, "msg", "标的不存在");
        JsonObject r = dealItem(d);
        r.addProperty("no", 1);
        r.addProperty("cate_id", d.cate_id);
        r.addProperty("status", String.valueOf(d.status));
        r.addProperty("repay_time", String.valueOf(d.repay_time));
        r.addProperty("repay_time_type", d.repay_time_type);
        r.addProperty("borrow_amount_format", Db.micrometer(d.borrow_amount) + "元");
        r.addProperty("need", "¥" + Db.micrometer(db().remaining(d)) + "元");
        r.addProperty("article_id", d.article_id);
        r.add("load_list", loadList(d));
        r.addProperty("description", d.description);
        r.addProperty("introduce", d.introduce);
        r.addProperty("risk_control", d.risk_control);
        r.addProperty("basic_situation", d.basic_situation);
        r.add("deal_progress", obj("start_time", d.start_time, "success_time", d.success_time,
                "repay_start_time", d.repay_start_time, "repay_end_time", d.repay_end_time));
        return r;
    }

    static JsonElement listsPast(P p) {
        JsonArray r = new JsonArray();
        for (Deal d : page(newestFirst(db().deals), p.page(), PAGE_SIZE)) r.add(dealItem(d));
        return r;
    }

    static JsonElement listsCate(P p) {
        Map<String, JsonArray> now = new LinkedHashMap<>();
        List<Deal> past = new ArrayList<>();
        for (Deal d : newestFirst(db().deals)) {
            if (d.status != 1) {
                past.add(d);
                continue;
            }
            if (!now.containsKey(d.cat_name)) now.put(d.cat_name, new JsonArray());
            now.get(d.cat_name).add(dealItem(d));
        }
        JsonArray dealNow = new JsonArray(), dealPast = new JsonArray();
        for (Map.Entry<String, JsonArray> e : now.entrySet()) dealNow.add(obj("cat_name", e.getKey(), "deals", e.getValue()));
        for (Deal d : page(past, p.page(), PAGE_SIZE)) dealPast.add(dealItem(d));
        return obj("dealNow", dealNow, "dealPast", dealPast);
    }

    static JsonElement interestrate(P p) {
        List<Coupon> mine = new ArrayList<>();
        for (Coupon c : db().coupons) if (c.uid.equals(p.get("uid"))) mine.add(c);
        Collections.sort(mine, (a, b) -> {
            int s = couponStatus(a).compareTo(couponStatus(b));
            return s != 0 ? s : Integer.parseInt(b.id) - Integer.parseInt(a.id);
        });
        JsonArray r = new JsonArray();
        for (Coupon c : page(mine, p.page(), PAGE_SIZE)) r.add(couponItem(c));
        return r;
    }

    static JsonElement interestrateUse(P p) {
        JsonArray r = new JsonArray();
        User u = db().user(p.get("uid"));
        Deal d = db().deal(String.valueOf(p.get("deal_id")));
        BigDecimal money = new BigDecimal(p.num("money", 0));
        for (Coupon c : db().coupons) if (usable(c, u, d, money)) r.add(couponItem(c));
        return r;
    }

    /** 加息券状态：1 可用 2 已使用 3 已过期 */
    static String couponStatus(Coupon c) {
        if (c.status == 1 && Db.date(c.end_time).getTime() < System.currentTimeMillis()) return "3";
        return String.valueOf(c.status);
    }

    static boolean usable(Coupon c, User u, Deal d, BigDecimal money) {
        return c != null && u != null && d != null && c.uid.equals(u.uid) && couponStatus(c).equals("1")
                && money.compareTo(c.min_money) >= 0 && Db.months(d) >= c.min_months
                && ("付息还本".equals(d.loantypename) || "到期还本息".equals(d.loantypename));
    }

    static JsonObject couponItem(Coupon c) {
        return obj("id", c.id, "rate", Db.plain(c.rate), "money_info", "单笔出借≥" + c.min_money.toPlainString() + "元",
                "time_info", c.min_months > 0 ? "期限≥" + c.min_months + "个月" : "期限不限",
                "end_time", Db.seconds(c.end_time), "status", couponStatus(c));
    }

    // ---- article, survey ----

    static JsonElement articleList(P p) {
        JsonArray r = new JsonArray();
        for (Db.Article a : page(db().articles, p.page(), PAGE_SIZE)) {
            r.add(obj("id", a.id, "title", a.title, "brief", a.brief, "icon", abs(a.icon), "rel_url", abs(a.url)));
        }
        return r;
    }

    static JsonElement articleDetail(P p) {
        for (Db.Article a : db().articles) {
            if (a.id.equals(p.get("id"))) return obj("no", 1, "id", a.id, "title", a.title, "brief", a.brief);
        }
        return obj("no", 0, "msg", "活动不存在", "title", "");
    }

    static JsonElement links(List<Db.Link> links) {
        JsonArray r = new JsonArray();
        for (Db.Link l : links) r.add(obj("name", l.name, "url", l.url));
        return r;
    }

    // ---- 共用 ----

    static Db db() {
        return BackendServer.db;
    }

    /** 列表里的一个标的（首页推荐、产品列表、分类列表和详情共用） */
    static JsonObject dealItem(Deal d) {
        BigDecimal point = d.load_money.divide(d.borrow_amount, 4, RoundingMode.DOWN);
        return obj("id", d.id, "name", d.name, "cat_name", d.cat_name, "rate", Db.plain(d.rate),
                "rate_extra", Db.plain(d.rate_extra), "repay_time", d.repay_time + d.repay_time_type,
                "min_loan_money", d.min_loan_money.toPlainString(), "borrow_amount", Db.plain(d.borrow_amount),
                "shengyu", Db.plain(db().remaining(d)), "loantypename", d.loantypename, "status", d.status,
                "point", point.toPlainString(), "progress_point", point.movePointRight(2).stripTrailingZeros().toPlainString(),
                "is_recommend", String.valueOf(d.is_recommend));
    }

    /** 标的的出借记录 */
    static JsonArray loadList(Deal d) {
        JsonArray r = new JsonArray();
        for (int i = db().loads.size() - 1; i >= 0; i--) {
            Load l = db().loads.get(i);
            if (l.deal_id.equals(d.id)) {
                r.add(obj("name", mask(db().user(l.uid).user_name), "money", Db.plain(l.money), "time", Db.ymdhm(l.time)));
            }
        }
        return r;
    }

    static List<Deal> newestFirst(List<Deal> deals) {
        List<Deal> r = new ArrayList<>(deals);
        Collections.sort(r, (a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        return r;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** 数据里的相对地址补上本服务器地址 */
    static String abs(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : BackendServer.HOST + url.replaceFirst("^/", "");
    }

    /** 138****0000 */
    static String mask(String s) {
        return s.length() >= 7 ? s.substring(0, 3) + "****" + s.substring(s.length() - 4) : s.charAt(0) + "**";
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static boolean isPayPwd(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** [{"msg":..,"no":..}]：数组形式的应答 */
    static JsonArray msgs(String no, String msg) {
        JsonArray r = new JsonArray();
        r.add(obj("msg", msg, "no", no));
        return r;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonElement copy(JsonObject o) {
        return o.deepCopy();
    }
}
