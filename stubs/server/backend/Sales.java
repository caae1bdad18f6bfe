// Stand-in for the app's REST backend: the salesperson, card, shop, views, likes, affiliates, certification.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.Fail;
import static backend.Backend.a;
import static backend.Backend.bool;
import static backend.Backend.i;
import static backend.Backend.l;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Sales {
    private Sales() {
    }

    static void routes(final Backend b) {
        // signed in, a salesperson whose certification is not approved yet is refused here, after the
        // app has stored the profile, and goes to the status screen
        b.route("GET", "/sales/me", r -> {
            String status = s(r.me(), "status");
            if ("pending".equals(status)) {
                throw new Fail(403, 50008, "账号正在审核中");
            }
            if ("rejected".equals(status)) {
                throw new Fail(403, 50009, "账号审核未通过");
            }
            if (!"approved".equals(status)) {
                throw new Fail(403, 50010, "账号尚未认证");
            }
            return performance(b, r.me());
        });
        b.route("PATCH", "/sales/me", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            String bio = s(body, "bio");
            if (bio != null) {
                if (bio.trim().length() < 2 || bio.trim().length() > 20) {
                    throw new Fail(422, 422, "签名为2-20个字");
                }
                u.addProperty("bio", bio.trim());
            }
            if (s(body, "storeImg") != null) {
                u.addProperty("storeImg", s(body, "storeImg"));
            }
            if (i(body, "bizCardTemplateId") != null) {
                b.get("bizCardTemplates", i(body, "bizCardTemplateId"), "名片模板");
                u.addProperty("bizCardTemplateId", i(body, "bizCardTemplateId"));
            }
            setAttributes(b.t("salesAttributes"), attrs(u), a(body, "attributes"));
            JsonArray avatar = attrs(u).getAsJsonArray(String.valueOf(attributeId(b, "avatar")));
            if (avatar != null && avatar.size() > 0) {
                u.addProperty("avatar", s(avatar.get(0).getAsJsonObject(), "content"));
            }
            return null;
        });
        b.route("GET", "/sales/biz-card-templates", r -> {
            Integer mine = i(r.me(), "bizCardTemplateId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : b.t("bizCardTemplates")) {
                JsonObject row = Backend.pick(t, "bizCardTemplateId", "path", "name");
                row.addProperty("isUsed", mine != null && mine == t.get("bizCardTemplateId").getAsInt());
                out.add(row);
            }
            return out;
        });
        b.route("GET", "/sales/{userId}/biz-card", r -> {
            r.me();
            JsonObject u = sales(b, r.p("userId"));
            int id = u.get("userId").getAsInt();
            JsonObject company = company(b, u);
            return o("userId", id, "userName", s(u, "name"), "mobile", s(u, "mobile"), "bio", s(u, "bio"),
                    "companyName", s(company, "companyName"), "referCode", s(u, "referCode"),
                    "activeDays", (int) ((now() - l(u, "createdTime")) / Backend.DAY) + 1,
                    "articleCount", b.where("articles", "salesId", id, "status", "published").size(),
                    "isInstitutionAuthed", institutionAuthed(u), "isPlatformAuthed", platformAuthed(u),
                    "avatar", s(u, "avatar"), "attributes", attributes(b.t("salesAttributes"), attrs(u)));
        });
        b.route("POST", "/sales/{userId}/biz-card/views", r -> view(b, r, "card"));
        b.route("GET", "/sales/{userId}/qrcode", r -> {
            r.me();
            JsonObject u = sales(b, r.p("userId"));
            String link = s(b.config.getAsJsonObject("platform"), "shareHost") + "/share/sales/" + i(u, "userId");
            return o("content", qrcode(link), "link", link,
                    "isInstitutionAuthed", institutionAuthed(u), "isPlatformAuthed", platformAuthed(u));
        });
        b.route("GET", "/sales/{salesId}/shop", r -> {
            r.me();
            JsonObject u = sales(b, r.p("salesId"));
            return o("salesId", i(u, "userId"), "salesName", s(u, "name"), "salesAvater", s(u, "avatar"),
                    "salesBio", s(u, "bio"), "storeImg", s(u, "storeImg"),
                    "isInstitutionAuthed", institutionAuthed(u), "isPlatformAuthed", platformAuthed(u));
        });
        b.route("POST", "/sales/{salesId}/shop/views", r -> view(b, r, "shop"));
        b.route("GET", "/sales/me/view-statistics", r -> {
            int me = r.myId();
            Integer days = r.qi("days");
            int n = days == null || days < 1 ? 7 : Math.min(days, 366);
            ZoneId zone = ZoneId.systemDefault();
            LocalDate today = LocalDate.now(zone);
            Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
            for (int k = n - 1; k >= 0; k--) {
                counts.put(today.minusDays(k).atStartOfDay(zone).toInstant().toEpochMilli(), 0);
            }
            int total = 0;
            for (JsonObject v : b.where("views", "targetId", me)) {
                long day = java.time.Instant.ofEpochMilli(l(v, "time")).atZone(zone).toLocalDate()
                        .atStartOfDay(zone).toInstant().toEpochMilli();
                if (counts.containsKey(day)) {
                    counts.put(day, counts.get(day) + 1);
                    total++;
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<Long, Integer> e : counts.entrySet()) {
                data.add(o("date", e.getKey(), "count", e.getValue()));
            }
            return o("periodTotalCount", total, "viewData", data);
        });
        b.route("GET", "/sales/me/viewers", r -> {
            int me = r.myId();
            Long before = r.ql("timestamp");
            List<JsonObject> views = b.where("views", "targetId", me);
            Backend.newestFirst(views, "time");
            Set<Integer> seen = new HashSet<Integer>();
            List<JsonObject> users = new ArrayList<JsonObject>();
            for (JsonObject v : views) {
                int viewer = v.get("viewerId").getAsInt();
                if (viewer == me || (before != null && before > 0 && l(v, "time") > before) || !seen.add(viewer)) {
                    continue;
                }
                JsonObject u = b.find("users", viewer);
                users.add(o("userId", viewer, "userName", s(u, "name"), "avatar", s(u, "avatar"),
                        "created", v.get("time"), "isWechatUser", bool(u, "isWechatUser")));
            }
            return o("total", users.size(), "users", Backend.arr(r.page(users)));
        });
        b.route("GET", "/sales/me/likes", r -> {
            int me = r.myId();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject like : b.t("likes")) {
                int liker = like.get("userId").getAsInt();
                if (liker == me) {
                    continue;
                }
                JsonObject comment = null;
                JsonObject article;
                if ("comment".equals(s(like, "kind"))) {
                    comment = b.find("comments", like.get("targetId").getAsInt());
                    if (comment == null || i(comment, "userId") != me) {
                        continue;
                    }
                    article = b.find("articles", i(comment, "articleId"));
                } else {
                    article = b.find("articles", like.get("targetId").getAsInt());
                    if (article == null || i(article, "salesId") != me) {
                        continue;
                    }
                }
                JsonObject u = b.find("users", liker);
                out.add(o("articleId", i(article, "articleId"), "articleTitle", s(article, "title"),
                        "commentId", i(comment, "commentId"),
                        "commentContent", s(comment, "content"), "customerId", liker,
                        "customerName", s(u, "name"), "customerAvatar", s(u, "avatar"), "likeTime", like.get("time")));
            }
            Backend.newestFirst(out, "likeTime");
            return r.page(out);
        });
        b.route("GET", "/sales/me/affiliates", r -> {
            int me = r.myId();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject u : b.where("users", "brokerId", me)) {
                int id = u.get("userId").getAsInt();
                out.add(o("userId", id, "name", s(u, "name"), "namePinyin", Accounts.namePinyin(u),
                        "avatar", s(u, "avatar"), "mobile", s(u, "mobile"), "imAccount", s(u, "imId"),
                        "createTime", u.get("createdTime"), "lastLoginTime", u.get("lastLoginTime"),
                        "affiliateAffiliates", b.where("users", "brokerId", id).size(),
                        "isInstitutionAuthed", institutionAuthed(u), "isPlatformAuthed", platformAuthed(u)));
            }
            return r.page(out);
        });
        b.route("GET", "/sales/me/certification", r -> {
            JsonObject u = r.me();
            JsonObject company = company(b, u);
            return o("companyId", i(u, "companyId"), "companyName", s(company, "companyName"),
                    "salesName", s(u, "certName") != null ? s(u, "certName") : s(u, "name"),
                    "salesMobile", s(u, "mobile"), "status", s(u, "status"), "memo", s(u, "certMemo"));
        });
        b.route("POST", "/sales/me/certification", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            String name = need(body, "name", "真实姓名");
            Integer companyId = i(body, "companyId");
            if (companyId == null) {
                throw new Fail(422, 422, "请选择机构");
            }
            b.get("companies", companyId, "机构");
            b.checkCode(s(u, "mobile"), "post_certification", s(body, "code"));
            b.codes.remove(s(u, "mobile") + "|post_certification");
            u.addProperty("companyId", companyId);
            u.addProperty("certName", name);
            u.addProperty("status", "pending");
            u.remove("certMemo");
            return null;
        });
        b.route("GET", "/sales/me/authentication", r -> {
            JsonObject u = r.me();
            return u.has("authentication") ? u.getAsJsonObject("authentication") : new JsonObject();
        });
        b.route("POST", "/sales/me/authentication", r -> {
            JsonObject u = r.me();
            JsonObject body = r.body();
            if (platformAuthed(u)) {
                throw new Fail(422, 50011, "已通过认证，无需重复提交");
            }
            JsonObject auth = Backend.pick(body, "identityFrontImage", "identityBackImage",
                    "optionalImage1", "optionalImage2", "optionalImage3");
            need(auth, "identityFrontImage", "身份证正面照");
            need(auth, "identityBackImage", "身份证反面照");
            auth.addProperty("status", "pending");
            auth.addProperty("createTime", now());
            u.add("authentication", auth);
            return null;
        });
        b.route("POST", "/sales/company-applications", r -> {
            JsonObject body = r.body();
            need(body, "companyName", "机构名称");
            String mobile = Accounts.mobile(s(body, "companySalesMobile"));
            b.checkCode(mobile, "company_register", s(body, "code"));
            b.codes.remove(mobile + "|company_register");
            JsonObject app = Backend.pick(body, "companyName", "companyShortName", "companySalesName",
                    "companyContactEmail", "companySalesMobile");
            app.addProperty("status", "pending");
            app.addProperty("createTime", now());
            b.insert("companyApplications", app);
            return null;
        });
    }

    static JsonObject performance(Backend b, JsonObject u) {
        int id = u.get("userId").getAsInt();
        JsonObject company = company(b, u);
        JsonObject broker = i(u, "brokerId") == null ? null : b.find("users", i(u, "brokerId"));
        JsonObject auth = u.has("authentication") ? u.getAsJsonObject("authentication") : null;
        String status = s(u, "status");
        return o("salesId", id, "salesName", s(u, "name"), "salesAvater", s(u, "avatar"), "bio", s(u, "bio"),
                "mobile", s(u, "mobile"), "companyId", i(u, "companyId"), "companyName", s(company, "companyName"),
                "status", "approved".equals(status) ? "active" : status,
                "authenticateStatus", auth == null ? null : s(auth, "status"),
                "hasCard", !b.where("cards", "salesId", id).isEmpty(), "hasIdentity", u.has("identity"),
                "hasWithdrawPassword", u.has("withdrawPassword"),
                "isInstitutionAuthed", institutionAuthed(u), "isPlatformAuthed", platformAuthed(u),
                "brokerId", i(broker, "userId"), "brokerName", s(broker, "name"),
                "imAccount", Accounts.imAccount(u),
                "imTribe", o("account", s(u, "imTribe") == null ? "" : s(u, "imTribe")));
    }

    static boolean institutionAuthed(JsonObject u) {
        return "approved".equals(s(u, "status"));
    }

    static boolean platformAuthed(JsonObject u) {
        return u.has("authentication") && "approved".equals(s(u.getAsJsonObject("authentication"), "status"));
    }

    static JsonObject company(Backend b, JsonObject u) {
        return i(u, "companyId") == null ? null : b.find("companies", i(u, "companyId"));
    }

    static JsonObject sales(Backend b, int id) {
        JsonObject u = b.find("users", id);
        if (u == null || !bool(u, "isSales")) {
            throw new Fail(404, 404, "理财师不存在");
        }
        return u;
    }

    private static Object view(Backend b, Backend.Req r, String kind) {
        int me = r.myId();
        int target = sales(b, r.p(kind.equals("card") ? "userId" : "salesId")).get("userId").getAsInt();
        if (target != me) {
            b.insert("views", o("viewerId", me, "targetId", target, "kind", kind, "time", now()));
        }
        return null;
    }

    static JsonObject attrs(JsonObject owner) {
        if (!owner.has("attrs") || !owner.get("attrs").isJsonObject()) {
            owner.add("attrs", new JsonObject());
        }
        return owner.getAsJsonObject("attrs");
    }

    static int attributeId(Backend b, String name) {
        JsonObject a = b.first("salesAttributes", "name", name);
        return a == null ? -1 : a.get("attributeId").getAsInt();
    }

    /** A catalog of attributes with the owner's valued options filled in. */
    static JsonArray attributes(List<JsonObject> catalog, JsonObject values) {
        JsonArray out = new JsonArray();
        for (JsonObject def : catalog) {
            JsonObject a = def.deepCopy();
            JsonElement v = values.get(def.get("attributeId").getAsString());
            a.add("valuedOptions", v == null ? new JsonArray() : v.deepCopy());
            if (def.has("children")) {
                // a two-field attribute: each child holds its own value
                List<JsonObject> children = new ArrayList<JsonObject>();
                for (JsonElement c : a(def, "children")) {
                    children.add(c.getAsJsonObject());
                }
                a.add("children", attributes(children, values));
            }
            out.add(a);
        }
        return out;
    }

    /** Applies EditedAttribute{attributeId, options[]} entries: each replaces that attribute's values. */
    static void setAttributes(List<JsonObject> catalog, JsonObject values, JsonArray edited) {
        for (JsonElement e : edited) {
            JsonObject ea = e.getAsJsonObject();
            Integer id = i(ea, "attributeId");
            JsonObject def = null;
            List<JsonObject> all = new ArrayList<JsonObject>(catalog);
            for (JsonObject d : catalog) {
                for (JsonElement c : a(d, "children")) {
                    all.add(c.getAsJsonObject());
                }
            }
            for (JsonObject d : all) {
                if (id != null && d.get("attributeId").getAsInt() == id) {
                    def = d;
                }
            }
            if (def == null) {
                throw new Fail(422, 422, "属性不存在：" + id);
            }
            // Choice options keep the catalog's content; a free-text option (an option without content, or
            // none at all) takes the sent content, checked against the attribute's validateRule.
            JsonArray options = new JsonArray();
            for (JsonElement oe : a(ea, "options")) {
                JsonObject opt = oe.getAsJsonObject();
                Integer optionId = i(opt, "optionId");
                JsonObject known = optionId == null || optionId <= 0 ? null : option(a(def, "options"), optionId);
                if (optionId != null && optionId > 0 && known == null) {
                    throw new Fail(422, 422, s(def, "displayName") + "的选项不存在");
                }
                if (known != null && s(known, "content") != null) {
                    options.add(Backend.pick(known, "optionId", "content"));
                    continue;
                }
                String content = s(opt, "content");
                String rule = s(def, "validateRule");
                if (content != null && rule != null && !content.matches(rule)) {
                    throw new Fail(422, 422, s(def, "validateTips") != null ? s(def, "validateTips")
                            : s(def, "displayName") + "格式不正确");
                }
                if (content != null && !content.isEmpty()) {
                    options.add(o("optionId", known == null ? 0 : optionId, "content", content));
                }
            }
            values.add(String.valueOf(id), options);
        }
    }

    /** Finds an option by id, also among children. */
    static JsonObject option(JsonArray options, int optionId) {
        for (JsonElement e : options) {
            JsonObject opt = e.getAsJsonObject();
            if (i(opt, "optionId") != null && i(opt, "optionId") == optionId) {
                return opt;
            }
            JsonObject child = option(a(opt, "children"), optionId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A PNG (base64) of the link's QR code, 8 pixels a module, with the standard 4-module quiet zone. */
    static String qrcode(String link) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8;
            BufferedImage img = new BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale,
                    BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException | WriterException e) {
            throw new IllegalStateException(e);
        }
    }
}
