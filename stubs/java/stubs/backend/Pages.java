/*
 * Stand-in for the app's backend, which can't be had: the web pages the app opens in WebViews.
 * The depository's pages (index.php?ctl=aboutfee&act=bangka|app_qianyue|a_chongzhi|a_tixian&uid=…)
 * and the risk assessment (act=fengxian) answer a plain form; submitting it (GET or POST with
 * submit=1) binds the card, signs, recharges, withdraws or sets the risk level. Also the deal's
 * public information (ctl=mobile&act=deal_content&id=…), the contract documents (ctl=contract) and
 * the plain pages /appapi3/<name>.html of the seed data. Callers hold the BackendServer lock.
 */
package stubs.backend;

import java.math.BigDecimal;

import stubs.backend.Db.Deal;
import stubs.backend.Db.Load;
import stubs.backend.Db.User;

final class Pages {

    /** The page for path, or null when there is none. */
    static String page(String path, Api.P p) {
        if (path.startsWith("/appapi3/") && path.endsWith(".html")) {
            Db.Page page = db().pages.get(path.substring(9, path.length() - 5));
            return page == null ? null : doc(page.title, page.body);
        }
        if (!path.equals("/index.php")) return null;
        String route = p.get("ctl") + "/" + p.get("act");
        if (route.equals("mobile/deal_content")) return dealContent(db().deal(String.valueOf(p.get("id"))));
        if (route.equals("contract/show")) {
            Load l = db().load(String.valueOf(p.get("load_id")));
            int doc = p.num("doc", -1);
            return l == null || !l.uid.equals(p.get("uid")) || doc < 0 || doc >= db().contracts.size() ? null : contract(doc, l);
        }
        if (!"aboutfee".equals(p.get("ctl"))) return null;
        User u = db().user(p.get("uid"));
        if (u == null) return doc("提示", "<p>用户不存在，请先登录</p>");
        boolean submit = p.get("submit") != null;
        switch (String.valueOf(p.get("act"))) {
            case "bangka": return bangka(u, p, submit);
            case "app_qianyue": return qianyue(u, p, submit);
            case "a_chongzhi": return chongzhi(u, p, submit);
            case "a_tixian": return tixian(u, p, submit);
            case "fengxian": return fengxian(u, p, submit);
            default: return null;
        }
    }

    static String notFound() {
        return doc("页面不存在", "<p>页面不存在</p>");
    }

    // ---- 存管页面 ----

    /** 开户绑卡：真实姓名、身份证号、银行、卡号、银行预留手机号 */
    static String bangka(User u, Api.P p, boolean submit) {
        String error = null;
        if (submit) {
            error = p.get("real_name") == null ? "请填写真实姓名"
                    : p.get("idno") == null || !p.get("idno").matches("\\d{17}[\\dXx]") ? "身份证号码格式不正确"
                    : bank(p.get("bank_name")) == null ? "请选择开户银行"
                    : p.get("bankcard") == null || !p.get("bankcard").matches("\\d{12,19}") ? "银行卡号格式不正确"
                    : !Api.isMobile(p.get("mobile")) ? "预留手机号格式不正确" : null;
            if (error == null) {
                u.real_name = p.get("real_name");
                u.idno = p.get("idno").toUpperCase();
                u.bank_name = p.get("bank_name");
                u.bankcard = p.get("bankcard");
                u.bank_mobile = p.get("mobile");
                return doc("开户绑卡", "<p class=ok>开户绑卡成功</p><p>" + esc(u.bank_name) + " 尾号"
                        + u.bankcard.substring(u.bankcard.length() - 4) + "</p>");
            }
        }
        StringBuilder banks = new StringBuilder();
        for (Db.Bank b : db().banks) banks.append("<option>").append(esc(b.c_name)).append("</option>");
        return form("开户绑卡", u, "bangka", error,
                field("真实姓名", "real_name", "text", u.real_name)
                        + field("身份证号", "idno", "text", u.idno)
                        + "<p><label>开户银行 <select name=bank_name>" + banks + "</select></label></p>"
                        + field("银行卡号", "bankcard", "number", "")
                        + field("预留手机号", "mobile", "tel", u.bank_mobile.isEmpty() ? u.mobile : u.bank_mobile),
                "确认开户");
    }

    /** 存管协议签约：勾选同意 */
    static String qianyue(User u, Api.P p, boolean submit) {
        if (u.bankcard.isEmpty()) return doc("签约", "<p class=err>请先开户绑卡</p>");
        if (u.is_qianyue.equals("1")) return doc("签约", "<p class=ok>您已签约</p>");
        String error = null;
        if (submit) {
            if (p.get("agree") == null) {
                error = "请阅读并同意存管协议";
            } else {
                u.is_qianyue = "1";
                return doc("签约", "<p class=ok>签约成功</p>");
            }
        }
        Db.Page agreement = db().pages.get("cunguan");
        return form("签约", u, "app_qianyue", error,
                "<h3>" + esc(agreement.title) + "</h3>" + agreement.body
                        + "<p><label><input type=checkbox name=agree value=1> 我已阅读并同意</label></p>",
                "确认签约");
    }

    static String chongzhi(User u, Api.P p, boolean submit) {
        String blocked = blocked(u);
        if (blocked != null) return doc("充值", "<p class=err>" + blocked + "</p>");
        BigDecimal money = amount(p.get("money"));
        String error = null;
        if (submit) {
            error = money == null ? "请输入正确的充值金额" : null;
            if (error == null) {
                u.money = u.money.add(money);
                Db.Log g = Api.addLog(db().recharge_log, u, money, "充值");
                g.sn = "CZ" + Db.ymd(g.time).replace("-", "") + g.id;
                g.status = "已支付";
                Api.addLog(db().money_log, u, money, "充值");
                return doc("充值", "<p class=ok>充值成功</p><p>充值金额：" + Db.micrometer(money) + "元</p><p>账户余额："
                        + Db.micrometer(u.money) + "元</p>");
            }
        }
        return form("充值", u, "a_chongzhi", error,
                "<p>" + esc(u.bank_name) + " 尾号" + u.bankcard.substring(u.bankcard.length() - 4) + "</p>"
                        + "<p>账户余额：" + Db.micrometer(u.money) + "元</p>" + field("充值金额（元）", "money", "number", ""),
                "确认充值");
    }

    static String tixian(User u, Api.P p, boolean submit) {
        String blocked = blocked(u);
        if (blocked != null) return doc("提现", "<p class=err>" + blocked + "</p>");
        BigDecimal money = amount(p.get("money"));
        String error = null;
        if (submit) {
            error = u.pay_password.isEmpty() ? "请先设置支付密码"
                    : !u.pay_password.equals(p.get("paypwd")) ? "支付密码错误"
                    : money == null ? "请输入正确的提现金额"
                    : money.compareTo(u.money) > 0 ? "可提现余额不足" : null;
            if (error == null) {
                u.money = u.money.subtract(money);
                Db.Log g = Api.addLog(db().withdraw_log, u, money, "提现");
                g.sn = "TX" + Db.ymd(g.time).replace("-", "") + g.id;
                g.status = "提现成功";
                Api.addLog(db().money_log, u, money.negate(), "提现");
                return doc("提现", "<p class=ok>提现成功</p><p>提现金额：" + Db.micrometer(money) + "元</p><p>账户余额："
                        + Db.micrometer(u.money) + "元</p>");
            }
        }
        return form("提现", u, "a_tixian", error,
                "<p>" + esc(u.bank_name) + " 尾号" + u.bankcard.substring(u.bankcard.length() - 4) + "</p>"
                        + "<p>可提现余额：" + Db.micrometer(u.money) + "元</p>" + field("提现金额（元）", "money", "number", "")
                        + field("支付密码", "paypwd", "password", ""),
                "确认提现");
    }

    /** 风险测评：各题得分相加，按分数段得出类型 */
    static String fengxian(User u, Api.P p, boolean submit) {
        String error = null;
        if (submit) {
            int score = 0;
            for (int i = 0; i < db().risk_questions.size() && error == null; i++) {
                Db.Question q = db().risk_questions.get(i);
                int a = p.num("q" + (i + 1), -1);
                if (a < 0 || a >= q.scores.size()) {
                    error = "请回答第" + (i + 1) + "题";
                } else {
                    score += q.scores.get(a);
                }
            }
            if (error == null) {
                for (Db.Level l : db().risk_levels) if (score >= l.min) u.detection_type = l.label;
                return doc("风险测评", "<p class=ok>测评完成</p><p>您的风险承受能力为：" + esc(u.detection_type) + "</p>");
            }
        }
        StringBuilder b = new StringBuilder();
        if (!u.detection_type.isEmpty()) b.append("<p>当前测评结果：").append(esc(u.detection_type)).append("</p>");
        for (int i = 0; i < db().risk_questions.size(); i++) {
            Db.Question q = db().risk_questions.get(i);
            b.append("<fieldset><legend>").append(i + 1).append(". ").append(esc(q.q)).append("</legend>");
            for (int j = 0; j < q.options.size(); j++) {
                b.append("<p><label><input type=radio name=q").append(i + 1).append(" value=").append(j).append("> ")
                        .append(esc(q.options.get(j))).append("</label></p>");
            }
            b.append("</fieldset>");
        }
        return form("风险测评", u, "fengxian", error, b.toString(), "提交");
    }

    /** 充值、提现前须已开户绑卡并签约 */
    static String blocked(User u) {
        return u.bankcard.isEmpty() ? "请先开户绑卡" : !u.is_qianyue.equals("1") ? "请先签约存管协议" : null;
    }

    /** 正数，最多两位小数 */
    static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.signum() > 0 && v.stripTrailingZeros().scale() <= 2 ? Db.money(v) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Db.Bank bank(String name) {
        for (Db.Bank b : db().banks) if (b.c_name.equals(name)) return b;
        return null;
    }

    // ---- 标的公开资料、合同 ----

    static String dealContent(Deal d) {
        if (d == null) return null;
        return doc(d.name, "<table>"
                + row("借款金额", Db.micrometer(d.borrow_amount) + "元")
                + row("年化利率", Db.plain(d.rate) + "%")
                + row("借款期限", d.repay_time + d.repay_time_type)
                + row("还款方式", d.loantypename)
                + row("起投金额", d.min_loan_money.toPlainString() + "元")
                + row("剩余可投", Db.micrometer(db().remaining(d)) + "元")
                + "</table>"
                + "<h3>项目描述</h3><p>" + esc(d.description) + "</p>"
                + "<h3>借款人介绍</h3><p>" + esc(d.introduce) + "</p>"
                + "<h3>基本情况</h3><p>" + esc(d.basic_situation) + "</p>"
                + "<h3>风险控制</h3><p>" + esc(d.risk_control) + "</p>");
    }

    /** 出借的第 doc 份合同 */
    static String contract(int doc, Load l) {
        Db.Page c = db().contracts.get(doc);
        Deal d = db().deal(l.deal_id);
        User u = db().user(l.uid);
        return doc(c.title, "<p>合同编号：HT" + l.deal_id + "-" + l.id + "</p><table>"
                + row("出借人", u.real_name.isEmpty() ? Api.mask(u.user_name) : u.real_name)
                + row("借款项目", d.name)
                + row("出借金额", Db.micrometer(l.money) + "元")
                + row("年化利率", Db.plain(Db.yearRate(d, l)) + "%")
                + row("借款期限", d.repay_time + d.repay_time_type)
                + row("还款方式", d.loantypename)
                + row("出借日期", Db.ymd(l.time))
                + "</table>" + c.body);
    }

    // ---- HTML ----

    static Db db() {
        return BackendServer.db;
    }

    static String form(String title, User u, String act, String error, String fields, String button) {
        return doc(title, (error == null ? "" : "<p class=err>" + esc(error) + "</p>")
                + "<form method=post action=\"/index.php?ctl=aboutfee&amp;act=" + act + "&amp;uid=" + u.uid + "\">"
                + fields + "<input type=hidden name=submit value=1><p><button type=submit>" + button + "</button></p></form>");
    }

    static String field(String label, String name, String type, String value) {
        return "<p><label>" + label + " <input type=" + type + " name=" + name + " value=\"" + esc(value) + "\"></label></p>";
    }

    static String row(String k, String v) {
        return "<tr><th>" + k + "</th><td>" + esc(v) + "</td></tr>";
    }

    static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:8px}.err{color:#c00}"
                + ".ok{color:#080;font-weight:bold}th{text-align:left;padding-right:12px}</style></head><body><h2>"
                + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
