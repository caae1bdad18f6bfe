// Stand-in for the app's REST backend: upload tokens, contents, app version, companies, ads, asks, plans.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static backend.Backend.Fail;
import static backend.Backend.a;
import static backend.Backend.i;
import static backend.Backend.l;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Misc {
    static final List<String> UPLOAD_TYPES = Arrays.asList("user", "article", "bill", "product");

    private Misc() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/files/uptoken", r -> {
            int me = r.myId();
            String type = r.q("type");
            if (!UPLOAD_TYPES.contains(type)) {
                throw new Fail(422, 422, "上传类型错误");
            }
            String fileName = r.q("fileName");
            if (fileName == null || fileName.trim().isEmpty()) {
                throw new Fail(422, 422, "文件名不能为空");
            }
            String name = fileName.trim().replaceAll("[^\\w.\\-]", "_");
            String key = type + "/" + UUID.randomUUID().toString().replace("-", "") + "-" + name;
            long deadline = now() / 1000 + 3600;
            String policy = Backend.GSON.toJson(o("scope", s(b.config.getAsJsonObject("platform"), "bucket") + ":" + key,
                    "deadline", deadline));
            String token = "backend:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            b.insert("uploads", o("userId", me, "key", key, "type", type, "token", token, "time", now()));
            return o("token", token, "key", key);
        });
        b.route("GET", "/common/app-version", r -> b.config.getAsJsonObject("appVersion"));
        b.route("GET", "/common/contents/{key}", r -> {
            JsonObject contents = b.config.getAsJsonObject("contents");
            String key = r.path.get("key");
            if (!contents.has(key)) {
                throw new Fail(404, 404, "内容不存在");
            }
            return o("key", key, "content", contents.get(key).getAsString());
        });
        b.route("GET", "/companies/{companyId}", r -> b.get("companies", r.p("companyId"), "机构"));
        b.route("GET", "/companies/{companyId}/ads", r -> {
            r.me();
            int companyId = i(b.get("companies", r.p("companyId"), "机构"), "companyId");
            String placement = r.q("type");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject ad : b.where("companyAds", "companyId", companyId)) {
                if (placement == null || placement.equals(s(ad, "placement"))) {
                    out.add(Backend.pick(ad, "type", "contentId", "link", "name", "path"));
                }
            }
            return out;
        });
        b.route("GET", "/sales/{salesId}/ads", r -> {
            r.me();
            int salesId = i(Sales.sales(b, r.p("salesId")), "userId");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject ad : b.where("salesAds", "salesId", salesId)) {
                out.add(Backend.pick(ad, "type", "contentId", "link", "name", "path"));
            }
            return out;
        });
        b.route("GET", "/asks", r -> {
            int me = r.myId();
            Integer productId = r.qi("productId");
            Integer salesId = r.qi("salesId");
            Integer userId = r.qi("userId");
            String status = r.q("status");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject ask : b.t("asks")) {
                boolean ok = (productId == null || productId.equals(i(ask, "productId")))
                        && (salesId == null || salesId.equals(i(ask, "salesId")))
                        && (userId == null || userId.equals(i(ask, "userId")));
                if ("answered".equals(status)) {
                    ok &= b.first("answers", "askId", i(ask, "askId"), "salesId", me) != null;
                } else if (status != null) {
                    ok &= status.equals(s(ask, "status"));
                }
                if (ok) {
                    rows.add(ask);
                }
            }
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject ask : r.page(rows)) {
                out.add(ask(b, ask, answers(b, ask)));
            }
            return out;
        });
        b.route("GET", "/asks/{askId}", r -> {
            r.me();
            JsonObject ask = b.get("asks", r.p("askId"), "问题");
            return ask(b, ask, r.page(answers(b, ask)));
        });
        b.route("POST", "/asks/{askId}/answers", r -> {
            int me = r.myId();
            JsonObject ask = b.get("asks", r.p("askId"), "问题");
            if (!"open".equals(s(ask, "status"))) {
                throw new Fail(422, 422, "该问题已关闭");
            }
            String content = need(r.body(), "content", "回答内容");
            b.insert("answers", o("askId", i(ask, "askId"), "salesId", me, "content", content,
                    "isAdopted", false, "createTime", now()));
            return null;
        });
        b.route("GET", "/sales/me/intentions", r -> {
            int me = r.myId();
            String status = r.q("status");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject it : b.where("intentions", "salesId", me)) {
                if (status == null || status.equals(s(it, "status"))) {
                    rows.add(it);
                }
            }
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject it : r.page(rows)) {
                out.add(intention(b, it));
            }
            return out;
        });
        b.route("POST", "/sales/me/intentions/{userId}/plans", r -> {
            int me = r.myId();
            JsonObject it = b.first("intentions", "salesId", me, "userId", r.p("userId"), "status", "new");
            if (it == null) {
                throw new Fail(404, 404, "该客户没有待处理的投资意向");
            }
            String content = need(r.body(), "content", "计划内容");
            b.insert("plans", o("salesId", me, "intentionId", i(it, "intentionId"), "content", content,
                    "isAccepted", false, "createTime", now()));
            it.addProperty("status", "planned");
            return null;
        });
        b.route("GET", "/sales/me/plans", r -> {
            JsonObject me = r.me();
            List<JsonObject> rows = b.where("plans", "salesId", i(me, "userId"));
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject plan : r.page(rows)) {
                out.add(o("planId", i(plan, "planId"), "content", s(plan, "content"), "createTime", l(plan, "createTime"),
                        "isAccepted", plan.get("isAccepted"), "salesName", s(me, "name"), "salesAvatar", s(me, "avatar"),
                        "intention", intention(b, b.find("intentions", i(plan, "intentionId")))));
            }
            return out;
        });
    }

    static List<JsonObject> answers(Backend b, JsonObject ask) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ans : b.where("answers", "askId", i(ask, "askId"))) {
            JsonObject sales = b.find("users", i(ans, "salesId"));
            out.add(o("answerId", i(ans, "answerId"), "content", s(ans, "content"), "createTime", l(ans, "createTime"),
                    "isAdopted", ans.get("isAdopted"), "salesName", s(sales, "name"), "salesAvatar", s(sales, "avatar")));
        }
        Backend.newestFirst(out, "createTime");
        return out;
    }

    static JsonObject ask(Backend b, JsonObject ask, List<JsonObject> answers) {
        JsonObject u = b.find("users", i(ask, "userId"));
        return o("askId", i(ask, "askId"), "content", s(ask, "content"), "createTime", l(ask, "createTime"),
                "status", s(ask, "status"), "userName", s(u, "name"), "userAvatar", s(u, "avatar"),
                "answersCount", b.where("answers", "askId", i(ask, "askId")).size(), "answers", Backend.arr(answers));
    }

    static JsonObject intention(Backend b, JsonObject it) {
        JsonObject u = b.find("users", i(it, "userId"));
        Set<Integer> chosen = new HashSet<Integer>();
        for (JsonElement e : a(it, "optionIds")) {
            chosen.add(e.getAsInt());
        }
        JsonArray questions = new JsonArray();
        for (JsonObject q : b.t("surveyQuestions")) {
            JsonArray options = new JsonArray();
            for (JsonElement e : a(q, "options")) {
                if (chosen.contains(i(e.getAsJsonObject(), "optionId"))) {
                    options.add(Backend.pick(e.getAsJsonObject(), "optionId", "content"));
                }
            }
            if (options.size() > 0) {
                questions.add(o("questionId", i(q, "questionId"), "questionBrief", s(q, "questionBrief"),
                        "questionContent", s(q, "questionContent"), "options", options));
            }
        }
        return o("intentionId", i(it, "intentionId"), "userId", i(u, "userId"), "userName", s(u, "name"),
                "userAvatar", s(u, "avatar"), "createTime", l(it, "createTime"), "memo", s(it, "memo"),
                "questions", questions);
    }
}
