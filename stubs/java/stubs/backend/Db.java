/*
 * Stand-in for the app's backend, which can't be had: the server's state (users, deals,
 * investments, coupons, logs, messages and the shown content), loaded from stubs/data/seed.json
 * and kept in memory, with the money and date arithmetic the calls share.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

final class Db {

    static final class User {
        String uid, mobile, password, user_name, pay_password = "", real_name = "", idno = "",
                bank_name = "", bankcard = "", bank_mobile = "", is_qianyue = "0", gesture_lock = "0",
                detection_type = "", parent = "", time;
        int status = 1;
        BigDecimal money = BigDecimal.ZERO;
    }

    static final class Deal {
        String id, name, cat_name, cate_id, loantypename, repay_time_type, start_time, success_time = "",
                repay_start_time = "", repay_end_time = "", description, introduce, risk_control, basic_situation;
        int status, repay_time, article_id, is_recommend;
        BigDecimal rate, rate_extra = BigDecimal.ZERO, borrow_amount, min_loan_money;
        transient BigDecimal load_money = BigDecimal.ZERO;
    }

    /** 一笔出借 */
    static final class Load {
        String id, deal_id, uid, time, coupon_id = "";
        BigDecimal money, coupon_rate = BigDecimal.ZERO;
    }

    static final class Coupon {
        String id, uid, end_time, load_id = "";
        BigDecimal rate, min_money;
        int min_months, status = 1;
    }

    /** 资金流水、充值记录、提现记录共用 */
    static final class Log {
        String id, uid, time, memo = "", sn = "", status = "";
        BigDecimal money;
    }

    static final class Msg {
        String id, uid, title, content, time;
        int is_read;
    }

    static final class Notice {
        String id, title, content, time;
    }

    static final class Banner {
        String img, url, name;
    }

    static final class Article {
        String id, title, brief, icon, url;
    }

    static final class Link {
        String name, url;
    }

    static final class Bank {
        String c_name, e_name, logo, single_limit, total_limit, group;
    }

    static final class Page {
        String title, body;
    }

    static final class Question {
        String q;
        List<String> options;
        List<Integer> scores;
    }

    static final class Level {
        int min;
        String label;
    }

    static final class Version {
        String version, apk, info;
    }

    /** 还款计划的一期 */
    static final class Repay {
        Date date;
        BigDecimal interest, principal;
        boolean paid;
    }

    List<User> users = new ArrayList<>();
    List<Deal> deals = new ArrayList<>();
    List<Load> loads = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Log> money_log = new ArrayList<>(), recharge_log = new ArrayList<>(), withdraw_log = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Article> articles = new ArrayList<>();
    List<String> splash = new ArrayList<>();
    List<Link> disclosure_articles = new ArrayList<>(), about_list = new ArrayList<>();
    List<Bank> banks = new ArrayList<>();
    List<Page> contracts = new ArrayList<>();
    List<Question> risk_questions = new ArrayList<>();
    List<Level> risk_levels = new ArrayList<>();
    Map<String, Page> pages;
    JsonObject disclosure, disclosure_month, deals_numbers;
    Version version;

    static Db load(File dir) {
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            Db db = new Gson().fromJson(r, Db.class);
            for (Load l : db.loads) {
                Deal d = db.deal(l.deal_id);
                d.load_money = d.load_money.add(l.money);
            }
            return db;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed data in " + dir.getAbsolutePath(), e);
        }
    }

    User user(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    Deal deal(String id) {
        for (Deal d : deals) if (d.id.equals(id)) return d;
        return null;
    }

    Load load(String id) {
        for (Load l : loads) if (l.id.equals(id)) return l;
        return null;
    }

    Coupon coupon(String id) {
        for (Coupon c : coupons) if (c.id.equals(id)) return c;
        return null;
    }

    /** 下一个编号：现有最大编号加一 */
    static <T> String nextId(List<T> list, Function<T, String> id) {
        int max = 0;
        for (T o : list) max = Math.max(max, Integer.parseInt(id.apply(o)));
        return String.valueOf(max + 1);
    }

    BigDecimal remaining(Deal d) {
        return d.borrow_amount.subtract(d.load_money);
    }

    /** 期限折合的月数（按天的标的向上取整） */
    static int months(Deal d) {
        return "个月".equals(d.repay_time_type) ? d.repay_time : (d.repay_time + 29) / 30;
    }

    /** 年化利率：标的利率 + 平台加息 + 加息券 */
    static BigDecimal yearRate(Deal d, Load l) {
        return d.rate.add(d.rate_extra).add(l.coupon_rate);
    }

    /** 到期应得的全部利息 */
    static BigDecimal interest(Deal d, Load l) {
        BigDecimal r = l.money.multiply(yearRate(d, l)).divide(BigDecimal.valueOf(100));
        if ("个月".equals(d.repay_time_type)) {
            return money(r.multiply(BigDecimal.valueOf(d.repay_time)).divide(BigDecimal.valueOf(12), 10, RoundingMode.HALF_UP));
        }
        return money(r.multiply(BigDecimal.valueOf(d.repay_time)).divide(BigDecimal.valueOf(365), 10, RoundingMode.HALF_UP));
    }

    /**
     * 还款计划：付息还本按月付息、最后一期还本，其余一次还本付息。起息日为标的起息日，未起息时为出借日；
     * 已回款的标全部已还，还款中的标到期的各期已还。
     */
    static List<Repay> plan(Deal d, Load l) {
        List<Repay> rows = new ArrayList<>();
        Calendar c = Calendar.getInstance(ZONE);
        c.setTime(date(d.repay_start_time.isEmpty() ? l.time : d.repay_start_time));
        BigDecimal total = interest(d, l);
        int n = "付息还本".equals(d.loantypename) && "个月".equals(d.repay_time_type) ? d.repay_time : 1;
        BigDecimal each = total.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= n; i++) {
            Repay r = new Repay();
            if (n > 1) {
                c.add(Calendar.MONTH, 1);
            } else if ("个月".equals(d.repay_time_type)) {
                c.add(Calendar.MONTH, d.repay_time);
            } else {
                c.add(Calendar.DAY_OF_MONTH, d.repay_time);
            }
            r.date = c.getTime();
            r.interest = i < n ? each : total.subtract(each.multiply(BigDecimal.valueOf(n - 1)));
            r.principal = i < n ? BigDecimal.ZERO : l.money;
            r.paid = d.status == 5 || (d.status == 4 && r.date.getTime() <= now);
            rows.add(r);
        }
        return rows;
    }

    /** 已获收益 */
    static BigDecimal income(Deal d, Load l) {
        BigDecimal s = BigDecimal.ZERO;
        for (Repay r : plan(d, l)) if (r.paid) s = s.add(r.interest);
        return s;
    }

    // ---- 金额与时间 ----

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static String plain(BigDecimal v) {
        return money(v).toPlainString();
    }

    static String micrometer(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(money(v));
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f;
    }

    /** 数据里的时间是 "yyyy-MM-dd"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd HH:mm:ss" */
    static Date date(String s) {
        String p = s.length() <= 10 ? "yyyy-MM-dd" : s.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
        try {
            return format(p).parse(s);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time " + s, e);
        }
    }

    static String seconds(String s) {
        return String.valueOf(date(s).getTime() / 1000);
    }

    static String ymd(Date d) {
        return format("yyyy-MM-dd").format(d);
    }

    static String ymd(String s) {
        return ymd(date(s));
    }

    static String ymdhm(String s) {
        return format("yyyy-MM-dd HH:mm").format(date(s));
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
