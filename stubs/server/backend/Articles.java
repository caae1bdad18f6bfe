// Stand-in for the app's REST backend: community articles, comments, likes, favourites, views, activity feed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.Fail;
import static backend.Backend.Req;
import static backend.Backend.a;
import static backend.Backend.bool;
import static backend.Backend.i;
import static backend.Backend.l;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Articles {
    private Articles() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/articles/categories", r -> {
            r.me();
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : b.t("articleCategories")) {
                out.add(Backend.pick(c, "categoryId", "name"));
            }
            return out;
        });
        b.route("GET", "/articles", r -> list(b, r, "published", r.qi("salesId"), false));
        b.route("GET", "/sales/me/articles", r -> list(b, r, r.q("status"), r.myId(), false));
        b.route("GET", "/account/favorites/articles", r -> list(b, r, "published", null, true));
        b.route("GET", "/sales/me/articles/count", r -> {
            int me = r.myId();
            String status = r.q("status");
            int count = 0;
            for (JsonObject art : b.where("articles", "salesId", me)) {
                count += !bool(art, "deleted") && (status == null || status.equals(s(art, "status"))) ? 1 : 0;
            }
            return o("count", count);
        });
        b.route("GET", "/articles/{articleId}", r -> {
            int me = r.myId();
            JsonObject art = article(b, me, r.p("articleId"));
            JsonObject out = view(b, me, art);
            out.add("content", blocks(art));
            out.addProperty("summary", summary(art));
            return out;
        });
        b.route("POST", "/sales/me/articles", r -> {
            int me = r.myId();
            JsonObject art = o("salesId", me, "createTime", now(), "views", 0);
            fill(b, art, r.body());
            b.insert("articles", art);
            return o("articleId", i(art, "articleId"), "summary", summary(art));
        });
        b.route("PUT", "/sales/me/articles/{articleId}", r -> {
            JsonObject art = mine(b, r.myId(), r.p("articleId"));
            fill(b, art, r.body());
            return o("articleId", i(art, "articleId"), "summary", summary(art));
        });
        b.route("DELETE", "/sales/me/articles/{articleId}", r -> {
            JsonObject art = mine(b, r.myId(), r.p("articleId"));
            art.addProperty("deleted", true);
            art.addProperty("updateTime", now());
            return null;
        });
        b.route("POST", "/articles/{articleId}/views", r -> {
            int me = r.myId();
            JsonObject art = article(b, me, r.p("articleId"));
            art.addProperty("views", l(art, "views") + 1);
            return null;
        });
        b.route("GET", "/articles/{articleId}/comments", r -> {
            int me = r.myId();
            JsonObject art = article(b, me, r.p("articleId"));
            List<JsonObject> rows = b.where("comments", "articleId", i(art, "articleId"));
            Backend.newestFirst(rows, "createTime");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : r.page(rows)) {
                JsonObject u = b.find("users", i(c, "userId"));
                JsonObject parent = i(c, "parentId") == null ? null : b.find("comments", i(c, "parentId"));
                JsonObject parentUser = parent == null ? null : b.find("users", i(parent, "userId"));
                out.add(o("commentId", i(c, "commentId"), "articleId", i(c, "articleId"), "userId", i(u, "userId"),
                        "userName", s(u, "name"), "userAvatar", s(u, "avatar"), "content", s(c, "content"),
                        "createTime", l(c, "createTime"), "likes", count(b, "likes", "comment", i(c, "commentId")),
                        "hasLiked", b.first("likes", "kind", "comment", "targetId", i(c, "commentId"), "userId", me) != null,
                        "replyCommentId", i(parent, "commentId"), "replyUserName", s(parentUser, "name")));
            }
            return o("count", rows.size(), "comments", Backend.arr(out));
        });
        b.route("POST", "/articles/{articleId}/comments", r -> {
            int me = r.myId();
            JsonObject art = article(b, me, r.p("articleId"));
            JsonObject body = r.body();
            String content = need(body, "content", "评论内容");
            if (content.length() > 140) {
                throw new Fail(422, 422, "评论内容为1-140个字");
            }
            Integer parentId = i(body, "commentId");
            if (parentId != null && parentId > 0) {
                JsonObject parent = b.find("comments", parentId);
                if (parent == null || !i(parent, "articleId").equals(i(art, "articleId"))) {
                    throw new Fail(404, 404, "评论不存在");
                }
            } else {
                parentId = null;
            }
            b.insert("comments", o("articleId", i(art, "articleId"), "userId", me, "parentId", parentId,
                    "content", content, "createTime", now()));
            return null;
        });
        b.route("POST", "/account/likes/articles/{articleId}", r -> mark(b, r, "likes", "article"));
        b.route("DELETE", "/account/likes/articles/{articleId}", r -> unmark(b, r, "likes", "article"));
        b.route("POST", "/account/favorites/articles/{articleId}", r -> mark(b, r, "favorites", "article"));
        b.route("DELETE", "/account/favorites/articles/{articleId}", r -> unmark(b, r, "favorites", "article"));
        b.route("POST", "/account/likes/comments/{commentId}", r -> mark(b, r, "likes", "comment"));
        b.route("DELETE", "/account/likes/comments/{commentId}", r -> unmark(b, r, "likes", "comment"));
        b.route("GET", "/account/users/{userId}/activities", r -> {
            int me = r.myId();
            JsonObject u = b.get("users", r.p("userId"), "用户");
            int id = i(u, "userId");
            Long before = r.ql("timestamp");
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonObject art : b.where("articles", "salesId", id, "status", "published")) {
                if (!bool(art, "deleted")) {
                    items.add(activity(b, me, "article", art, null, l(art, "createTime")));
                }
            }
            for (JsonObject like : b.where("likes", "userId", id)) {
                boolean onComment = "comment".equals(s(like, "kind"));
                JsonObject c = onComment ? b.find("comments", i(like, "targetId")) : null;
                JsonObject art = b.find("articles", onComment ? i(c, "articleId") : i(like, "targetId"));
                if (art != null && !bool(art, "deleted")) {
                    items.add(activity(b, me, onComment ? "likeComment" : "like", art, c, l(like, "time")));
                }
            }
            for (JsonObject c : b.where("comments", "userId", id)) {
                JsonObject art = b.find("articles", i(c, "articleId"));
                if (art != null && !bool(art, "deleted")) {
                    items.add(activity(b, me, i(c, "parentId") == null ? "comment" : "reply", art, c, l(c, "createTime")));
                }
            }
            List<JsonObject> shown = new ArrayList<JsonObject>();
            for (JsonObject item : items) {
                if (before == null || before <= 0 || l(item, "createdTime") <= before) {
                    shown.add(item);
                }
            }
            Backend.newestFirst(shown, "createdTime");
            return o("userId", id, "name", s(u, "name"), "avatar", s(u, "avatar"),
                    "isInstitutionAuthed", Sales.institutionAuthed(u), "isPlatformAuthed", Sales.platformAuthed(u),
                    "activities", Backend.arr(r.page(shown)));
        });
    }

    static Object list(Backend b, Req r, String status, Integer salesId, boolean favorites) {
        int me = r.myId();
        Integer categoryId = r.qi("categoryId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject art : b.t("articles")) {
            if (bool(art, "deleted") || (status != null && !status.equals(s(art, "status")))
                    || (salesId != null && !salesId.equals(i(art, "salesId")))
                    || (categoryId != null && categoryId != 0 && !categoryId.equals(i(art, "categoryId")))) {
                continue;
            }
            if (favorites && b.first("favorites", "kind", "article", "targetId", i(art, "articleId"), "userId", me) == null) {
                continue;
            }
            rows.add(art);
        }
        Backend.newestFirst(rows, "updateTime");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject art : r.page(rows)) {
            JsonObject v = view(b, me, art);
            v.addProperty("content", summary(art));
            v.addProperty("image", image(art));
            out.add(v);
        }
        return out;
    }

    /** An article I may read: published, or my own draft; 20008 once deleted. */
    static JsonObject article(Backend b, int me, int id) {
        JsonObject art = b.get("articles", id, "文章");
        if (bool(art, "deleted")) {
            throw new Fail(404, 20008, "该文章已被删除");
        }
        if (!"published".equals(s(art, "status")) && i(art, "salesId") != me) {
            throw new Fail(404, 404, "文章不存在");
        }
        return art;
    }

    static JsonObject mine(Backend b, int me, int id) {
        JsonObject art = b.get("articles", id, "文章");
        if (bool(art, "deleted")) {
            throw new Fail(404, 20008, "该文章已被删除");
        }
        if (i(art, "salesId") != me) {
            throw new Fail(403, 403, "只能修改自己的文章");
        }
        return art;
    }

    static JsonObject view(Backend b, int me, JsonObject art) {
        int id = i(art, "articleId");
        JsonObject author = b.find("users", i(art, "salesId"));
        JsonObject category = i(art, "categoryId") == null ? null : b.find("articleCategories", i(art, "categoryId"));
        return o("articleId", id, "title", s(art, "title"), "status", s(art, "status"),
                "categoryId", i(art, "categoryId"), "categoryName", s(category, "name"),
                "salesId", i(author, "userId"), "salesName", s(author, "name"), "salesAvatar", s(author, "avatar"),
                "views", l(art, "views"), "likes", count(b, "likes", "article", id),
                "favorites", count(b, "favorites", "article", id),
                "comments", b.where("comments", "articleId", id).size(),
                "hasLiked", b.first("likes", "kind", "article", "targetId", id, "userId", me) != null,
                "hasFavorited", b.first("favorites", "kind", "article", "targetId", id, "userId", me) != null,
                "createTime", l(art, "createTime"), "updateTime", l(art, "updateTime"));
    }

    static JsonArray blocks(JsonObject art) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(art, "content")) {
            JsonObject block = e.getAsJsonObject().deepCopy();
            if ("image".equals(s(block, "type")) && !block.has("path")) {
                block.addProperty("path", s(block, "content"));
            }
            out.add(block);
        }
        return out;
    }

    static String summary(JsonObject art) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a(art, "content")) {
            JsonObject block = e.getAsJsonObject();
            if ("text".equals(s(block, "type")) && s(block, "content") != null) {
                sb.append(s(block, "content").trim());
            }
        }
        return sb.length() > 60 ? sb.substring(0, 60) + "…" : sb.toString();
    }

    static String image(JsonObject art) {
        for (JsonElement e : a(art, "content")) {
            if ("image".equals(s(e.getAsJsonObject(), "type"))) {
                return s(e.getAsJsonObject(), "content");
            }
        }
        return null;
    }

    static void fill(Backend b, JsonObject art, JsonObject body) {
        String status = s(body, "status") == null ? "draft" : s(body, "status");
        if (!"draft".equals(status) && !"published".equals(status)) {
            throw new Fail(422, 422, "文章状态错误");
        }
        String title = s(body, "title") == null ? "" : s(body, "title").trim();
        JsonArray content = new JsonArray();
        boolean hasText = false;
        for (JsonElement e : a(body, "content")) {
            JsonObject block = Backend.pick(e.getAsJsonObject(), "type", "content", "width", "height");
            String type = s(block, "type");
            if (!"text".equals(type) && !"image".equals(type)) {
                throw new Fail(422, 422, "内容类型错误");
            }
            if (s(block, "content") == null || s(block, "content").trim().isEmpty()) {
                continue;
            }
            hasText |= "text".equals(type);
            content.add(block);
        }
        Integer categoryId = i(body, "categoryId");
        if (categoryId != null && b.find("articleCategories", categoryId) == null) {
            throw new Fail(422, 422, "分类不存在");
        }
        if ("published".equals(status)) {
            if (title.isEmpty() || title.length() > 40) {
                throw new Fail(422, 422, "标题为1-40个字");
            }
            if (!hasText && content.size() == 0) {
                throw new Fail(422, 422, "正文不能为空");
            }
            if (categoryId == null) {
                throw new Fail(422, 422, "请选择分类");
            }
        } else if (title.isEmpty() && content.size() == 0) {
            throw new Fail(422, 422, "草稿内容不能为空");
        }
        art.addProperty("title", title);
        art.addProperty("status", status);
        if (categoryId == null) {
            art.remove("categoryId");
        } else {
            art.addProperty("categoryId", categoryId);
        }
        art.add("content", content);
        art.addProperty("updateTime", now());
    }

    static int count(Backend b, String table, String kind, int targetId) {
        return b.where(table, "kind", kind, "targetId", targetId).size();
    }

    private static Object mark(Backend b, Req r, String table, String kind) {
        int me = r.myId();
        int target = target(b, r, me, kind);
        if (b.first(table, "kind", kind, "targetId", target, "userId", me) == null) {
            b.insert(table, o("kind", kind, "targetId", target, "userId", me, "time", now()));
        }
        return null;
    }

    private static Object unmark(Backend b, Req r, String table, String kind) {
        int me = r.myId();
        int target = target(b, r, me, kind);
        b.t(table).removeAll(b.where(table, "kind", kind, "targetId", target, "userId", me));
        return null;
    }

    private static int target(Backend b, Req r, int me, String kind) {
        if ("comment".equals(kind)) {
            JsonObject c = b.get("comments", r.p("commentId"), "评论");
            article(b, me, i(c, "articleId"));
            return i(c, "commentId");
        }
        return i(article(b, me, r.p("articleId")), "articleId");
    }

    static JsonObject activity(Backend b, int me, String type, JsonObject art, JsonObject comment, long time) {
        JsonObject v = view(b, me, art);
        return o("type", type, "articleId", i(art, "articleId"), "articleTitle", s(art, "title"),
                "commentId", i(comment, "commentId"), "commentContent", s(comment, "content"), "createdTime", time,
                "likes", v.get("likes"), "favorites", v.get("favorites"), "comments", v.get("comments"),
                "hasLiked", v.get("hasLiked"), "hasFavorite", v.get("hasFavorited"));
    }
}
