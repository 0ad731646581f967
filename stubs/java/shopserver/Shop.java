package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Replaces the shop server's database and PHP logic: the state and the endpoint handlers behind
 * ShopServer. The catalogue, content and settings come from the data file; users, addresses,
 * carts, favourites, comments, orders, notifications, complaints and uploaded pictures live in
 * memory. Every reply is computed from that state with the JSON keys the app's Pojos read; a
 * refusal is {"success":0,"message":...}, in the request's language (Arabic unless lang is "en"),
 * or the user's last language where the request carries none. A handler refuses by returning
 * fail() or by throwing Refused, which ShopServer answers with the same fail().
 *
 * <p>Order values: order_status "0" waiting for a driver, "1" accepted, "2" refused by the driver,
 * "3" cancelled by the client; order_follow "0" none yet, "1" accepted, "2" on the way, "3"
 * delivered; is_paid "1" only after the payment gateway stand-in answered paid. Cart and order
 * types: "1" home, "2" mosque, "4" sadakat; deliver_id "1" delivery, "2" pick up at a branch.
 */
class Shop {

    private static final List<String> TYPES = Arrays.asList("1", "2", "4");

    private final JsonObject data;
    private final JsonObject settings;
    private final String img;
    private final List<JsonObject> users;
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> cart = new ArrayList<>();
    private final List<JsonObject> favourites = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    /** Uploaded pictures, keyed "order_id/kind". */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();
    /** Payments the gateway stand-in answered paid before their order existed (credit orders). */
    private int prepaid;

    /** A refusal: ShopServer answers it with fail(message), as if the handler had returned that. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    Shop(JsonObject data, String img) {
        this.data = data;
        settings = data.getAsJsonObject("settings");
        this.img = img;
        users = new ArrayList<>(list("users"));
        lastId.put("user", users.stream().mapToInt(u -> Integer.parseInt(s(u, "client_id"))).max().orElse(0));
        lastId.put("order", 1000);
    }

    // ---------------------------------------------------------------- users

    JsonObject login(ShopServer.Req r) {
        String lang = r.p("lang");
        String phone = r.p("client_phone");
        String password = r.p("client_password");
        if (blank(phone) || blank(password)) {
            return fail(t(lang, "Enter your phone number and password", "أدخل رقم الهاتف وكلمة المرور"));
        }
        JsonObject user = find(users, "client_phone", phone.trim());
        if (user == null || !password.equals(s(user, "client_password"))) {
            return fail(t(lang, "Wrong phone number or password", "رقم الهاتف أو كلمة المرور غير صحيحة"));
        }
        remember(user, r);
        return userReply(user, t(lang, "Welcome back", "مرحبا بعودتك"));
    }

    JsonObject signup(ShopServer.Req r) {
        String lang = r.p("lang");
        String name = r.p("client_name");
        String phone = r.p("client_phone");
        String password = r.p("client_password");
        if (blank(name) || blank(phone) || blank(password)) {
            return fail(t(lang, "Enter your name, phone number and password", "أدخل الاسم ورقم الهاتف وكلمة المرور"));
        }
        if (find(users, "client_phone", phone.trim()) != null) {
            return fail(t(lang, "This phone number is already registered", "رقم الهاتف مسجل من قبل"));
        }
        JsonObject user = obj("client_id", newId("user"), "client_type", "1", "client_name", name.trim(),
                "client_phone", phone.trim(), "client_email", r.p("client_email"), "client_password", password,
                "country_id", r.p("country_id"));
        remember(user, r);
        users.add(user);
        return userReply(user, t(lang, "Your account has been created", "تم إنشاء حسابك"));
    }

    JsonObject editUser(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        String phone = r.p("client_phone");
        JsonObject owner = blank(phone) ? null : find(users, "client_phone", phone.trim());
        if (owner != null && owner != user) {
            return fail(t(lang, "This phone number is already registered", "رقم الهاتف مسجل من قبل"));
        }
        for (String key : List.of("client_name", "client_phone", "client_email")) {
            if (!blank(r.p(key))) {
                user.addProperty(key, r.p(key).trim());
            }
        }
        if (!blank(r.p("client_password"))) {
            user.addProperty("client_password", r.p("client_password"));
        }
        remember(user, r);
        return userReply(user, t(lang, "Your details have been saved", "تم حفظ بياناتك"));
    }

    JsonObject logout(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(blank(r.p("client_id")) ? r.p("driver_id") : r.p("client_id"), lang);
        user.remove("device_token");
        return ok(t(lang, "You have logged out", "تم تسجيل الخروج"));
    }

    /** update-token: the device token of a client (client_id) or a driver (driver_id). */
    JsonObject sendToken(ShopServer.Req r) {
        JsonObject user = requireUser(blank(r.p("client_id")) ? r.p("driver_id") : r.p("client_id"), r.p("lang"));
        remember(user, r);
        return userReply(user, t(langOf(user), "Saved", "تم الحفظ"));
    }

    private void remember(JsonObject user, ShopServer.Req r) {
        if (!blank(r.p("device_token"))) {
            user.addProperty("device_token", r.p("device_token"));
        }
        if (!blank(r.p("lang"))) {
            user.addProperty("lang", lang(r.p("lang")));
        }
    }

    private JsonObject userReply(JsonObject user, String message) {
        String id = s(user, "client_id");
        boolean driver = "2".equals(s(user, "client_type"));
        JsonObject json = obj("client_id", id, "driver_id", driver ? id : null, "client_type", s(user, "client_type"),
                "client_name", s(user, "client_name"), "client_phone", s(user, "client_phone"),
                "client_email", s(user, "client_email"), "client_password", s(user, "client_password"),
                "country_id", s(user, "country_id"));
        return obj("success", 1, "message", message, "product", arr(json));
    }

    // ---------------------------------------------------------------- addresses, regions, branches

    JsonObject addresses(ShopServer.Req r) {
        return addressReply(requireUser(r.p("client_id"), null), null);
    }

    JsonObject addAddress(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        checkAddress(r, langOf(user));
        JsonObject address = obj("client_address_id", newId("address"), "client_id", s(user, "client_id"));
        fillAddress(address, r);
        addresses.add(address);
        return addressReply(user, t(langOf(user), "The address has been saved", "تم حفظ العنوان"));
    }

    JsonObject editAddress(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        JsonObject address = require(addressOf(user, r.p("client_address_id")), t(langOf(user), "Unknown address", "عنوان غير معروف"));
        checkAddress(r, langOf(user));
        fillAddress(address, r);
        return addressReply(user, t(langOf(user), "The address has been saved", "تم حفظ العنوان"));
    }

    JsonObject deleteAddress(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        JsonObject address = require(addressOf(user, r.p("client_address_id")), t(langOf(user), "Unknown address", "عنوان غير معروف"));
        addresses.remove(address);
        return addressReply(user, t(langOf(user), "The address has been deleted", "تم حذف العنوان"));
    }

    private JsonObject addressOf(JsonObject user, String id) {
        return find(mine(addresses, user), "client_address_id", id);
    }

    /** Refuses an address without a known region and one of its blocks. */
    private void checkAddress(ShopServer.Req r, String lang) {
        JsonObject region = find(list("regions"), "region_id", r.p("region_id"));
        if (region == null) {
            throw new Refused(t(lang, "Choose a region", "اختر المنطقة"));
        }
        String block = r.p("block");
        if (block == null || !region.getAsJsonArray("blocks").contains(new JsonPrimitive(block.trim()))) {
            throw new Refused(t(lang, "Choose a block", "اختر المجمع"));
        }
    }

    /** The Address body: "lang" there is the longitude. */
    private static void fillAddress(JsonObject address, ShopServer.Req r) {
        for (String key : List.of("region_id", "block", "road", "building", "flat_number", "note", "lat", "lang")) {
            put(address, key, r.p(key));
        }
    }

    private JsonObject addressReply(JsonObject user, String message) {
        JsonArray list = new JsonArray();
        mine(addresses, user).forEach(address -> list.add(addressJson(address, langOf(user))));
        return obj("success", 1, "message", message, "product", list);
    }

    private JsonObject addressJson(JsonObject address, String lang) {
        JsonObject json = address.deepCopy();
        JsonObject region = find(list("regions"), "region_id", s(address, "region_id"));
        if (region != null) {
            json.addProperty("region_name", loc(region, "name", lang));
        }
        return json;
    }

    JsonObject regions(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject region : list("regions")) {
            list.add(obj("region_id", s(region, "region_id"), "region_name", loc(region, "name", r.p("lang"))));
        }
        return obj("success", 1, "product", list);
    }

    JsonObject blocks(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject region = find(list("regions"), "region_id", r.p("region_id"));
        if (region == null) {
            return fail(t(lang, "Unknown region", "منطقة غير معروفة"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement block : region.getAsJsonArray("blocks")) {
            list.add(obj("region_id", s(region, "region_id"), "region_name", loc(region, "name", lang), "block", block.getAsString()));
        }
        return obj("success", 1, "product", list);
    }

    JsonObject branches(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonArray list = new JsonArray();
        for (JsonObject branch : list("branches")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : branch.getAsJsonArray("sub_branches")) {
                subs.add(obj("id", s(sub.getAsJsonObject(), "id"), "branch_id", s(branch, "id"),
                        "name", loc(sub.getAsJsonObject(), "name", lang)));
            }
            list.add(obj("id", s(branch, "id"), "branch_id", s(branch, "id"), "name", loc(branch, "name", lang), "sub_branches", subs));
        }
        return obj("success", 1, "branches", list);
    }

    // ---------------------------------------------------------------- catalogue

    JsonObject home(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = user(r.p("client_id"));
        return obj("success", 1, "private_use", section("private_use", lang), "donate", section("donate", lang),
                "sadakat", section("sadakat", lang), "slider", sliders(),
                "product", products(list("products"), lang, user), "order_id_not_rated", notRated(user));
    }

    JsonObject slider(ShopServer.Req r) {
        return obj("success", 1, "sliders", sliders(), "general_donate", s(settings, "general_donate"),
                "general_donate_title", loc(settings, "general_donate_title", r.p("lang")));
    }

    JsonObject categoryProducts(ShopServer.Req r) {
        String lang = r.p("lang");
        String id = r.p("category_id");
        if (find(list("categories"), "id", id) == null) {
            return obj("success", 0, "message", t(lang, "Unknown section", "قسم غير معروف"), "products", new JsonArray());
        }
        return obj("success", 1, "products", products(inCategory(id), lang, null));
    }

    JsonObject related(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject product = find(list("products"), "id", r.p("product_id"));
        if (product == null) {
            return obj("success", 0, "message", unknownProduct(lang), "related_products", new JsonArray());
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonElement id : product.getAsJsonArray("related")) {
            related.add(find(list("products"), "id", id.getAsString()));
        }
        return obj("success", 1, "related_products", products(related, lang, user(r.p("client_id"))));
    }

    /** arrange: "1" lowest price first, "2" highest price first, "3" newest first; category_id "0" = all. */
    JsonObject filter(ShopServer.Req r) {
        String category = r.p("category_id");
        List<JsonObject> list = blank(category) || "0".equals(category) ? new ArrayList<>(list("products")) : inCategory(category);
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> d(p, "price"));
        switch (String.valueOf(r.p("arrange"))) {
            case "1": list.sort(byPrice); break;
            case "2": list.sort(byPrice.reversed()); break;
            case "3": list.sort(Comparator.comparingInt((JsonObject p) -> Integer.parseInt(s(p, "id"))).reversed()); break;
            default: break;
        }
        return obj("success", 1, "products", products(list, r.p("lang"), user(r.p("client_id"))));
    }

    JsonObject offers(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject offer : list("offers")) {
            list.add(obj("id", s(offer, "id"), "name", loc(offer, "name", r.p("lang")), "desc", loc(offer, "desc", r.p("lang")),
                    "image", image(s(offer, "image")), "price", money(d(offer, "price")),
                    "from_date", s(offer, "from_date"), "to_date", s(offer, "to_date")));
        }
        return obj("success", 1, "product", list);
    }

    JsonObject articles(ShopServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject article : list("articles")) {
            list.add(obj("id", s(article, "id"), "name", loc(article, "name", r.p("lang")),
                    "desc", loc(article, "desc", r.p("lang")), "image", image(s(article, "image"))));
        }
        return obj("success", 1, "product", list);
    }

    JsonObject companies(ShopServer.Req r) {
        JsonArray companies = new JsonArray();
        JsonArray projects = new JsonArray();
        list("companies").forEach(c -> companies.add(companyJson(c, r.p("lang"))));
        list("projects").forEach(p -> projects.add(companyJson(p, r.p("lang"))));
        return obj("success", 1, "product", companies, "projects", projects);
    }

    /** lookUp: the countries (sign-up) and all sections (filter, sections list). */
    JsonObject lookUp(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonArray countries = new JsonArray();
        for (JsonObject country : list("countries")) {
            countries.add(obj("id", s(country, "id"), "name", loc(country, "name", lang),
                    "icon", image(s(country, "icon")), "image", image(s(country, "icon"))));
        }
        JsonArray categories = new JsonArray();
        list("categories").forEach(c -> categories.add(categoryJson(c, lang)));
        return obj("success", 1, "countries", countries, "categories", categories, "regions", new JsonArray());
    }

    /** Mosques whose name (in either language) holds the searched text; all when it is empty. */
    JsonObject mosques(ShopServer.Req r) {
        String name = r.p("name") == null ? "" : r.p("name").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject mosque : list("mosques")) {
            if ((s(mosque, "name_en") + "\n" + s(mosque, "name_ar")).toLowerCase(Locale.ROOT).contains(name)) {
                list.add(obj("id", s(mosque, "id"), "name", loc(mosque, "name", r.p("lang")), "Latitude", s(mosque, "Latitude"),
                        "Longitude", s(mosque, "Longitude"), "needed", s(mosque, "needed")));
            }
        }
        return obj("success", 1, "msajed", list);
    }

    private JsonArray section(String name, String lang) {
        JsonArray list = new JsonArray();
        for (JsonObject category : list("categories")) {
            if (name.equals(s(category, "section"))) {
                list.add(categoryJson(category, lang));
            }
        }
        return list;
    }

    private JsonObject categoryJson(JsonObject category, String lang) {
        return obj("id", s(category, "id"), "name", loc(category, "name", lang), "image", image(s(category, "image")),
                "icon", image(s(category, "image")), "typed", s(category, "typed"));
    }

    private JsonArray sliders() {
        JsonArray list = new JsonArray();
        for (JsonObject slide : list("slider")) {
            // Slide addresses come as http, as the shop's server gives them; the app asks for them over https.
            list.add(obj("image", image(s(slide, "image")).replace("https:", "http:"), "link", s(slide, "link"), "type", s(slide, "type")));
        }
        return list;
    }

    private List<JsonObject> inCategory(String id) {
        return list("products").stream().filter(p -> id.equals(s(p, "category_id"))).collect(Collectors.toList());
    }

    private JsonArray products(List<JsonObject> products, String lang, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject product : products) {
            String id = s(product, "id");
            list.add(obj("id", id, "category_id", s(product, "category_id"), "company_id", s(product, "company_id"),
                    "product_name", loc(product, "name", lang), "product_desc", loc(product, "desc", lang),
                    "price", money(d(product, "price")), "product_image", image(s(product, "image")),
                    "is_fav", favourite(user, id) == null ? 0 : 1, "rate_count", rating(id)));
        }
        return list;
    }

    /** The average rate of a product's comments, 0 when it has none. */
    private float rating(String productId) {
        double average = comments.stream().filter(c -> productId.equals(s(c, "product_id")))
                .mapToInt(c -> toInt(s(c, "rate"), 0)).average().orElse(0);
        return Math.round(average * 10) / 10f;
    }

    private JsonObject companyJson(JsonObject company, String lang) {
        return obj("company_id", s(company, "id"), "company_name", loc(company, "name", lang), "company_image", image(s(company, "image")));
    }

    // ---------------------------------------------------------------- favourites and comments

    /** get-client-fav has no lang: names are in the client's last language. */
    JsonObject favourites(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        JsonArray list = new JsonArray();
        for (JsonObject favourite : mine(favourites, user)) {
            JsonObject product = find(list("products"), "id", s(favourite, "product_id"));
            list.add(obj("product_id", s(product, "id"), "company_id", s(product, "company_id"),
                    "product_name", loc(product, "name", langOf(user)), "product_desc", loc(product, "desc", langOf(user)),
                    "price", money(d(product, "price")), "product_image", image(s(product, "image")),
                    "is_fav", 1, "product_fav", 1));
        }
        return obj("success", 1, "product", list);
    }

    JsonObject addFavourite(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        String productId = r.p("product_id");
        if (find(list("products"), "id", productId) == null) {
            return fail(unknownProduct(lang));
        }
        if (favourite(user, productId) == null) {
            favourites.add(obj("client_id", s(user, "client_id"), "product_id", productId));
        }
        return ok(t(lang, "Added to your favourites", "تمت الإضافة إلى المفضلة"));
    }

    JsonObject removeFavourite(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        JsonObject favourite = favourite(user, r.p("product_id"));
        if (favourite == null) {
            return fail(t(langOf(user), "This product is not in your favourites", "هذا المنتج ليس في المفضلة"));
        }
        favourites.remove(favourite);
        return ok(t(langOf(user), "Removed from your favourites", "تم الحذف من المفضلة"));
    }

    private JsonObject favourite(JsonObject user, String productId) {
        return user == null ? null : mine(favourites, user).stream()
                .filter(f -> String.valueOf(productId).equals(s(f, "product_id"))).findFirst().orElse(null);
    }

    JsonObject comments(ShopServer.Req r) {
        String productId = r.p("product_id");
        if (find(list("products"), "id", productId) == null) {
            return fail(unknownProduct(null));
        }
        return obj("success", 1, "product", commentsOf(productId));
    }

    JsonObject addComment(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        JsonObject product = find(list("products"), "id", r.p("product_id"));
        if (product == null) {
            return fail(unknownProduct(lang));
        }
        if (blank(r.p("comment"))) {
            return fail(t(lang, "Write your comment", "اكتب تعليقك"));
        }
        comments.add(obj("comment_id", newId("comment"), "client_id", s(user, "client_id"), "client_name", s(user, "client_name"),
                "comment", r.p("comment").trim(), "rate", stars(r.p("rate")),
                "product_id", s(product, "id"), "company_id", s(product, "company_id")));
        return obj("success", 1, "message", t(lang, "Your comment has been added", "تمت إضافة تعليقك"),
                "product", commentsOf(s(product, "id")));
    }

    private JsonArray commentsOf(String productId) {
        JsonArray list = new JsonArray();
        comments.stream().filter(c -> productId.equals(s(c, "product_id"))).forEach(c -> list.add(c.deepCopy()));
        return list;
    }

    // ---------------------------------------------------------------- cart

    /** get-cart: the items, then one more entry that carries the totals (none when the cart is empty). */
    JsonObject cart(ShopServer.Req r) {
        return cartReply(requireUser(r.p("client_id"), r.p("lang")), r.p("lang"), r.p("deliver_id"), null);
    }

    /**
     * add-to-cart: a product (product_id; type = the order type, else its section's) or, with
     * cart_type "offer", an offer (offer_id). One cart holds one order type.
     */
    JsonObject addToCart(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        String lang = langOf(user);
        int quantity = toInt(r.p("quantity"), 0);
        if (quantity < 1) {
            return fail(t(lang, "Choose a quantity", "اختر الكمية"));
        }
        String type = r.p("type");
        if ("offer".equals(r.p("cart_type"))) {
            if (find(list("offers"), "id", r.p("offer_id")) == null) {
                return fail(t(lang, "Unknown offer", "عرض غير معروف"));
            }
            addLine(user, TYPES.contains(type) ? type : "1", "offer_id", r.p("offer_id"), quantity);
        } else {
            JsonObject product = find(list("products"), "id", r.p("product_id"));
            if (product == null) {
                return fail(unknownProduct(lang));
            }
            if (!TYPES.contains(type)) {
                type = s(find(list("categories"), "id", s(product, "category_id")), "typed");
            }
            addLine(user, type, "product_id", s(product, "id"), quantity);
        }
        return cartReply(user, lang, null, t(lang, "Added to your cart", "تمت الإضافة إلى السلة"));
    }

    JsonObject editCart(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        JsonObject line = lineOf(user, r.p("cart_id"));
        int quantity = toInt(r.p("quantity"), 0);
        if (quantity < 1) {
            return fail(t(langOf(user), "Choose a quantity", "اختر الكمية"));
        }
        line.addProperty("quantity", quantity);
        return ok(t(langOf(user), "The quantity has been changed", "تم تعديل الكمية"));
    }

    JsonObject deleteCartItem(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        cart.remove(lineOf(user, r.p("cart_id")));
        return ok(t(langOf(user), "Removed from your cart", "تم الحذف من السلة"));
    }

    JsonObject emptyCart(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        cart.removeAll(mine(cart, user));
        return ok(t(langOf(user), "Your cart is empty", "السلة فارغة"));
    }

    /** Puts a product or offer in the user's cart (adding to a line already there); refused when the cart holds another type. */
    private void addLine(JsonObject user, String type, String key, String id, int quantity) {
        List<JsonObject> lines = mine(cart, user);
        if (!lines.isEmpty() && !type.equals(s(lines.get(0), "cart_type"))) {
            throw new Refused(t(langOf(user), "Your cart holds another kind of order: complete it or empty the cart first",
                    "سلتك تحتوي على نوع آخر من الطلبات: أكمل الطلب أو أفرغ السلة أولا"));
        }
        for (JsonObject line : lines) {
            if (id.equals(s(line, key))) {
                line.addProperty("quantity", toInt(s(line, "quantity"), 0) + quantity);
                return;
            }
        }
        cart.add(obj("cart_id", newId("cart"), "client_id", s(user, "client_id"), "cart_type", type, key, id, "quantity", quantity));
    }

    /** The user's cart line cart_id; refused when there is none. */
    private JsonObject lineOf(JsonObject user, String cartId) {
        return require(find(mine(cart, user), "cart_id", cartId),
                t(langOf(user), "This item is not in your cart", "هذا المنتج ليس في السلة"));
    }

    private JsonObject cartReply(JsonObject user, String lang, String deliverId, String message) {
        lang = blank(lang) ? langOf(user) : lang;
        List<JsonObject> lines = mine(cart, user);
        JsonArray product = new JsonArray();
        if (!lines.isEmpty()) {
            String type = s(lines.get(0), "cart_type");
            Totals totals = totals(type, subtotal(lines), deliverId);
            for (JsonObject line : lines) {
                JsonObject json = itemJson(line, lang);
                json.addProperty("charge_cost", money(totals.charge));
                product.add(json);
            }
            product.add(obj("cart_type", type, "total_amount", money(totals.subtotal), "charge_cost", money(totals.charge),
                    "added_value_percentage", number(totals.vatPercentage), "added_value", money(totals.vat),
                    "discount_percentage", number(totals.discountPercentage), "discount_percentage_value", money(totals.discount),
                    "total_amount_after_added_value_discount", money(totals.total)));
        }
        return obj("success", 1, "message", message, "count", String.valueOf(lines.size()), "count_all", lines.size(),
                "min_order", settings.get("min_order").getAsInt(), "bgimage", image(s(settings, "bgimage")), "product", product);
    }

    /** One cart line or order item as Cart_Model: the product (or offer), its company, prices and quantity. */
    private JsonObject itemJson(JsonObject line, String lang) {
        JsonObject source = source(line);
        JsonObject company = find(list("companies"), "id", s(source, "company_id"));
        int quantity = toInt(s(line, "quantity"), 0);
        double price = d(source, "price");
        return obj("cart_id", s(line, "cart_id"), "cart_type", s(line, "cart_type"),
                "ramadan_flag", s(source, "ramadan_flag") == null ? "0" : s(source, "ramadan_flag"),
                "company_id", s(source, "company_id"), "company_name", company == null ? null : loc(company, "name", lang),
                "company_image", company == null ? null : image(s(company, "image")),
                "product_id", s(line, "product_id"), "offer_id", s(line, "offer_id"), "product_name", loc(source, "name", lang),
                "product_price", money(price), "price", money(price * quantity), "product_image", image(s(source, "image")),
                "quantity", String.valueOf(quantity));
    }

    private JsonObject source(JsonObject line) {
        return line.has("offer_id") ? find(list("offers"), "id", s(line, "offer_id")) : find(list("products"), "id", s(line, "product_id"));
    }

    private double subtotal(List<JsonObject> lines) {
        return round3(lines.stream().mapToDouble(l -> d(source(l), "price") * toInt(s(l, "quantity"), 0)).sum());
    }

    private static final class Totals {
        double subtotal, charge, discountPercentage, discount, vatPercentage, vat, total;
    }

    /**
     * The charge of the order type (none for a pick-up), the discount on the items, VAT on items
     * less discount plus charge, and the total after all of them.
     */
    private Totals totals(String type, double subtotal, String deliverId) {
        JsonObject charges = data.getAsJsonObject("charge");
        Totals t = new Totals();
        t.subtotal = subtotal;
        t.charge = "2".equals(deliverId) || !charges.has(type) ? 0 : charges.get(type).getAsDouble();
        t.discountPercentage = data.get("discount_percentage").getAsDouble();
        t.discount = round3(subtotal * t.discountPercentage / 100);
        t.vatPercentage = data.get("vat_percentage").getAsDouble();
        t.vat = round3((subtotal - t.discount + t.charge) * t.vatPercentage / 100);
        t.total = round3(subtotal - t.discount + t.charge + t.vat);
        return t;
    }

    // ---------------------------------------------------------------- orders

    JsonObject available(ShopServer.Req r) {
        return obj("success", 1, "product", arr(obj("accept_orders", s(settings, "accept_orders"))));
    }

    JsonObject paymentMethods(ShopServer.Req r) {
        return obj("success", 1, "payment_methods", methods("payment_methods", r.p("lang")),
                "delivery_methods", methods("delivery_methods", r.p("lang")),
                "phone_number", s(settings, "payment_phone"));
    }

    JsonObject deliveryMethods(ShopServer.Req r) {
        return obj("success", 1, "delivery_methods", methods("delivery_methods", r.p("lang")));
    }

    private JsonArray methods(String key, String lang) {
        JsonArray list = new JsonArray();
        for (JsonObject method : list(key)) {
            list.add(obj("id", s(method, "id"), "name", loc(method, "name", lang), "display", s(method, "display")));
        }
        return list;
    }

    /**
     * confirm-order: turns the cart lines named in cart_id (all of the cart when none) into an
     * order with totals computed here, and takes them out of the cart. The order starts unpaid.
     */
    JsonObject confirmOrder(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        List<JsonObject> lines = mine(cart, user);
        if (!blank(r.p("cart_id"))) {
            List<String> ids = List.of(r.p("cart_id").split("\\s*,\\s*"));
            lines.removeIf(l -> !ids.contains(s(l, "cart_id")));
        }
        if (lines.isEmpty()) {
            return fail(t(lang, "Your cart is empty", "السلة فارغة"));
        }
        if (!"1".equals(s(settings, "accept_orders"))) {
            return fail(t(lang, "We cannot take orders right now", "لا يمكننا استقبال الطلبات في الوقت الحالي"));
        }
        String type = s(lines.get(0), "cart_type");
        String deliverId = "1".equals(type) && "2".equals(r.p("deliver_id")) ? "2" : "1";
        String paymentId = blank(r.p("payment_id")) ? "1" : r.p("payment_id");
        if (find(list("payment_methods"), "id", paymentId) == null) {
            return fail(t(lang, "Choose a payment method", "اختر طريقة الدفع"));
        }
        JsonObject address = null;
        if ("1".equals(type) && "1".equals(deliverId)) {
            address = addressOf(user, r.p("client_address_id"));
            if (address == null) {
                return fail(t(lang, "Choose a delivery address", "اختر عنوان التوصيل"));
            }
        }
        JsonObject branch = null;
        if ("2".equals(deliverId)) {
            branch = find(list("branches"), "id", r.p("branch_id"));
            if (branch == null || find(objects(branch.getAsJsonArray("sub_branches")), "id", r.p("sub_branch_id")) == null) {
                return fail(t(lang, "Choose a branch", "اختر الفرع"));
            }
        }
        String mosqueId = blank(r.p("mosque_id")) ? "0" : r.p("mosque_id");
        if ("2".equals(type) && !"0".equals(mosqueId) && find(list("mosques"), "id", mosqueId) == null) {
            return fail(t(lang, "Unknown mosque", "مسجد غير معروف"));
        }
        Totals totals = totals(type, subtotal(lines), deliverId);
        int minOrder = settings.get("min_order").getAsInt();
        if (totals.subtotal < minOrder) {
            return fail(t(lang, "The minimum order is " + minOrder, "الحد الأدنى للطلب " + minOrder));
        }
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            items.add(obj("cart_type", type, "product_id", s(line, "product_id"), "offer_id", s(line, "offer_id"),
                    "quantity", s(line, "quantity")));
        }
        JsonObject order = obj("order_id", newId("order"), "client_id", s(user, "client_id"), "order_type", type,
                "deliver_id", deliverId, "payment_id", paymentId, "is_paid", paidBefore(r.p("is_paid")), "order_status", "0", "order_follow", "0",
                "order_date", now(), "items", items, "address", address == null ? null : address.deepCopy(),
                "branch_id", branch == null ? null : s(branch, "id"), "sub_branch_id", branch == null ? null : r.p("sub_branch_id"),
                "total_amount", money(totals.subtotal), "charge_cost", money(totals.charge),
                "vat_percentage", number(totals.vatPercentage), "added_value", money(totals.vat),
                "discount_percentage", number(totals.discountPercentage), "discount_value", money(totals.discount),
                "total_price", money(totals.total), "transaction_number", r.p("transaction_number"),
                "mobile_type", r.p("mobile_type"), "mobile_version", r.p("mobile_version"), "rated", "0");
        if ("2".equals(type)) {
            order.add("mosque", obj("mosque_id", mosqueId, "benefit_number", r.p("benefit_number"), "notes", r.p("notes"),
                    "phone_number", r.p("phone_number"), "reciever_name", r.p("reciever_name"), "men_women", r.p("men_women")));
        }
        orders.add(order);
        cart.removeAll(lines);
        notifyOrder(order, "We received your order.", "تم استلام طلبك.");
        return obj("success", 1, "message", t(lang, "Your order has been placed", "تم إرسال طلبك بنجاح"),
                "product", arr(obj("order_id", s(order, "order_id"))));
    }

    /** upload-benefit-image / upload-order-image: keeps the picture's bytes and records it on the order. */
    JsonObject upload(ShopServer.Req r, String kind) {
        String lang = r.p("lang");
        JsonObject order = require(find(orders, "order_id", r.p("order_id")), unknownOrder(lang));
        ShopServer.Part image = r.parts.get("image");
        if (image == null || image.bytes.length == 0) {
            return fail(t(lang, "Choose a picture", "اختر صورة"));
        }
        uploads.put(s(order, "order_id") + "/" + kind, image.bytes);
        order.addProperty(kind, image.filename == null ? kind : image.filename);
        return ok(t(lang, "The picture has been uploaded", "تم رفع الصورة"));
    }

    /** "1" when the order comes paid and the gateway answered paid for it before it existed. */
    private String paidBefore(String isPaid) {
        if (!"1".equals(isPaid) || prepaid == 0) {
            return "0";
        }
        prepaid--;
        return "1";
    }

    /**
     * The payment gateway stand-in answered paid: for this order, or, without an order id, for the
     * next order sent with is_paid "1".
     */
    void paidAtGateway(String orderId) {
        if (orderId == null || orderId.isEmpty()) {
            prepaid++;
            return;
        }
        JsonObject order = find(orders, "order_id", orderId);
        if (order != null && !"1".equals(s(order, "is_paid"))) {
            order.addProperty("is_paid", "1");
            notifyOrder(order, "We received your payment.", "تم استلام الدفع.");
        }
    }

    /** current-orders (current true) and last-orders. */
    JsonObject clientOrders(ShopServer.Req r, boolean current) {
        JsonObject user = requireUser(r.p("client_id"), r.p("lang"));
        return ordersReply(ordersWhere(o -> s(user, "client_id").equals(s(o, "client_id")) && isCurrent(o) == current), r.p("lang"));
    }

    JsonObject cancelOrder(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        String lang = langOf(user);
        JsonObject order = require(find(mine(orders, user), "order_id", r.p("order_id")), unknownOrder(lang));
        if (!"0".equals(s(order, "order_status"))) {
            return fail(t(lang, "This order can no longer be cancelled", "لا يمكن إلغاء هذا الطلب الآن"));
        }
        order.addProperty("order_status", "3");
        notifyOrder(order, "Your order has been cancelled.", "تم إلغاء طلبك.");
        return ok(t(lang, "Your order has been cancelled", "تم إلغاء طلبك"));
    }

    /** re-order: puts the order's items back in its client's cart. */
    JsonObject reorder(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject order = require(find(orders, "order_id", r.p("order_id")), unknownOrder(lang));
        JsonObject user = user(s(order, "client_id"));
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            String key = item.has("offer_id") ? "offer_id" : "product_id";
            addLine(user, s(item, "cart_type"), key, s(item, key), toInt(s(item, "quantity"), 1));
        }
        return ok(t(lang, "The items are back in your cart", "تمت إعادة المنتجات إلى السلة"));
    }

    JsonObject rateOrder(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        JsonObject order = require(find(mine(orders, user), "order_id", r.p("order_id")), unknownOrder(lang));
        if (!"3".equals(s(order, "order_follow"))) {
            return fail(t(lang, "You can rate an order once it is delivered", "يمكنك تقييم الطلب بعد توصيله"));
        }
        order.addProperty("rated", "1");
        order.addProperty("rate", stars(r.p("rate")));
        put(order, "rate_comment", r.p("comment"));
        return ok(t(lang, "Thank you for your rating", "شكرا لتقييمك"));
    }

    /** The client's latest delivered order that has no rating yet, "0" when none. */
    private String notRated(JsonObject user) {
        List<JsonObject> unrated = user == null ? List.of() : ordersWhere(o -> s(user, "client_id").equals(s(o, "client_id"))
                && "3".equals(s(o, "order_follow")) && "0".equals(s(o, "rated")));
        return unrated.isEmpty() ? "0" : s(unrated.get(0), "order_id");
    }

    private static boolean isCurrent(JsonObject order) {
        String status = s(order, "order_status");
        return ("0".equals(status) || "1".equals(status)) && !"3".equals(s(order, "order_follow"));
    }

    /** The orders that pass the test, latest first. */
    private List<JsonObject> ordersWhere(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> list = orders.stream().filter(test).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    private JsonObject ordersReply(List<JsonObject> list, String lang) {
        JsonArray product = new JsonArray();
        list.forEach(o -> product.add(orderJson(o, lang)));
        return obj("success", 1, "count_all", String.valueOf(list.size()), "product", product);
    }

    /** An order as Order_Model: company, address (an empty one when it has none), items, mosque and payment. */
    private JsonObject orderJson(JsonObject order, String lang) {
        JsonObject client = user(s(order, "client_id"));
        JsonObject address = order.has("address") ? addressJson(order.getAsJsonObject("address"), lang) : new JsonObject();
        JsonArray items = new JsonArray();
        JsonArray companies = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = itemJson(element.getAsJsonObject(), lang);
            put(item, "region_name", s(address, "region_name"));
            items.add(item);
            JsonObject company = find(list("companies"), "id", s(item, "company_id"));
            if (company != null && seen.add(s(company, "id"))) {
                companies.add(companyJson(company, lang));
            }
        }
        JsonObject payment = find(list("payment_methods"), "id", s(order, "payment_id"));
        String paymentName = payment == null ? null : loc(payment, "name", lang);
        String phone = s(client, "client_phone");
        JsonObject json = obj("client_phone", phone, "whatsapp", phone == null ? null : "https://wa.me/" + phone,
                "payemnt_method", paymentName, "lang", lang(lang), "company", companies, "address", arr(address), "items", items);
        for (String key : List.of("order_id", "client_id", "order_type", "order_date", "order_status", "order_follow",
                "deliver_id", "driver_id", "payment_id", "is_paid", "total_amount", "charge_cost", "vat_percentage",
                "added_value", "discount_percentage", "discount_value", "total_price", "transaction_number",
                "branch_id", "sub_branch_id", "benefit_image", "delivery_image")) {
            put(json, key, s(order, key));
        }
        if (order.has("mosque")) {
            JsonObject mosque = order.getAsJsonObject("mosque").deepCopy();
            mosque.addProperty("payment_id", s(order, "payment_id"));
            put(mosque, "payment_name", paymentName);
            JsonObject place = find(list("mosques"), "id", s(mosque, "mosque_id"));
            if (place != null) {
                mosque.add("mosque_data", obj("name", loc(place, "name", lang), "Latitude", s(place, "Latitude"),
                        "Longitude", s(place, "Longitude")));
            }
            json.add("mosques_order", mosque);
        }
        return json;
    }

    // ---------------------------------------------------------------- driver

    /**
     * The driver's current orders: those he accepted and has not delivered, and, while he is on
     * duty, the delivery orders that wait for a driver (client_phone, when given, narrows them).
     */
    JsonObject driverCurrentOrders(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject driver = requireDriver(r.p("driver_id"), lang);
        String id = s(driver, "client_id");
        boolean onDuty = "1".equals(s(driver, "available"));
        String phone = blank(r.p("client_phone")) ? "" : r.p("client_phone").trim();
        return ordersReply(ordersWhere(o -> !"2".equals(s(o, "deliver_id"))
                && String.valueOf(s(user(s(o, "client_id")), "client_phone")).contains(phone)
                && ((onDuty && "0".equals(s(o, "order_status")) && !o.has("driver_id"))
                || (id.equals(s(o, "driver_id")) && "1".equals(s(o, "order_status")) && !"3".equals(s(o, "order_follow"))))), lang);
    }

    /** The driver's past orders: delivered or refused by him. */
    JsonObject driverPastOrders(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject driver = requireDriver(r.p("driver_id"), lang);
        String id = s(driver, "client_id");
        return ordersReply(ordersWhere(o -> id.equals(s(o, "driver_id"))
                && ("3".equals(s(o, "order_follow")) || "2".equals(s(o, "order_status")))), lang);
    }

    /** change-order-status: order_status "1" accepts a waiting order, "0" refuses it. */
    JsonObject acceptOrRefuse(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject driver = requireDriver(r.p("driver_id"), lang);
        JsonObject order = require(find(orders, "order_id", r.p("order_id")), unknownOrder(lang));
        if (!"0".equals(s(order, "order_status")) || order.has("driver_id") || "2".equals(s(order, "deliver_id"))) {
            return fail(t(lang, "This order is not waiting for a driver", "هذا الطلب لا ينتظر سائقا"));
        }
        String decision = r.p("order_status");
        if ("1".equals(decision)) {
            order.addProperty("driver_id", s(driver, "client_id"));
            order.addProperty("order_status", "1");
            order.addProperty("order_follow", "1");
            notifyOrder(order, "A driver accepted your order.", "قبل السائق طلبك.");
            return ok(t(lang, "You accepted the order", "قبلت الطلب"));
        }
        if ("0".equals(decision)) {
            order.addProperty("driver_id", s(driver, "client_id"));
            order.addProperty("order_status", "2");
            notifyOrder(order, "Your order was refused.", "تم رفض طلبك.");
            return ok(t(lang, "You refused the order", "رفضت الطلب"));
        }
        return fail(t(lang, "Accept or refuse the order", "اقبل الطلب أو ارفضه"));
    }

    /** change-order-follow: follow "2" on the way, "3" delivered (with the transaction number). */
    JsonObject follow(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject driver = requireDriver(r.p("driver_id"), lang);
        JsonObject order = find(orders, "order_id", r.p("order_id"));
        if (order == null || !s(driver, "client_id").equals(s(order, "driver_id")) || !"1".equals(s(order, "order_status"))) {
            return fail(t(lang, "This order is not one of yours", "هذا الطلب ليس من طلباتك"));
        }
        int step = toInt(r.p("follow"), 0);
        if (step < 2 || step > 3 || step <= toInt(s(order, "order_follow"), 0)) {
            return fail(t(lang, "This step does not fit the order", "هذه الخطوة لا تناسب الطلب"));
        }
        order.addProperty("order_follow", String.valueOf(step));
        if (step == 2) {
            notifyOrder(order, "Your order is on the way.", "طلبك في الطريق.");
            return ok(t(lang, "The order is on the way", "الطلب في الطريق"));
        }
        if (!blank(r.p("transaction_number"))) {
            order.addProperty("transaction_number", r.p("transaction_number").trim());
        }
        notifyOrder(order, "Your order has been delivered.", "تم توصيل طلبك.");
        return ok(t(lang, "The order has been delivered", "تم توصيل الطلب"));
    }

    /** change-driver-status: the driver goes on or off duty. */
    JsonObject driverStatus(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject driver = requireDriver(r.p("driver_id"), lang);
        boolean onDuty = !"1".equals(s(driver, "available"));
        driver.addProperty("available", onDuty ? "1" : "0");
        return ok(onDuty ? t(lang, "You are on duty", "أنت متاح لاستلام الطلبات")
                : t(lang, "You are off duty", "أنت غير متاح لاستلام الطلبات"));
    }

    // ---------------------------------------------------------------- notifications, complaints, content

    JsonObject notifications(ShopServer.Req r) {
        String lang = r.p("lang");
        JsonObject user = requireUser(r.p("client_id"), lang);
        List<JsonObject> mine = mine(notifications, user);
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        mine.forEach(n -> list.add(obj("title", loc(n, "title", lang), "body", loc(n, "body", lang), "date", s(n, "date"))));
        return obj("success", 1, "product", list);
    }

    private void notifyOrder(JsonObject order, String en, String ar) {
        String id = s(order, "order_id");
        notifications.add(obj("client_id", s(order, "client_id"), "title_en", "Order " + id, "title_ar", "الطلب " + id,
                "body_en", en, "body_ar", ar, "date", now()));
    }

    JsonObject addComplaint(ShopServer.Req r) {
        JsonObject user = requireUser(r.p("client_id"), null);
        if (blank(r.p("title")) || blank(r.p("content"))) {
            return fail(t(langOf(user), "Write a title and your message", "اكتب العنوان والرسالة"));
        }
        complaints.add(obj("client_id", s(user, "client_id"), "title", r.p("title").trim(), "content", r.p("content").trim(),
                "date", now()));
        return ok(t(langOf(user), "Thank you, your message has been sent", "شكرا لك، تم إرسال رسالتك"));
    }

    /** terms, privacy or about: both languages, as the app picks one. */
    JsonObject page(String key) {
        return obj("success", 1, "data", data.getAsJsonObject(key).deepCopy());
    }

    JsonObject contact(ShopServer.Req r) {
        return obj("success", 1, "product", arr(data.getAsJsonObject("contact").deepCopy()));
    }

    JsonObject settings(ShopServer.Req r) {
        return obj("success", 1, "product", arr(obj("android_version", s(settings, "android_version"),
                "copyright_name", s(settings, "copyright_name"), "copyright_link", s(settings, "copyright_link"))));
    }

    JsonObject googleAds(ShopServer.Req r) {
        return obj("success", 1, "google_admob", s(settings, "google_admob"));
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject user(String id) {
        return blank(id) ? null : find(users, "client_id", id.trim());
    }

    private JsonObject requireUser(String id, String lang) {
        return require(user(id), t(lang, "Unknown user", "مستخدم غير معروف"));
    }

    private JsonObject requireDriver(String id, String lang) {
        JsonObject user = user(id);
        return require(user != null && "2".equals(s(user, "client_type")) ? user : null,
                t(lang, "Unknown driver", "سائق غير معروف"));
    }

    /** What was found; refused with the message when nothing was. */
    private static JsonObject require(JsonObject found, String refusal) {
        if (found == null) {
            throw new Refused(refusal);
        }
        return found;
    }

    /** The entries (addresses, cart lines, favourites, orders...) that belong to the user. */
    private static List<JsonObject> mine(List<JsonObject> list, JsonObject user) {
        return list.stream().filter(o -> s(user, "client_id").equals(s(o, "client_id"))).collect(Collectors.toList());
    }

    private static String langOf(JsonObject user) {
        return user == null || s(user, "lang") == null ? "ar" : s(user, "lang");
    }

    private List<JsonObject> list(String key) {
        return objects(data.getAsJsonArray(key));
    }

    private String newId(String kind) {
        return String.valueOf(lastId.merge(kind, 1, Integer::sum));
    }

    private String image(String name) {
        return name == null ? null : img + name + ".png";
    }

    // ---------------------------------------------------------------- messages

    private static String unknownOrder(String lang) {
        return t(lang, "Unknown order", "طلب غير معروف");
    }

    private static String unknownProduct(String lang) {
        return t(lang, "Unknown product", "منتج غير معروف");
    }

    // ---------------------------------------------------------------- JSON and text helpers

    static JsonObject ok(String message) {
        return obj("success", 1, "message", message);
    }

    static JsonObject fail(String message) {
        return obj("success", 0, "message", message);
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value != null) {
            o.addProperty(key, value.toString());
        }
    }

    static JsonArray arr(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) {
            a.add(e);
        }
        return a;
    }

    /** A value as text; null when the object or the key is missing or null. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A rating as stored: 0 to 5, 0 when it is not a number. */
    private static String stars(String rate) {
        return String.valueOf(Math.max(0, Math.min(5, toInt(rate, 0))));
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        return list.stream().filter(o -> value.trim().equals(s(o, key))).findFirst().orElse(null);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lang(String lang) {
        return "en".equals(lang) ? "en" : "ar";
    }

    private static String t(String lang, String en, String ar) {
        return "en".equals(lang) ? en : ar;
    }

    /** A field in the request's language: FIELD_en or FIELD_ar. */
    private static String loc(JsonObject o, String field, String lang) {
        return s(o, field + "_" + lang(lang));
    }

    private static String money(double value) {
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    /** A percentage as the app compares it: "0", "10", "2.5". */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double round3(double value) {
        return Math.round(value * 1000) / 1000.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
    }
}
