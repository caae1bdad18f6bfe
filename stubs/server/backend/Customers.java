// Stand-in for the app's REST backend: a salesperson's customers, groups, memos, surveys and contacts.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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

final class Customers {
    private Customers() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/sales/customers", r -> {
            int me = r.myId();
            Integer groupId = r.qi("groupId");
            String type = r.q("type");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject rel : b.where("customers", "salesId", me)) {
                Integer g = i(rel, "groupId");
                boolean ok;
                if ("all".equals(type)) {
                    ok = true;
                } else if ("ungrouped".equals(type)) {
                    ok = g == null || g == 0;
                } else if (type != null) {
                    ok = type.equals(s(rel, "source"));
                } else {
                    ok = groupId == null || (groupId == 0 ? g == null || g == 0 : groupId.equals(g));
                }
                if (ok) {
                    out.add(customer(b, rel));
                }
            }
            return out;
        });
        b.route("GET", "/sales/customers/search", r -> {
            String keyword = r.q("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                throw new Fail(422, 422, "关键字不能为空");
            }
            return search(b, r.myId(), keyword.trim());
        });
        b.route("POST", "/sales/customers", r -> {
            int me = r.myId();
            JsonObject body = r.body();
            Integer groupId = i(body, "groupId");
            if (groupId != null && groupId != 0) {
                group(b, me, groupId);
            }
            JsonObject rel = create(b, me, need(body, "name", "姓名"), s(body, "mobile"), "created");
            if (groupId != null && groupId != 0) {
                rel.addProperty("groupId", groupId);
            }
            String note = s(body, "note");
            JsonArray materials = a(body, "materials");
            if ((note != null && !note.trim().isEmpty()) || materials.size() > 0) {
                addMemo(b, me, "customer", i(rel, "userId"), o("content", note, "materials", materials));
            }
            return o("userId", i(rel, "userId"));
        });
        b.route("GET", "/sales/customers/by-im", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String imId : r.qs("imIds")) {
                JsonObject u = b.first("users", "imId", imId);
                if (u != null) {
                    out.add(o("userId", i(u, "userId"), "imId", imId, "name", s(u, "name"), "mobile", s(u, "mobile"),
                            "avatar", s(u, "avatar")));
                }
            }
            return out;
        });
        b.route("GET", "/sales/customers/{customerId}", r -> detail(b, rel(b, r.myId(), r.p("customerId"))));
        b.route("PATCH", "/sales/customers/{customerId}", r -> {
            int me = r.myId();
            JsonObject rel = rel(b, me, r.p("customerId"));
            JsonObject body = r.body();
            if (body.has("alias")) {
                String alias = s(body, "alias");
                if (alias == null || alias.trim().isEmpty()) {
                    rel.remove("alias");
                } else if (alias.trim().length() < 2 || alias.trim().length() > 10) {
                    throw new Fail(422, 422, "备注名为2-10个字");
                } else {
                    rel.addProperty("alias", alias.trim());
                }
            }
            if (body.has("groupId")) {
                Integer g = i(body, "groupId");
                if (g == null || g == 0) {
                    rel.remove("groupId");
                } else {
                    group(b, me, g);
                    rel.addProperty("groupId", g);
                }
            }
            if (body.has("attributes")) {
                Sales.setAttributes(catalog(b), Sales.attrs(rel), a(body, "attributes"));
            }
            return null;
        });
        b.route("GET", "/sales/customers/{customerId}/exists", r ->
                o("isExist", b.first("customers", "salesId", r.myId(), "userId", r.p("customerId")) != null));
        b.route("GET", "/sales/customers/{customerId}/surveys/{surveyTypeId}", r -> {
            JsonObject rel = rel(b, r.myId(), r.p("customerId"));
            return survey(b, rel, r.p("surveyTypeId"));
        });
        b.route("POST", "/sales/customers/{customerId}/surveys/{surveyTypeId}", r -> {
            JsonObject rel = rel(b, r.myId(), r.p("customerId"));
            int type = r.p("surveyTypeId");
            JsonObject body = r.body();
            JsonArray ids = a(body, "optionIds");
            Set<Integer> answered = new HashSet<Integer>();
            for (JsonElement e : ids) {
                JsonObject q = questionOf(b, type, e.getAsInt());
                if (q == null) {
                    throw new Fail(422, 422, "选项不存在：" + e.getAsInt());
                }
                answered.add(i(q, "questionId"));
            }
            if (answered.size() < b.where("surveyQuestions", "surveyTypeId", type).size()) {
                throw new Fail(422, 422, "请完成所有题目");
            }
            JsonObject answers = surveys(rel, type);
            answers.add("salesOptionIds", ids);
            answers.addProperty("salesMemo", s(body, "memo"));
            return null;
        });
        b.route("GET", "/sales/contacts", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject u : b.t("users")) {
                if (u.has("password")) {
                    out.add(o("mobile", s(u, "mobile")));
                }
            }
            return out;
        });
        b.route("GET", "/sales/contacts/customers", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject rel : b.where("customers", "salesId", r.myId())) {
                out.add(o("mobile", s(b.find("users", i(rel, "userId")), "mobile")));
            }
            return out;
        });
        b.route("POST", "/sales/contacts/customers", r -> {
            JsonObject body = r.body();
            create(b, r.myId(), need(body, "name", "姓名"), s(body, "mobile"), "created");
            return null;
        });
        b.route("GET", "/sales/groups", r -> {
            int me = r.myId();
            List<JsonObject> out = new ArrayList<JsonObject>();
            // first the built-in "ungrouped" entry (id 0), which the app's group pickers leave out
            int ungrouped = 0;
            for (JsonObject rel : b.where("customers", "salesId", me)) {
                ungrouped += i(rel, "groupId") == null || i(rel, "groupId") == 0 ? 1 : 0;
            }
            out.add(o("groupId", 0, "groupName", "未分组", "isCustom", false, "customerCount", ungrouped));
            for (JsonObject g : b.where("groups", "salesId", me)) {
                out.add(groupView(b, g));
            }
            return out;
        });
        b.route("POST", "/sales/groups", r -> {
            int me = r.myId();
            String name = groupName(b, me, r.body(), null);
            return groupView(b, b.insert("groups", o("salesId", me, "groupName", name, "isCustom", true)));
        });
        b.route("PUT", "/sales/groups/{groupId}", r -> {
            int me = r.myId();
            JsonObject g = customGroup(b, me, r.p("groupId"));
            g.addProperty("groupName", groupName(b, me, r.body(), i(g, "groupId")));
            return null;
        });
        b.route("DELETE", "/sales/groups/{groupId}", r -> {
            int me = r.myId();
            JsonObject g = customGroup(b, me, r.p("groupId"));
            for (JsonObject rel : b.where("customers", "salesId", me, "groupId", i(g, "groupId"))) {
                rel.remove("groupId");
            }
            b.t("groups").remove(g);
            return null;
        });
        b.route("GET", "/sales/memos", r -> {
            int me = r.myId();
            List<JsonObject> rows = new ArrayList<JsonObject>();
            List<String> ids = r.qs("memoIds");
            if (!ids.isEmpty()) {
                for (String id : ids) {
                    JsonObject m = b.find("memos", Integer.parseInt(id));
                    if (m != null && i(m, "salesId") == me) {
                        rows.add(m);
                    }
                }
            } else {
                String type = r.q("type");
                Integer typeId = r.qi("typeId");
                owner(b, me, type, typeId);
                rows = b.where("memos", "salesId", me, "type", type, "typeId", typeId);
            }
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject m : r.page(rows)) {
                out.add(Backend.pick(m, "memoId", "content", "createTime", "materials", "type", "typeId"));
            }
            return out;
        });
        b.route("POST", "/sales/memos", r -> {
            addMemo(b, r.myId(), r.q("type"), r.qi("typeId"), r.body());
            return null;
        });
        b.route("DELETE", "/sales/memos/{memoId}", r -> {
            JsonObject m = b.get("memos", r.p("memoId"), "备注");
            if (i(m, "salesId") != r.myId()) {
                throw new Fail(403, 403, "无权删除该备注");
            }
            b.t("memos").remove(m);
            return null;
        });
    }

    /** My relation to a customer (by the customer's user id); 50005 when the user is not a customer of mine. */
    static JsonObject rel(Backend b, int me, int userId) {
        JsonObject u = b.get("users", userId, "用户");
        JsonObject rel = b.first("customers", "salesId", me, "userId", userId);
        if (rel == null || bool(u, "isSales")) {
            throw new Fail(422, 50005, "该用户不是您的客户");
        }
        return rel;
    }

    static JsonObject create(Backend b, int me, String name, String mobile, String source) {
        if (name.length() < 2 || name.length() > 10) {
            throw new Fail(422, 422, "姓名为2-10个字");
        }
        mobile = Accounts.mobile(mobile);
        JsonObject u = b.userByMobile(mobile);
        if (u == null) {
            u = b.insert("users", o("mobile", mobile, "name", name, "namePinyin", Backend.pinyin(name),
                    "isSales", false, "createdTime", now()));
        } else if (b.first("customers", "salesId", me, "userId", i(u, "userId")) != null) {
            throw new Fail(422, 14007, "该客户已存在");
        } else if (i(u, "userId") == me) {
            throw new Fail(422, 422, "不能添加自己为客户");
        }
        JsonObject rel = o("salesId", me, "userId", i(u, "userId"), "source", source, "createTime", now());
        if (!name.equals(s(u, "name"))) {
            rel.addProperty("alias", name);
        }
        return b.insert("customers", rel);
    }

    static JsonObject customer(Backend b, JsonObject rel) {
        JsonObject u = b.find("users", i(rel, "userId"));
        JsonObject g = i(rel, "groupId") == null ? null : b.find("groups", i(rel, "groupId"));
        String realName = s(rel, "realName") != null ? s(rel, "realName") : s(u, "realName");
        return o("userId", i(u, "userId"), "name", s(u, "name"), "namePinyin", Accounts.namePinyin(u),
                "realName", realName, "realNamePinyin", Backend.pinyin(realName),
                "alias", s(rel, "alias"), "aliasPinyin", Backend.pinyin(s(rel, "alias")),
                "avatar", s(u, "avatar"), "mobile", s(u, "mobile"), "identityNum", s(u, "identityNum"),
                "birthTime", birthTime(rel, u), "customerCreated", l(rel, "createTime"),
                "groupId", i(g, "groupId"), "groupName", s(g, "groupName"),
                "isSales", bool(u, "isSales"), "isAffiliater", i(u, "brokerId") != null && i(u, "brokerId").equals(i(rel, "salesId")),
                "lastLoginTime", l(u, "lastLoginTime"), "memoTime", l(rel, "memoTime"), "orderTime", l(rel, "orderTime"),
                "source", s(rel, "source"));
    }

    static long birthTime(JsonObject rel, JsonObject u) {
        return rel.has("birthTime") ? l(rel, "birthTime") : l(u, "birthTime");
    }

    static JsonObject detail(Backend b, JsonObject rel) {
        JsonObject c = customer(b, rel);
        JsonObject u = b.find("users", i(rel, "userId"));
        int orders = 0;
        double invested = 0;
        for (JsonObject order : b.where("orders", "salesId", i(rel, "salesId"), "customerId", i(rel, "userId"))) {
            orders++;
            if (!"cancel".equals(s(order, "status"))) {
                invested += Backend.d(order, "totalAmount");
            }
        }
        JsonArray groups = new JsonArray();
        int total = 0;
        int valued = 0;
        for (JsonObject grp : b.t("customerAttributeGroups")) {
            List<JsonObject> defs = new ArrayList<JsonObject>();
            for (JsonElement e : a(grp, "attributes")) {
                defs.add(e.getAsJsonObject());
            }
            JsonArray attrs = Sales.attributes(defs, Sales.attrs(rel));
            for (JsonElement e : attrs) {
                total++;
                if (a(e.getAsJsonObject(), "valuedOptions").size() > 0) {
                    valued++;
                }
            }
            groups.add(o("displayName", s(grp, "displayName"), "icon", s(grp, "icon"), "attributes", attrs));
        }
        JsonObject answers = surveys(rel, 2);
        c.addProperty("createTime", l(rel, "createTime"));
        c.addProperty("registerTime", u.has("password") ? l(u, "createdTime") : 0L);
        c.addProperty("orderCount", orders);
        c.addProperty("investedAmount", invested);
        c.addProperty("completeRate", total == 0 ? 0f : (float) valued / total);
        String risk = riskType(b, a(answers, "salesOptionIds"));
        if (risk == null) {
            risk = riskType(b, a(answers, "userOptionIds"));
        }
        if (risk != null) {
            c.addProperty("riskType", risk);
        }
        c.remove("customerCreated");
        c.add("attributeGroups", groups);
        JsonObject im = Accounts.imAccount(u);
        if (im != null) {
            c.add("imAccount", im);
        }
        return c;
    }

    static List<JsonObject> catalog(Backend b) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject grp : b.t("customerAttributeGroups")) {
            for (JsonElement e : a(grp, "attributes")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject surveys(JsonObject rel, int type) {
        if (!rel.has("surveys")) {
            rel.add("surveys", new JsonObject());
        }
        JsonObject all = rel.getAsJsonObject("surveys");
        if (!all.has(String.valueOf(type))) {
            all.add(String.valueOf(type), new JsonObject());
        }
        return all.getAsJsonObject(String.valueOf(type));
    }

    static JsonObject questionOf(Backend b, int type, int optionId) {
        for (JsonObject q : b.where("surveyQuestions", "surveyTypeId", type)) {
            if (Sales.option(a(q, "options"), optionId) != null) {
                return q;
            }
        }
        return null;
    }

    /** The risk level named by the total score of the chosen options, or null with no answers. */
    static String riskType(Backend b, JsonArray optionIds) {
        if (optionIds.size() == 0) {
            return null;
        }
        int score = 0;
        for (JsonElement e : optionIds) {
            for (JsonObject q : b.t("surveyQuestions")) {
                JsonObject opt = Sales.option(a(q, "options"), e.getAsInt());
                if (opt != null) {
                    score += i(opt, "score") == null ? 0 : i(opt, "score");
                }
            }
        }
        String name = null;
        for (JsonObject level : b.t("riskLevels")) {
            if (score >= i(level, "minScore")) {
                name = s(level, "name");
            }
        }
        return name;
    }

    static JsonObject survey(Backend b, JsonObject rel, int type) {
        JsonObject answers = surveys(rel, type);
        Set<Integer> bySales = ids(a(answers, "salesOptionIds"));
        Set<Integer> byUser = ids(a(answers, "userOptionIds"));
        JsonArray questions = new JsonArray();
        for (JsonObject q : b.where("surveyQuestions", "surveyTypeId", type)) {
            JsonArray options = new JsonArray();
            for (JsonElement e : a(q, "options")) {
                JsonObject opt = e.getAsJsonObject();
                int id = i(opt, "optionId");
                options.add(o("optionId", id, "content", s(opt, "content"),
                        "sales", bySales.contains(id) ? s(opt, "content") : null,
                        "user", byUser.contains(id) ? s(opt, "content") : null));
            }
            questions.add(o("questionId", i(q, "questionId"), "questionContent", s(q, "questionContent"),
                    "questionBrief", s(q, "questionBrief"), "options", options));
        }
        return o("questions", questions, "salesMemo", s(answers, "salesMemo"), "userMemo", s(answers, "userMemo"),
                "salesSuveryType", riskType(b, a(answers, "salesOptionIds")),
                "userSuveryType", riskType(b, a(answers, "userOptionIds")));
    }

    static Set<Integer> ids(JsonArray a) {
        Set<Integer> out = new HashSet<Integer>();
        for (JsonElement e : a) {
            out.add(e.getAsInt());
        }
        return out;
    }

    static JsonObject search(Backend b, int me, String keyword) {
        JsonArray found = new JsonArray();
        Map<Integer, JsonObject> memoHits = new LinkedHashMap<Integer, JsonObject>();
        List<JsonObject> defs = catalog(b);
        for (JsonObject rel : b.where("customers", "salesId", me)) {
            JsonObject u = b.find("users", i(rel, "userId"));
            int id = i(u, "userId");
            Map<String, String> fields = new LinkedHashMap<String, String>();
            fields.put("姓名", s(u, "name"));
            fields.put("备注名", s(rel, "alias"));
            fields.put("真实姓名", s(rel, "realName") != null ? s(rel, "realName") : s(u, "realName"));
            fields.put("手机号", s(u, "mobile"));
            for (JsonObject def : defs) {
                StringBuilder sb = new StringBuilder();
                for (JsonElement v : a(Sales.attrs(rel), def.get("attributeId").getAsString())) {
                    String content = s(v.getAsJsonObject(), "content");
                    if (content != null) {
                        sb.append(sb.length() > 0 ? "，" : "").append(content);
                    }
                }
                fields.put(s(def, "displayName"), sb.toString());
            }
            for (Map.Entry<String, String> f : fields.entrySet()) {
                if (f.getValue() != null && f.getValue().contains(keyword)) {
                    found.add(o("userId", id, "name", s(u, "name"), "avatar", s(u, "avatar"),
                            "attributeName", f.getKey(), "content", f.getValue()));
                    break;
                }
            }
            for (JsonObject m : b.where("memos", "salesId", me, "type", "customer", "typeId", id)) {
                String content = s(m, "content");
                if (content != null && content.contains(keyword)) {
                    JsonObject hit = memoHits.get(id);
                    if (hit == null) {
                        hit = o("userId", id, "name", s(u, "name"), "avatar", s(u, "avatar"), "memoCount", 0,
                                "memoIds", new JsonArray());
                        memoHits.put(id, hit);
                    }
                    hit.getAsJsonArray("memoIds").add(i(m, "memoId"));
                    hit.addProperty("memoCount", hit.getAsJsonArray("memoIds").size());
                }
            }
        }
        return o("customer", found, "memo", Backend.arr(new ArrayList<JsonObject>(memoHits.values())));
    }

    static JsonObject group(Backend b, int me, int groupId) {
        JsonObject g = b.find("groups", groupId);
        if (g == null || i(g, "salesId") != me) {
            throw new Fail(404, 404, "分组不存在");
        }
        return g;
    }

    static JsonObject customGroup(Backend b, int me, int groupId) {
        JsonObject g = group(b, me, groupId);
        if (!bool(g, "isCustom")) {
            throw new Fail(422, 422, "默认分组不能编辑");
        }
        return g;
    }

    static String groupName(Backend b, int me, JsonObject body, Integer self) {
        String name = need(body, "groupName", "分组名");
        if (name.length() < 2 || name.length() > 10) {
            throw new Fail(422, 422, "分组名为2-10个字");
        }
        for (JsonObject g : b.where("groups", "salesId", me, "groupName", name)) {
            if (self == null || !self.equals(i(g, "groupId"))) {
                throw new Fail(422, 14008, "分组名已存在");
            }
        }
        return name;
    }

    static JsonObject groupView(Backend b, JsonObject g) {
        return o("groupId", i(g, "groupId"), "groupName", s(g, "groupName"), "isCustom", bool(g, "isCustom"),
                "customerCount", b.where("customers", "salesId", i(g, "salesId"), "groupId", i(g, "groupId")).size());
    }

    /** Checks that a memo's target (my customer, or my order) exists; returns it. */
    static JsonObject owner(Backend b, int me, String type, Integer typeId) {
        if (typeId == null) {
            throw new Fail(422, 422, "缺少typeId");
        }
        if ("customer".equals(type)) {
            return rel(b, me, typeId);
        }
        if ("order".equals(type)) {
            JsonObject order = b.find("orders", typeId);
            if (order == null || i(order, "salesId") != me) {
                throw new Fail(404, 404, "订单不存在");
            }
            return order;
        }
        throw new Fail(422, 422, "备注类型错误");
    }

    static void addMemo(Backend b, int me, String type, Integer typeId, JsonObject body) {
        JsonObject target = owner(b, me, type, typeId);
        String content = s(body, "content") == null ? "" : s(body, "content").trim();
        JsonArray materials = a(body, "materials");
        if (content.isEmpty() && materials.size() == 0) {
            throw new Fail(422, 422, "备注内容不能为空");
        }
        if (content.length() > 140) {
            throw new Fail(422, 422, "备注不能超过140个字");
        }
        if (materials.size() > 4) {
            throw new Fail(422, 422, "最多只能添加四张图片");
        }
        long now = now();
        b.insert("memos", o("salesId", me, "type", type, "typeId", typeId, "content", content,
                "materials", materials, "createTime", now));
        if ("customer".equals(type)) {
            target.addProperty("memoTime", now);
        }
    }
}
