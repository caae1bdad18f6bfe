// Stand-in for the app's REST backend: orders placed by the salesperson, their status history and declaration.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import static backend.Backend.Fail;
import static backend.Backend.a;
import static backend.Backend.bool;
import static backend.Backend.d;
import static backend.Backend.i;
import static backend.Backend.l;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Orders {
    static final Pattern IDENTITY = Pattern.compile("\\d{17}[\\dXx]");

    private Orders() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/sales/me/orders/statuses", r -> {
            int me = r.myId();
            List<JsonObject> mine = filtered(b, me, r.qi("customerId"), r.qi("productId"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject st : b.t("orderStatuses")) {
                int count = 0;
                for (JsonObject order : mine) {
                    count += s(st, "name").equals(s(order, "status")) ? 1 : 0;
                }
                out.add(o("orderStatusId", i(st, "orderStatusId"), "name", s(st, "name"), "orderCount", count));
            }
            return out;
        });
        b.route("GET", "/sales/me/orders", r -> {
            int me = r.myId();
            List<String> names = new ArrayList<String>();
            for (String id : r.qs("orderStatusIds")) {
                JsonObject st = b.find("orderStatuses", Integer.parseInt(id));
                if (st != null) {
                    names.add(s(st, "name"));
                }
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject order : filtered(b, me, r.qi("customerId"), r.qi("productId"))) {
                if (r.qs("orderStatusIds").isEmpty() || names.contains(s(order, "status"))) {
                    rows.add(order);
                }
            }
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject order : r.page(rows)) {
                JsonObject p = b.find("products", i(order, "productId"));
                JsonObject u = b.find("users", i(order, "customerId"));
                out.add(o("orderId", i(order, "orderId"), "orderCode", s(order, "orderCode"),
                        "status", s(order, "status"), "contractStatus", s(order, "contractStatus"),
                        "customerName", customerName(order, u), "customerAvatar", s(u, "avatar"),
                        "productName", s(p, "name"), "productTypeId", i(p, "productTypeId"),
                        "isStoreIssued", i(p, "salesId") != null, "orderAmount", d(order, "totalAmount"),
                        "commission", commission(b, order), "expireDate", l(p, "endTime")));
            }
            return out;
        });
        b.route("POST", "/sales/me/customers/{customerId}/orders", r -> {
            int me = r.myId();
            JsonObject rel = Customers.rel(b, me, r.p("customerId"));
            JsonObject body = r.body();
            Integer productId = i(body, "productId");
            if (productId == null) {
                throw new Fail(422, 422, "请选择产品");
            }
            JsonObject p = b.get("products", productId, "产品");
            if (Products.store(b, me, productId) == null) {
                throw new Fail(422, 422, "请先将产品加入店铺");
            }
            if (!Integer.valueOf(2).equals(i(p, "saleStatusId"))) {
                throw new Fail(422, 422, "该产品不在募集期");
            }
            double amount = d(body, "totalAmount");
            checkAmount(p, amount);
            Integer paymentMethodId = i(body, "paymentMethodId");
            if (paymentMethodId != null) {
                b.get("paymentMethods", paymentMethodId, "支付方式");
            }
            String identity = s(body, "identityNum");
            if (identity != null && !identity.isEmpty() && !IDENTITY.matcher(identity).matches()) {
                throw new Fail(422, 422, "身份证号码格式不正确");
            }
            String contract = s(body, "contractNumber");
            if (contract != null && contract.length() > 20) {
                throw new Fail(422, 422, "合同号不能超过20位");
            }
            long now = now();
            JsonObject order = o("salesId", me, "customerId", i(rel, "userId"), "productId", productId,
                    "totalAmount", amount, "paymentMethodId", paymentMethodId, "customerName", s(body, "customerName"),
                    "identityNum", identity, "memo", s(body, "memo"), "contractNumber", contract,
                    "contractStatus", bool(body, "isApplyContract") && contract == null ? "pending" : "none",
                    "status", Integer.valueOf(1).equals(i(p, "productTypeId")) ? "new" : "signing",
                    "createTime", now, "histories", new JsonArray());
            b.insert("orders", order);
            order.addProperty("orderCode", new SimpleDateFormat("yyyyMMdd").format(new Date(now))
                    + String.format("%06d", i(order, "orderId")));
            history(order, s(order, "status"), "订单已创建");
            rel.addProperty("orderTime", now);
            if (s(body, "customerName") != null) {
                rel.addProperty("realName", s(body, "customerName"));
            }
            return null;
        });
        b.route("GET", "/sales/me/orders/{orderId}", r -> {
            JsonObject order = mine(b, r.myId(), r.p("orderId"));
            JsonObject p = b.find("products", i(order, "productId"));
            JsonObject u = b.find("users", i(order, "customerId"));
            JsonObject pay = i(order, "paymentMethodId") == null ? null : b.find("paymentMethods", i(order, "paymentMethodId"));
            boolean referred = i(b.find("users", r.myId()), "brokerId") != null;
            double sales = commission(b, order);
            return o("orderId", i(order, "orderId"), "orderCode", s(order, "orderCode"), "status", s(order, "status"),
                    "contractStatus", s(order, "contractStatus"), "contractNumber", s(order, "contractNumber"),
                    "customerId", i(order, "customerId"), "customerName", customerName(order, u),
                    "customerRealName", s(order, "customerName"), "customerAvatar", s(u, "avatar"),
                    "customerIdentityNum", s(order, "identityNum"), "productId", i(p, "productId"),
                    "productName", s(p, "name"), "productTypeId", i(p, "productTypeId"),
                    "isStoreIssued", i(p, "salesId") != null, "orderAmount", d(order, "totalAmount"),
                    "orderTime", l(order, "createTime"), "memo", s(order, "memo"), "salesCommission", sales,
                    "groupCommission", 0f,
                    "referCommission", !referred ? 0d : sales * d(b.config.getAsJsonObject("platform"), "referRate"),
                    "paymentMethod", pay == null ? null : Backend.pick(pay, "paymentMethodId", "paymentMethodName"),
                    "orderHistories", a(order, "histories"));
        });
        b.route("PATCH", "/sales/me/orders/{orderId}", r -> {
            JsonObject order = mine(b, r.myId(), r.p("orderId"));
            JsonObject body = r.body();
            String to = need(body, "status", "状态");
            String now = s(order, "status");
            JsonObject p = b.find("products", i(order, "productId"));
            if ("cancel".equals(to)) {
                String reason = need(body, "reason", "取消原因");
                if (reason.length() > 40) {
                    throw new Fail(422, 422, "取消原因为1-40个字");
                }
                if (!"new".equals(now) && !"signing".equals(now) && !"confirmed".equals(now)) {
                    throw new Fail(422, 20030, "当前状态的订单不能取消");
                }
                order.addProperty("status", "cancel");
                order.addProperty("cancelReason", reason);
                history(order, "canceled", reason);
            } else if ("confirm".equals(to)) {
                if (!"new".equals(now) && !"signing".equals(now)) {
                    throw new Fail(422, 20030, "当前状态的订单不能确认");
                }
                String name = s(body, "customerName");
                if (name != null) {
                    order.addProperty("customerName", name);
                }
                String identity = s(body, "identityNum");
                if (identity != null && !identity.isEmpty()) {
                    if (!IDENTITY.matcher(identity).matches()) {
                        throw new Fail(422, 422, "身份证号码格式不正确");
                    }
                    order.addProperty("identityNum", identity);
                }
                String contract = s(body, "contractNumber");
                if (contract != null && !contract.trim().isEmpty()) {
                    if (contract.length() > 20) {
                        throw new Fail(422, 422, "合同号不能超过20位");
                    }
                    order.addProperty("contractNumber", contract.trim());
                    order.addProperty("contractStatus", "none");
                    order.addProperty("status", "confirmed");
                    history(order, "confirmed", null);
                } else if (bool(body, "isApplyContract")) {
                    order.addProperty("contractStatus", "pending");
                    if (!"signing".equals(now)) {
                        order.addProperty("status", "signing");
                        history(order, "signing", "已申请合同");
                    }
                } else if (Integer.valueOf(1).equals(i(p, "productTypeId")) && "new".equals(now)) {
                    order.addProperty("status", "confirmed");
                    history(order, "confirmed", null);
                } else {
                    throw new Fail(422, 422, "请填写合同号或申请合同");
                }
            } else if ("pending".equals(to)) {
                if (!"confirmed".equals(now)) {
                    throw new Fail(422, 20030, "订单确认后才能提交");
                }
                order.addProperty("status", "pending");
                history(order, "pending", "已提交，等待审核");
            } else {
                throw new Fail(422, 422, "不支持的订单状态：" + to);
            }
            return null;
        });
        b.route("GET", "/sales/me/orders/{orderId}/declaration", r -> {
            JsonObject order = mine(b, r.myId(), r.p("orderId"));
            JsonObject decl = order.has("declaration") ? order.getAsJsonObject("declaration") : new JsonObject();
            JsonObject u = b.find("users", i(order, "customerId"));
            JsonArray contracts = new JsonArray();
            for (JsonElement e : a(decl, "contracts")) {
                contracts.add(o("content", e.getAsString()));
            }
            return o("amount", d(order, "totalAmount"), "productName", s(b.find("products", i(order, "productId")), "name"),
                    "customerName", customerName(order, u), "customerRealName", s(order, "customerName"),
                    "customerAvatar", s(u, "avatar"), "customerIdentityNum", s(order, "identityNum"),
                    "contractNumber", s(order, "contractNumber"), "memo", s(decl, "memo"),
                    "slip", s(decl, "slip") == null ? null : o("content", s(decl, "slip")), "contracts", contracts,
                    "status", s(decl, "status"), "reason", s(decl, "reason"));
        });
        b.route("POST", "/sales/me/orders/{orderId}/declaration", r -> {
            JsonObject order = mine(b, r.myId(), r.p("orderId"));
            JsonObject body = r.body();
            JsonObject old = order.has("declaration") ? order.getAsJsonObject("declaration") : null;
            boolean again = "pending".equals(s(order, "status")) && "rejected".equals(s(old, "status"));
            if (!"confirmed".equals(s(order, "status")) && !again) {
                throw new Fail(422, 20030, "订单确认后才能报单");
            }
            String slip = need(body, "slip", "打款凭条");
            JsonArray contracts = a(body, "contracts");
            if (contracts.size() > 8) {
                throw new Fail(422, 422, "合同照片最多8张");
            }
            String name = need(body, "customerName", "真实姓名");
            String identity = need(body, "identityNum", "身份证号");
            if (!IDENTITY.matcher(identity).matches()) {
                throw new Fail(422, 422, "身份证号码格式不正确");
            }
            String contract = s(body, "contractNumber");
            if (contract != null && !contract.trim().isEmpty()) {
                order.addProperty("contractNumber", contract.trim());
            } else if (s(order, "contractNumber") == null) {
                throw new Fail(422, 422, "合同号不能为空");
            }
            order.addProperty("customerName", name);
            order.addProperty("identityNum", identity);
            order.add("declaration", o("slip", slip, "contracts", contracts, "memo", s(body, "memo"),
                    "status", "pending", "createTime", now()));
            order.addProperty("status", "pending");
            history(order, "pending", "已报单，等待审核");
            return null;
        });
    }

    static List<JsonObject> filtered(Backend b, int me, Integer customerId, Integer productId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject order : b.where("orders", "salesId", me)) {
            if ((customerId == null || customerId == 0 || customerId.equals(i(order, "customerId")))
                    && (productId == null || productId == 0 || productId.equals(i(order, "productId")))) {
                out.add(order);
            }
        }
        return out;
    }

    static JsonObject mine(Backend b, int me, int orderId) {
        JsonObject order = b.find("orders", orderId);
        if (order == null || i(order, "salesId") != me) {
            throw new Fail(404, 404, "订单不存在");
        }
        return order;
    }

    static String customerName(JsonObject order, JsonObject u) {
        return s(order, "customerName") != null ? s(order, "customerName") : s(u, "name");
    }

    /** Adds a status entry, newest first as the app reads them; a "confirmed" memo is the reason a declaration was rejected. */
    static void history(JsonObject order, String status, String memo) {
        JsonArray all = new JsonArray();
        all.add(o("status", status, "created", now(), "memo", memo));
        all.addAll(a(order, "histories"));
        order.add("histories", all);
    }

    static void checkAmount(JsonObject p, double amount) {
        double min = d(p, "minimumAmount");
        double max = d(p, "maximumAmount");
        // a type-1 product is bought in units: the amount is units times the unit price, its step
        double unit = Integer.valueOf(1).equals(i(p, "productTypeId")) ? d(p, "unit") : d(p, "purchaseUnit");
        if (amount <= 0) {
            throw new Fail(422, 422, "请填写金额");
        }
        if (amount < min) {
            throw new Fail(422, 422, "金额不能低于起投金额");
        }
        if (max > 0 && amount > max) {
            throw new Fail(422, 422, "金额不能高于最高投资金额");
        }
        if (unit > 0 && Math.abs(Math.IEEEremainder(amount - min, unit)) > 0.005) {
            throw new Fail(422, 422, "金额须按递增金额追加");
        }
        if (amount > 1e8) {
            throw new Fail(422, 422, "单笔金额不能超过1亿");
        }
    }

    /** My commission on an order: amount times the rate (a fraction) of the product's tier the amount falls in. */
    static double commission(Backend b, JsonObject order) {
        if ("cancel".equals(s(order, "status"))) {
            return 0;
        }
        JsonObject p = b.find("products", i(order, "productId"));
        double amount = d(order, "totalAmount");
        double rate = 0;
        for (JsonElement e : a(p, "commissionRates")) {
            JsonObject tier = e.getAsJsonObject();
            double high = d(tier, "scaleHigher");
            if (amount >= d(tier, "scaleLower") && (high <= 0 || amount < high)) {
                rate = d(tier, "rate");
            }
        }
        return Math.round(amount * rate * 100) / 100.0;
    }
}
