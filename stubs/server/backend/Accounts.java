// Stand-in for the app's REST backend: accounts, SMS codes, session, passwords, user info, blacklist.
package backend;

import com.alibaba.mobileim.IMServer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static backend.Backend.Fail;
import static backend.Backend.bool;
import static backend.Backend.i;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Accounts {
    static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");

    private Accounts() {
    }

    static void routes(final Backend b) {
        b.route("POST", "/account/codes", r -> {
            String mobile = mobile(r.q("mobile"));
            String type = r.q("type");
            JsonObject owner = b.userByMobile(mobile);
            if (type == null) {
                throw new Fail(422, 422, "验证码类型不能为空");
            }
            switch (type) {
                case "register":
                    if (owner != null) {
                        throw new Fail(422, 14003, "该手机号已注册");
                    }
                    break;
                case "forget_password":
                    if (owner == null) {
                        throw new Fail(422, 14004, "该手机号尚未注册");
                    }
                    break;
                case "post_certification":
                    if (owner != null && owner.get("userId").getAsInt() != r.myId()) {
                        throw new Fail(422, 14003, "该手机号已被其他账号使用");
                    }
                    break;
                case "forget_withdraw_password":
                    if (owner == null || owner.get("userId").getAsInt() != r.myId()) {
                        throw new Fail(422, 14006, "请使用本账号绑定的手机号");
                    }
                    break;
                case "company_register":
                    break;
                default:
                    throw new Fail(422, 422, "不支持的验证码类型");
            }
            b.sendCode(mobile, type);
            return null;
        });
        b.route("POST", "/account/codes/verify", r -> {
            b.checkCode(mobile(r.q("mobile")), r.q("type"), r.q("code"));
            return null;
        });
        b.route("POST", "/account/register", r -> {
            JsonObject body = r.body();
            String mobile = mobile(s(body, "mobile"));
            String name = need(body, "name", "真实姓名");
            String password = password(s(body, "password"));
            if (b.userByMobile(mobile) != null) {
                throw new Fail(422, 14003, "该手机号已注册");
            }
            b.checkCode(mobile, "register", s(body, "code"));
            JsonObject broker = null;
            String referKey = s(body, "referKey");
            if (referKey != null && !referKey.trim().isEmpty()) {
                broker = b.first("users", "referCode", referKey.trim());
                if (broker == null) {
                    broker = b.first("users", "mobile", referKey.trim(), "isSales", true);
                }
                if (broker == null) {
                    throw new Fail(422, 20020, "推荐人不存在");
                }
            }
            b.codes.remove(mobile + "|register");
            JsonObject u = b.insert("users", o("mobile", mobile, "password", password, "name", name,
                    "namePinyin", Backend.pinyin(name), "isSales", true, "status", "pending",
                    "companyId", broker != null ? i(broker, "companyId") : i(b.config.getAsJsonObject("platform"), "defaultCompanyId"),
                    "brokerId", broker == null ? null : i(broker, "userId"), "createdTime", now(), "lastLoginTime", now(),
                    "attrs", new JsonObject()));
            int id = u.get("userId").getAsInt();
            u.addProperty("referCode", String.format("R%05d", id));
            u.addProperty("imId", "lyl" + id);
            u.addProperty("imPassword", "im" + Integer.toHexString(mobile.hashCode()));
            registerIm(b, u);
            u.addProperty("bizCardTemplateId", 1);
            r.startSession(id);
            return null;
        });
        b.route("POST", "/account/login", r -> {
            JsonObject body = r.body();
            String mobile = need(body, "mobile", "手机号");
            String password = need(body, "password", "密码");
            JsonObject u = b.userByMobile(mobile);
            if (u == null || !password.equals(s(u, "password"))) {
                throw new Fail(422, 20018, "账号或密码错误");
            }
            if (!bool(u, "isSales")) {
                throw new Fail(422, 20019, "该账号不是理财师账号");
            }
            u.addProperty("lastLoginTime", now());
            r.startSession(u.get("userId").getAsInt());
            return null;
        });
        b.route("POST", "/account/logout", r -> {
            r.endSession();
            return null;
        });
        b.route("GET", "/account/profile", r -> profile(b, r.me()));
        b.route("PUT", "/account/password", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            if (!need(body, "oldPassword", "原密码").equals(s(u, "password"))) {
                throw new Fail(422, 20024, "原密码错误");
            }
            u.addProperty("password", confirmed(body));
            return null;
        });
        b.route("PUT", "/account/password/reset", r -> {
            String mobile = mobile(r.q("mobile"));
            JsonObject u = b.userByMobile(mobile);
            if (u == null) {
                throw new Fail(422, 14004, "该手机号尚未注册");
            }
            JsonObject body = r.body();
            b.checkCode(mobile, "forget_password", s(body, "code"));
            u.addProperty("password", confirmed(body));
            b.codes.remove(mobile + "|forget_password");
            return null;
        });
        b.route("GET", "/account/users/{userId}", r -> {
            r.me();
            JsonObject u = b.get("users", r.p("userId"), "用户");
            return o("userId", i(u, "userId"), "userName", s(u, "name"), "userAvatar", s(u, "avatar"),
                    "createdTime", u.get("createdTime"));
        });
        b.route("POST", "/account/users/{userId}/views", r -> {
            int me = r.myId();
            b.get("users", r.p("userId"), "用户");
            b.insert("views", o("viewerId", me, "targetId", r.p("userId"), "kind", "home", "time", now()));
            return null;
        });
        b.route("GET", "/account/refer-commissions", r -> {
            int me = r.myId();
            List<JsonObject> rows = b.where("commissions", "salesId", me, "type", "refer");
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : r.page(rows)) {
                JsonObject from = b.find("users", c.get("fromId").getAsInt());
                JsonObject order = c.has("orderId") ? b.find("orders", c.get("orderId").getAsInt()) : null;
                JsonObject product = order == null ? null : b.find("products", order.get("productId").getAsInt());
                out.add(o("commissionAmount", c.get("commissionAmount"), "createTime", c.get("createTime"),
                        "productId", product == null ? null : i(product, "productId"),
                        "productName", s(product, "name"), "userId", i(from, "userId"),
                        "userName", s(from, "name"), "userAvatar", s(from, "avatar")));
            }
            return o("commissions", Backend.arr(out));
        });
        b.route("GET", "/account/blacklist", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject row : b.where("blacklist", "ownerId", r.myId())) {
                JsonObject u = b.find("users", row.get("userId").getAsInt());
                out.add(o("userId", i(u, "userId"), "name", s(u, "name"), "namePinyin", namePinyin(u),
                        "avatar", s(u, "avatar")));
            }
            return out;
        });
        b.route("POST", "/account/blacklist/{userId}", r -> {
            int me = r.myId();
            int other = r.p("userId");
            b.get("users", other, "用户");
            if (b.first("blacklist", "ownerId", me, "userId", other) == null) {
                b.insert("blacklist", o("ownerId", me, "userId", other, "time", now()));
            }
            return null;
        });
        b.route("DELETE", "/account/blacklist/{userId}", r -> {
            b.t("blacklist").removeAll(b.where("blacklist", "ownerId", r.myId(), "userId", r.p("userId")));
            return null;
        });
    }

    static String mobile(String mobile) {
        if (mobile == null || !MOBILE.matcher(mobile.trim()).matches()) {
            throw new Fail(422, 14001, "手机号格式不正确");
        }
        return mobile.trim();
    }

    static String password(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail(422, 20021, "密码长度为6-20位");
        }
        return password;
    }

    /** The new password of a body with password and passwordConfirmation. */
    static String confirmed(JsonObject body) {
        String p = password(s(body, "password"));
        if (!p.equals(s(body, "passwordConfirmation"))) {
            throw new Fail(422, 20022, "两次输入的密码不一致");
        }
        return p;
    }

    static String namePinyin(JsonObject u) {
        String p = s(u, "namePinyin");
        return p != null ? p : Backend.pinyin(s(u, "name"));
    }

    static JsonObject imAccount(JsonObject u) {
        return s(u, "imId") == null ? null : o("imId", s(u, "imId"), "imPassword", s(u, "imPassword"));
    }

    /**
     * Creates the user's IM account and, for a salesperson with an imTribe, the team's tribe: the owner,
     * the partners (salespeople the owner referred) and "system", as the real backend does with the IM service.
     */
    static void registerIm(Backend b, JsonObject u) {
        if (s(u, "imId") != null) {
            IMServer.registerAccount(s(u, "imId"), s(u, "imPassword"), s(u, "name"), s(u, "avatar"));
        }
        if (s(u, "imId") != null && s(u, "imTribe") != null) {
            List<String> members = new ArrayList<String>();
            members.add(s(u, "imId"));
            for (JsonObject partner : b.where("users", "brokerId", i(u, "userId"), "isSales", true)) {
                if (s(partner, "imId") != null) {
                    members.add(s(partner, "imId"));
                }
            }
            members.add("system");
            IMServer.createTribe(Long.parseLong(s(u, "imTribe")), s(u, "name") + "的团队", "欢迎加入团队",
                    s(u, "imId"), members);
        }
    }

    static JsonObject profile(Backend b, JsonObject u) {
        int id = u.get("userId").getAsInt();
        JsonObject broker = u.has("brokerId") && !u.get("brokerId").isJsonNull()
                ? b.find("users", u.get("brokerId").getAsInt()) : null;
        JsonObject auth = u.has("authentication") ? u.getAsJsonObject("authentication") : null;
        double commission = 0;
        for (JsonObject c : b.where("commissions", "salesId", id)) {
            commission += c.get("commissionAmount").getAsDouble();
        }
        JsonObject identity = u.has("identity") ? u.getAsJsonObject("identity") : null;
        return o("userId", id, "userName", s(u, "name"), "userAvatar", s(u, "avatar"), "mobile", s(u, "mobile"),
                "salesId", bool(u, "isSales") ? id : null, "salesName", s(u, "name"),
                "realName", identity != null ? s(identity, "realName") : s(u, "realName"),
                "affiliates", b.where("users", "brokerId", id).size(),
                "authenticateStatus", auth == null ? null : s(auth, "status"),
                "commissionAmount", commission, "orders", b.where("orders", "salesId", id).size(),
                "favoriteArticles", b.where("favorites", "userId", id).size(),
                "hasCard", !b.where("cards", "salesId", id).isEmpty(),
                "hasWithdrawPassword", u.has("withdrawPassword"),
                "isAuthenticated", identity != null,
                "isPlatformAuthed", Sales.platformAuthed(u), "isInstitutionAuthed", Sales.institutionAuthed(u),
                "isSales", bool(u, "isSales"), "brokerId", broker == null ? null : i(broker, "userId"),
                "brokerName", s(broker, "name"), "imAccount", imAccount(u));
    }
}
