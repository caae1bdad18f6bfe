// Stand-in for the app's REST backend: commissions, real-name identity, bank cards, withdraw password, withdrawals.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.d;
import static backend.Backend.i;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Money {
    private Money() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/sales/me/commissions", r -> {
            int me = r.myId();
            List<JsonObject> rows = b.where("commissions", "salesId", me);
            Backend.newestFirst(rows, "createTime");
            double total = 0;
            double recorded = 0;
            for (JsonObject c : rows) {
                total += d(c, "commissionAmount");
                recorded += "recorded".equals(s(c, "status")) ? d(c, "commissionAmount") : 0;
            }
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : r.page(rows)) {
                JsonObject order = i(c, "orderId") == null ? null : b.find("orders", i(c, "orderId"));
                JsonObject customer = order == null ? null : b.find("users", i(order, "customerId"));
                JsonObject from = i(c, "fromId") == null ? null : b.find("users", i(c, "fromId"));
                out.add(o("commissionId", i(c, "commissionId"), "type", s(c, "type"),
                        "campaignId", i(c, "campaignId") == null ? -1 : i(c, "campaignId"),
                        "campaignName", s(c, "campaignName"), "commissionAmount", d(c, "commissionAmount"),
                        "customerName", order == null ? null : Orders.customerName(order, customer),
                        "customerAvatar", s(customer, "avatar"), "fromId", from == null ? 0 : i(from, "userId"),
                        "fromName", s(from, "name"), "memo", s(c, "memo"),
                        "orderAmount", order == null ? 0 : d(order, "totalAmount"), "orderCode", s(order, "orderCode"),
                        "productName", order == null ? null : s(b.find("products", i(order, "productId")), "name"),
                        "status", "recorded".equals(s(c, "status")) ? "已入账" : "待入账", "createTime", c.get("createTime")));
            }
            return o("totalAmount", total, "recordedAmount", recorded, "commissions", Backend.arr(out));
        });
        b.route("GET", "/banks", r -> b.t("banks"));
        b.route("GET", "/sales/me/cards", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : b.where("cards", "salesId", r.myId())) {
                out.add(card(b, c));
            }
            return out;
        });
        b.route("POST", "/sales/me/cards", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            if (!u.has("identity")) {
                throw new Fail(422, 422, "请先完成实名认证");
            }
            Integer bankId = i(body, "bankId");
            if (bankId == null) {
                throw new Fail(422, 422, "请选择银行");
            }
            b.get("banks", bankId, "银行");
            String number = need(body, "cardNumber", "卡号").replace(" ", "");
            if (!number.matches("\\d{12,19}")) {
                throw new Fail(422, 422, "卡号格式不正确");
            }
            String holder = s(u.getAsJsonObject("identity"), "realName");
            if (s(body, "name") != null && !s(body, "name").equals(holder)) {
                throw new Fail(422, 422, "持卡人须与实名认证姓名一致");
            }
            int me = i(u, "userId");
            b.t("cards").removeAll(b.where("cards", "salesId", me));
            b.insert("cards", o("salesId", me, "bankId", bankId, "cardNumber", number, "name", holder,
                    "createTime", now()));
            return null;
        });
        b.route("POST", "/sales/me/identity", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            if (u.has("identity")) {
                throw new Fail(422, 422, "已完成实名认证");
            }
            String name = need(body, "realName", "真实姓名");
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,10}")) {
                throw new Fail(422, 422, "真实姓名为2-10个字");
            }
            String identity = need(body, "identityNum", "身份证号");
            if (!Orders.IDENTITY.matcher(identity).matches()) {
                throw new Fail(422, 422, "身份证必须是18位");
            }
            u.add("identity", o("realName", name, "identityNum", identity.toUpperCase()));
            return null;
        });
        b.route("POST", "/sales/me/withdraw-password", r -> {
            JsonObject u = r.me();
            if (u.has("withdrawPassword")) {
                throw new Fail(422, 422, "提现密码已设置");
            }
            u.addProperty("withdrawPassword", Accounts.confirmed(r.body()));
            return null;
        });
        b.route("PUT", "/sales/me/withdraw-password", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            if (!need(body, "oldPassword", "原密码").equals(s(u, "withdrawPassword"))) {
                throw new Fail(422, 20024, "原提现密码错误");
            }
            u.addProperty("withdrawPassword", Accounts.confirmed(body));
            return null;
        });
        b.route("PUT", "/sales/me/withdraw-password/reset", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            b.checkCode(s(u, "mobile"), "forget_withdraw_password", s(body, "code"));
            JsonObject identity = u.getAsJsonObject("identity");
            if (identity == null || !s(identity, "realName").equals(s(body, "realName"))
                    || !s(identity, "identityNum").equalsIgnoreCase(String.valueOf(s(body, "identityNum")))) {
                throw new Fail(422, 20025, "身份信息不匹配");
            }
            u.addProperty("withdrawPassword", Accounts.confirmed(body));
            b.codes.remove(s(u, "mobile") + "|forget_withdraw_password");
            return null;
        });
        b.route("GET", "/sales/me/withdraw", r -> {
            int me = r.myId();
            List<JsonObject> items = new ArrayList<JsonObject>();
            double total = 0;
            for (JsonObject c : withdrawable(b, me)) {
                JsonObject order = i(c, "orderId") == null ? null : b.find("orders", i(c, "orderId"));
                total += d(c, "commissionAmount");
                items.add(o("commissionId", i(c, "commissionId"), "transactionId", transactionId(c),
                        "type", "campaign".equals(s(c, "type")) ? "campaign" : "sales", "amount", d(c, "commissionAmount"),
                        "productName", order == null ? null : s(b.find("products", i(order, "productId")), "name"),
                        "campaignName", s(c, "campaignName")));
            }
            JsonObject card = b.first("cards", "salesId", me);
            return o("card", card == null ? null : card(b, card), "totalAmount", total, "commissions", Backend.arr(items));
        });
        b.route("POST", "/sales/me/withdraws", r -> {
            JsonObject u = r.me();
            int me = i(u, "userId");
            JsonObject body = r.body();
            if (!u.has("withdrawPassword")) {
                throw new Fail(422, 422, "请先设置提现密码");
            }
            if (!need(body, "password", "提现密码").equals(s(u, "withdrawPassword"))) {
                throw new Fail(422, 20026, "提现密码错误");
            }
            JsonObject card = i(body, "cardId") == null ? null : b.find("cards", i(body, "cardId"));
            if (card == null || i(card, "salesId") != me) {
                throw new Fail(422, 422, "请选择银行卡");
            }
            JsonObject commission = null;
            for (JsonObject c : withdrawable(b, me)) {
                boolean byId = i(body, "commissionId") != null && i(body, "commissionId").equals(i(c, "commissionId"));
                boolean byTx = i(body, "commissionId") == null && i(body, "transactionId") != null
                        && !"campaign".equals(s(c, "type")) && i(body, "transactionId").equals(transactionId(c));
                if (byId || byTx) {
                    commission = c;
                }
            }
            if (commission == null) {
                throw new Fail(422, 422, "请选择订单");
            }
            long now = now();
            JsonObject w = b.insert("withdraws", o("salesId", me, "cardId", i(card, "cardId"),
                    "commissionId", i(commission, "commissionId"), "amount", d(commission, "commissionAmount"),
                    "type", "commission", "status", "pending", "createTime", now));
            w.add("histories", Backend.arr(java.util.Collections.singletonList(
                    o("status", "pending", "createdTime", now, "memo", "提现申请已提交"))));
            commission.addProperty("withdrawId", i(w, "withdrawId"));
            return null;
        });
        b.route("GET", "/sales/me/withdraws", r -> {
            int me = r.myId();
            String type = r.q("type");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            double received = 0;
            for (JsonObject w : b.where("withdraws", "salesId", me)) {
                if (type == null || type.equals(s(w, "type"))) {
                    rows.add(w);
                    received += "received".equals(s(w, "status")) ? d(w, "amount") : 0;
                }
            }
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject w : r.page(rows)) {
                out.add(Backend.pick(w, "withdrawId", "amount", "createTime", "status"));
            }
            return o("withdrawAmount", received, "withdraws", Backend.arr(out));
        });
        b.route("GET", "/sales/me/withdraws/{withdrawId}", r -> {
            JsonObject w = b.find("withdraws", r.p("withdrawId"));
            if (w == null || i(w, "salesId") != r.myId()) {
                throw new Fail(404, 404, "提现记录不存在");
            }
            JsonObject c = b.find("commissions", i(w, "commissionId"));
            JsonObject order = i(c, "orderId") == null ? null : b.find("orders", i(c, "orderId"));
            JsonObject customer = order == null ? null : b.find("users", i(order, "customerId"));
            JsonObject product = order == null ? null : b.find("products", i(order, "productId"));
            JsonObject from = i(c, "fromId") == null ? null : b.find("users", i(c, "fromId"));
            JsonObject card = b.find("cards", i(w, "cardId"));
            return o("amount", d(w, "amount"), "commissionType", "campaign".equals(s(c, "type")) ? "campaign" : "sales",
                    "campaignName", s(c, "campaignName"), "campaignLink", s(c, "campaignLink"),
                    "card", card == null ? null : card(b, card), "customerId", i(customer, "userId"),
                    "customerName", order == null ? null : Orders.customerName(order, customer),
                    "fromName", s(from, "name"), "memo", s(c, "memo"),
                    "orderAmount", order == null ? 0 : d(order, "totalAmount"), "orderCode", s(order, "orderCode"),
                    "orderId", i(order, "orderId"), "productId", i(product, "productId"), "productName", s(product, "name"),
                    "withdrawHistories", Backend.a(w, "histories"));
        });
    }

    static List<JsonObject> withdrawable(Backend b, int me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : b.where("commissions", "salesId", me, "status", "recorded")) {
            if (!c.has("withdrawId")) {
                out.add(c);
            }
        }
        return out;
    }

    static Integer transactionId(JsonObject c) {
        return i(c, "orderId") != null ? i(c, "orderId") : i(c, "campaignId");
    }

    static JsonObject card(Backend b, JsonObject c) {
        String number = s(c, "cardNumber");
        return o("cardId", i(c, "cardId"), "bankId", i(c, "bankId"),
                "bankName", s(b.find("banks", i(c, "bankId")), "name"), "cardNumber", number,
                "cardLast4Digits", number.substring(number.length() - 4));
    }
}
