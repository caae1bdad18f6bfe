// Stand-in for the app's REST backend: product types, company and store products, my store, own products.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static backend.Backend.Fail;
import static backend.Backend.a;
import static backend.Backend.bool;
import static backend.Backend.d;
import static backend.Backend.i;
import static backend.Backend.need;
import static backend.Backend.now;
import static backend.Backend.o;
import static backend.Backend.s;

final class Products {
    static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    static final String[] SALE_STATUS = {"", "preparing", "fundraising", "finished"};
    static final String[] LIST_FIELDS = {"productId", "name", "code", "incomeType", "minimumAmount", "maximumAmount",
        "expectAnnualRevenue", "investPeriod", "exitCycle", "extendedCycle", "investPeriodUnit", "productTypeId",
        "saleStatusId", "purchaseUnit", "unit", "commissionRates", "startTime", "endTime", "protectionPeriod",
        "fundCompany", "fundManager", "underwritingAge", "color", "lockedInvestPeriod"};
    static final String[] DETAIL_FIELDS = {"bankIncome", "total", "media", "incomes", "image", "paymentInterestType",
        "valueDate", "statusMemo", "isValuedToday", "issueTime"};

    private Products() {
    }

    static void routes(final Backend b) {
        b.route("GET", "/products/types", r -> {
            JsonObject me = r.me();
            String type = r.q("type") == null ? "proxy" : r.q("type");
            List<JsonObject> scope = scope(b, me, type, r.qi("itemId"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : b.t("productTypes")) {
                int count = 0;
                for (JsonObject p : scope) {
                    if (i(p, "productTypeId").equals(i(t, "productTypeId"))) {
                        count++;
                    }
                }
                if (count > 0 || "proxy".equals(type) || "sales".equals(type)) {
                    JsonObject row = Backend.pick(t, "productTypeId", "productTypeName", "icon");
                    row.addProperty("productCount", count);
                    out.add(row);
                }
            }
            return r.page(out);
        });
        b.route("GET", "/products", r -> {
            JsonObject me = r.me();
            String type = r.q("type") == null ? "proxy" : r.q("type");
            Integer typeId = r.qi("productTypeId");
            String keyword = r.q("keyword");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject p : scope(b, me, type, r.qi("itemId"))) {
                if ((typeId == null || typeId.equals(i(p, "productTypeId")))
                        && (keyword == null || s(p, "name").contains(keyword))) {
                    out.add(listView(b, me, p));
                }
            }
            return r.page(out);
        });
        b.route("GET", "/products/brief", r -> {
            JsonObject me = r.me();
            String type = r.q("type");
            Integer salesId = r.qi("salesId");
            List<JsonObject> scope = "selling".equals(type)
                    ? scope(b, me, "selling", salesId == null ? i(me, "userId") : salesId)
                    : scope(b, me, "proxy", null);
            Integer typeId = r.qi("productTypeId");
            String keyword = r.q("keyword");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject p : scope) {
                if ((typeId == null || typeId.equals(i(p, "productTypeId")))
                        && (keyword == null || s(p, "name").contains(keyword))) {
                    JsonObject row = Backend.pick(p, "productId", "name", "productTypeId", "minimumAmount",
                            "maximumAmount", "purchaseUnit", "saleStatusId");
                    row.addProperty("productTypeName", typeName(b, p));
                    row.addProperty("isInFundraising", Integer.valueOf(2).equals(i(p, "saleStatusId")));
                    row.addProperty("isStoreIssued", i(p, "salesId") != null);
                    JsonObject store = store(b, i(me, "userId"), i(p, "productId"));
                    if (store != null) {
                        row.addProperty("productOpinion", s(store, "opinion"));
                    }
                    out.add(row);
                }
            }
            return r.page(out);
        });
        b.route("GET", "/products/{productId}", r -> {
            JsonObject me = r.me();
            JsonObject p = visible(b, me, r.p("productId"));
            JsonObject out = listView(b, me, p);
            for (String k : DETAIL_FIELDS) {
                if (p.has(k)) {
                    out.add(k, p.get(k).deepCopy());
                }
            }
            if (!out.has("bankIncome")) {
                // the bank's demand-deposit rate the detail compares a product with
                out.addProperty("bankIncome", d(b.config.getAsJsonObject("platform"), "bankIncome"));
            }
            for (String k : new String[] {"media", "incomes"}) {
                if (!out.has(k)) {
                    out.add(k, new JsonArray());
                }
            }
            for (JsonElement m : out.getAsJsonArray("media")) {
                // file keys become addresses under this server's /files
                for (String k : new String[] {"path", "thumbnail"}) {
                    String key = s(m.getAsJsonObject(), k);
                    if (key != null && !key.startsWith("http")) {
                        m.getAsJsonObject().addProperty(k, b.getBaseUrl() + "/files/" + key);
                    }
                }
            }
            JsonObject company = b.find("companies", i(p, "companyId"));
            out.add("issueCompany", o("companyId", i(company, "companyId"), "companyName", s(company, "companyName")));
            out.addProperty("isProxyProduct", proxy(me, p));
            out.addProperty("isInFundraising", Integer.valueOf(2).equals(i(p, "saleStatusId")));
            out.addProperty("orderCount", b.where("orders", "salesId", i(me, "userId"), "productId", i(p, "productId")).size());
            out.addProperty("hasProduct", store(b, i(me, "userId"), i(p, "productId")) != null);
            out.addProperty("productAssets", s(p, "assets"));
            JsonArray attributes = new JsonArray();
            for (JsonElement e : p.has("attributes") ? p.getAsJsonArray("attributes")
                    : Sales.attributes(catalog(b, i(p, "productTypeId")), Sales.attrs(p))) {
                // the detail shows valued attributes only
                if (a(e.getAsJsonObject(), "valuedOptions").size() > 0) {
                    attributes.add(e.deepCopy());
                }
            }
            out.add("attributes", attributes);
            return out;
        });
        b.route("POST", "/sales/me/store/products/{productId}", r -> {
            JsonObject me = r.me();
            JsonObject p = b.get("products", r.p("productId"), "产品");
            int myId = i(me, "userId");
            if (!proxy(me, p) && !Integer.valueOf(myId).equals(i(p, "salesId"))) {
                throw new Fail(422, 422, "该产品不能加入您的店铺");
            }
            if (store(b, myId, i(p, "productId")) != null) {
                throw new Fail(422, 422, "该产品已在您的店铺中");
            }
            b.insert("store", o("salesId", myId, "productId", i(p, "productId"),
                    "opinion", opinion(r.body == null || !r.body.isJsonObject() ? null : s(r.body(), "opinion")),
                    "time", now()));
            return null;
        });
        b.route("PUT", "/sales/me/store/products/{productId}/opinion", r -> {
            JsonObject store = store(b, r.myId(), r.p("productId"));
            if (store == null) {
                throw new Fail(404, 404, "该产品不在您的店铺中");
            }
            store.addProperty("opinion", opinion(need(r.body(), "opinion", "推荐理由")));
            return null;
        });
        b.route("DELETE", "/sales/me/store/products", r -> {
            int me = r.myId();
            List<Integer> ids = new ArrayList<Integer>();
            if (r.body != null && r.body.isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray()) {
                    ids.add(e.getAsInt());
                }
            } else if (r.body != null && r.body.isJsonObject()) {
                for (JsonElement e : a(r.body(), "productIds")) {
                    ids.add(e.getAsInt());
                }
            }
            for (String s : r.qs("body")) {
                ids.add(Integer.valueOf(s));
            }
            if (ids.isEmpty()) {
                throw new Fail(422, 422, "请选择产品");
            }
            for (Integer id : ids) {
                b.t("store").removeAll(b.where("store", "salesId", me, "productId", id));
            }
            return null;
        });
        b.route("GET", "/sales/me/products/form", r -> {
            JsonObject me = r.me();
            Integer productId = r.qi("productId");
            JsonObject p = productId == null ? null : own(b, me, productId);
            Integer typeId = p != null ? i(p, "productTypeId") : r.qi("productTypeId");
            if (typeId == null || b.find("productTypes", typeId) == null) {
                throw new Fail(422, 422, "请选择产品类型");
            }
            JsonArray settings = new JsonArray();
            for (JsonElement e : b.t("productSettings")) {
                JsonObject setting = e.getAsJsonObject().deepCopy();
                JsonObject valued = p == null ? null : settingValue(p, s(setting, "name"));
                if (valued != null) {
                    setting.add("valuedOptions", valued);
                }
                settings.add(setting);
            }
            JsonObject store = p == null ? null : store(b, i(me, "userId"), productId);
            return o("attributes", Sales.attributes(catalog(b, typeId), p == null ? new JsonObject() : Sales.attrs(p)),
                    "setting", settings, "assets", s(p, "assets"), "media", p == null ? new JsonArray() : a(p, "media"),
                    "productOpinion", s(store, "opinion"));
        });
        b.route("POST", "/sales/me/products", r -> {
            JsonObject me = r.me();
            JsonObject body = r.body();
            Integer typeId = i(body, "productTypeId");
            if (typeId == null || b.find("productTypes", typeId) == null) {
                throw new Fail(422, 422, "请选择产品类型");
            }
            JsonObject p = o("salesId", i(me, "userId"), "companyId", i(me, "companyId"), "productTypeId", typeId,
                    "saleStatusId", 2, "createTime", now(), "code", "S" + now(), "minimumAmount", 0,
                    "maximumAmount", 0, "purchaseUnit", 0, "total", 0, "raised", 0, "commissionRates", new JsonArray(),
                    "incomes", new JsonArray(), "media", new JsonArray());
            fill(b, p, body);
            b.insert("products", p);
            b.insert("store", o("salesId", i(me, "userId"), "productId", i(p, "productId"),
                    "opinion", opinion(s(body, "opinion")), "time", now()));
            return null;
        });
        b.route("PUT", "/sales/me/products/{productId}", r -> {
            JsonObject me = r.me();
            JsonObject p = own(b, me, r.p("productId"));
            JsonObject body = r.body();
            if (i(body, "productTypeId") != null) {
                b.get("productTypes", i(body, "productTypeId"), "产品类型");
                p.addProperty("productTypeId", i(body, "productTypeId"));
            }
            fill(b, p, body);
            JsonObject store = store(b, i(me, "userId"), i(p, "productId"));
            if (store != null && body.has("opinion")) {
                store.addProperty("opinion", opinion(s(body, "opinion")));
            }
            return null;
        });
        b.route("GET", "/files/{folder}/{name}", r -> {
            // A product's PDF document (a one-page PDF naming the product and the document), or a picture.
            String key = r.path.get("folder") + "/" + r.path.get("name");
            for (JsonObject p : b.t("products")) {
                for (JsonElement e : a(p, "media")) {
                    JsonObject m = e.getAsJsonObject();
                    if (key.equals(s(m, "path")) && "application/pdf".equals(s(m, "type"))) {
                        return pdf(s(p, "name") + " " + s(m, "name"));
                    }
                }
            }
            if (Backend.IMAGE_KEY.matcher(key).matches()) {
                return png(key);
            }
            throw new Fail(404, 404, "文件不存在");
        });
        b.route("POST", "/products/{productId}/mail", r -> {
            JsonObject me = r.me();
            JsonObject p = visible(b, me, r.p("productId"));
            String email = r.q("email");
            if (email == null || !EMAIL.matcher(email).matches()) {
                throw new Fail(422, 422, "邮箱格式不正确");
            }
            int documents = a(p, "media").size();
            b.insert("mails", o("salesId", i(me, "userId"), "productId", i(p, "productId"), "email", email,
                    "documents", documents, "time", now()));
            System.out.println("[backend] mail " + documents + " document(s) of product " + i(p, "productId") + " to " + email);
            return null;
        });
    }

    /** Products of a listing scope: company, proxy, companyHot, selling/sales (a store), store (own products). */
    static List<JsonObject> scope(Backend b, JsonObject me, String type, Integer itemId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        int salesId = itemId == null ? i(me, "userId") : itemId;
        if ("selling".equals(type) || "sales".equals(type)) {
            for (JsonObject row : b.where("store", "salesId", salesId)) {
                JsonObject p = b.find("products", i(row, "productId"));
                if (p != null) {
                    out.add(p);
                }
            }
            return out;
        }
        for (JsonObject p : b.t("products")) {
            boolean ok;
            switch (type) {
                case "company":
                    ok = i(p, "salesId") == null && itemId != null && itemId.equals(i(p, "companyId"));
                    break;
                case "companyHot":
                    ok = proxy(me, p) && bool(p, "isHot");
                    break;
                case "store":
                    ok = Integer.valueOf(salesId).equals(i(p, "salesId"));
                    break;
                default:
                    ok = proxy(me, p);
            }
            if (ok) {
                out.add(p);
            }
        }
        return out;
    }

    /** A one-page PDF showing the text (as UTF-16 hex in a Type 0 font, so Chinese stays readable). */
    static byte[] pdf(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        String stream = "BT /F1 16 Tf 40 780 Td <" + hex + "> Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                + " /DescendantFonts [<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> >>] >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int n = 0; n < objects.length; n++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** A picture of a stored image key: a square in a colour that follows from the key. */
    static byte[] png(String key) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(key.hashCode() & 0xffffff));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A company product my company lets me sell. */
    static boolean proxy(JsonObject me, JsonObject p) {
        return i(p, "salesId") == null && i(me, "companyId") != null && i(me, "companyId").equals(i(p, "companyId"));
    }

    static JsonObject listView(Backend b, JsonObject me, JsonObject p) {
        JsonObject out = new JsonObject();
        for (String k : LIST_FIELDS) {
            if (p.has(k)) {
                out.add(k, p.get(k).deepCopy());
            }
        }
        int status = i(p, "saleStatusId") == null ? 1 : i(p, "saleStatusId");
        out.addProperty("saleStatusName", SALE_STATUS[Math.max(0, Math.min(3, status))]);
        out.addProperty("productTypeName", typeName(b, p));
        out.addProperty("isStoreIssued", i(p, "salesId") != null);
        out.addProperty("salesId", i(p, "salesId"));
        // The app reads these as numbers and lists without null checks.
        for (String k : new String[] {"minimumAmount", "maximumAmount", "purchaseUnit", "total"}) {
            if (!out.has(k)) {
                out.addProperty(k, 0);
            }
        }
        if (!out.has("commissionRates")) {
            out.add("commissionRates", new JsonArray());
        }
        // recruitment: the raised share of the total (a fraction), counting the orders placed since.
        double raised = d(p, "raised");
        for (JsonObject order : b.where("orders", "productId", i(p, "productId"))) {
            if (!"cancel".equals(s(order, "status"))) {
                raised += d(order, "totalAmount");
            }
        }
        double total = d(p, "total");
        out.addProperty("recruitment", total > 0 ? Math.min(1d, raised / total) : 0d);
        JsonObject store = store(b, i(me, "userId"), i(p, "productId"));
        out.addProperty("isSelling", store != null);
        if (store != null) {
            out.addProperty("productOpinion", s(store, "opinion"));
        }
        return out;
    }

    /** The current value of a form setting of a product: its name, yield (shown in %) or term, with the unit. */
    static JsonObject settingValue(JsonObject p, String name) {
        if ("productName".equals(name)) {
            return o("value", s(p, "name"));
        }
        if ("income".equals(name)) {
            boolean floating = "float".equals(s(p, "incomeType"));
            return o("value", floating || !p.has("expectAnnualRevenue") ? ""
                    : new java.math.BigDecimal(d(p, "expectAnnualRevenue") * 100).setScale(2, java.math.RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString(), "children", o("value", floating ? "浮动" : "固定"));
        }
        if ("cycle".equals(name) && p.has("investPeriod")) {
            String unit = s(p, "investPeriodUnit");
            return o("value", s(p, "investPeriod"), "children", o("value", "月".equals(unit) ? "个月" : unit));
        }
        return null;
    }

    static String typeName(Backend b, JsonObject p) {
        return s(b.find("productTypes", i(p, "productTypeId")), "productTypeName");
    }

    static JsonObject store(Backend b, int salesId, int productId) {
        return b.first("store", "salesId", salesId, "productId", productId);
    }

    /** A product I may see: any company's product; a salesperson's own product once it is in some store. */
    static JsonObject visible(Backend b, JsonObject me, int productId) {
        JsonObject p = b.get("products", productId, "产品");
        if (i(p, "salesId") != null && b.first("store", "productId", productId) == null
                && !Integer.valueOf(i(me, "userId")).equals(i(p, "salesId"))) {
            throw new Fail(404, 404, "产品不存在");
        }
        return p;
    }

    static JsonObject own(Backend b, JsonObject me, int productId) {
        JsonObject p = b.get("products", productId, "产品");
        if (!Integer.valueOf(i(me, "userId")).equals(i(p, "salesId"))) {
            throw new Fail(403, 403, "只能编辑自己发布的产品");
        }
        return p;
    }

    static List<JsonObject> catalog(Backend b, Integer typeId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject def : b.t("productAttributes")) {
            boolean ok = false;
            for (JsonElement e : a(def, "productTypeIds")) {
                ok |= typeId != null && e.getAsInt() == typeId;
            }
            if (ok) {
                JsonObject copy = def.deepCopy();
                copy.remove("productTypeIds");
                out.add(copy);
            }
        }
        return out;
    }

    static String opinion(String opinion) {
        if (opinion != null && opinion.trim().length() > 100) {
            throw new Fail(422, 422, "推荐理由不能超过100个字");
        }
        return opinion == null ? null : opinion.trim();
    }

    /** Copies the fields of a create/edit product body into the product, checking required attributes. */
    static void fill(Backend b, JsonObject p, JsonObject body) {
        String name = s(body, "productName");
        if (name != null && !name.trim().isEmpty()) {
            p.addProperty("name", name.trim());
        } else if (!p.has("name")) {
            p.addProperty("name", "未命名产品");
        }
        if (body.has("cycle")) {
            Integer cycle = i(body, "cycle");
            if (cycle == null || cycle <= 0) {
                throw new Fail(422, 422, "期限须为正整数");
            }
            p.addProperty("investPeriod", cycle);
            Integer interval = i(body, "intervalTypeId");
            p.addProperty("investPeriodUnit", interval == null || interval == 2 ? "月" : interval == 3 ? "年" : "天");
        }
        if ("float".equals(s(body, "incomeType"))) {
            p.remove("expectAnnualRevenue");
        } else if (body.has("income") && !body.get("income").isJsonNull()) {
            p.addProperty("expectAnnualRevenue", d(body, "income"));
        }
        for (String k : new String[] {"incomeType", "intervalTypeId", "assets"}) {
            if (body.has(k)) {
                p.add(k, body.get(k).deepCopy());
            }
        }
        if (body.has("media")) {
            JsonArray media = new JsonArray();
            int id = 1;
            for (JsonElement e : a(body, "media")) {
                JsonObject m = Backend.pick(e.getAsJsonObject(), "name", "path", "size", "thumbnail", "type");
                m.addProperty("mediaId", id++);
                media.add(m);
            }
            p.add("media", media);
            for (JsonElement e : media) {
                if (s(e.getAsJsonObject(), "type") != null && s(e.getAsJsonObject(), "type").startsWith("image/")) {
                    p.addProperty("image", s(e.getAsJsonObject(), "path"));
                    break;
                }
            }
        }
        List<JsonObject> defs = catalog(b, i(p, "productTypeId"));
        if (body.has("attributes")) {
            Sales.setAttributes(defs, Sales.attrs(p), a(body, "attributes"));
        }
        for (JsonObject def : defs) {
            if (bool(def, "isRequired") && a(Sales.attrs(p), def.get("attributeId").getAsString()).size() == 0) {
                throw new Fail(422, 422, s(def, "displayName") + "不能为空");
            }
        }
    }
}
