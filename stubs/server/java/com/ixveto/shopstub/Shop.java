// Stand-in for the shop's server, written from the app's calls: the shop's state (seeded from
// seed.json, kept in memory) and one method per service/action that the app posts.
// JSON keys are the app's model field names.
package com.ixveto.shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Shop {

	private final JsonObject state;
	private final String version;
	private final Map<Integer, JsonObject> goods = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> skus = new HashMap<>();
	private final Map<Integer, JsonObject> skuGoods = new HashMap<>();
	private final Map<String, JsonObject> customers = new LinkedHashMap<>();
	private final Map<Integer, String> regionNames = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1000;
	private String base;

	Shop(String seedJson, String versionOverride) {
		state = JsonParser.parseString(seedJson).getAsJsonObject();
		version = versionOverride != null ? versionOverride : s(state, "version");
		for (JsonElement e : state.getAsJsonArray("goods")) {
			JsonObject g = e.getAsJsonObject();
			goods.put(i(g, "postID", 0), g);
			for (JsonElement k : g.getAsJsonArray("skus")) {
				skus.put(i(k.getAsJsonObject(), "goodsPostID", 0), k.getAsJsonObject());
				skuGoods.put(i(k.getAsJsonObject(), "goodsPostID", 0), g);
			}
		}
		for (JsonElement p : state.getAsJsonArray("regions")) {
			regionNames.put(i(p.getAsJsonObject(), "id", 0), s(p.getAsJsonObject(), "name"));
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("data")) {
				regionNames.put(i(c.getAsJsonObject(), "id", 0), s(c.getAsJsonObject(), "name"));
				for (JsonElement r : c.getAsJsonObject().getAsJsonArray("data")) {
					regionNames.put(i(r.getAsJsonObject(), "id", 0), s(r.getAsJsonObject(), "name"));
				}
			}
		}
		for (JsonElement e : state.getAsJsonArray("customers")) {
			JsonObject c = e.getAsJsonObject();
			customers.put(s(c, "custID"), c);
			JsonArray bills = new JsonArray();
			for (JsonElement o : arr(c, "orders")) {
				JsonObject spec = o.getAsJsonObject();
				long created = System.currentTimeMillis() - (long) (d(spec, "hoursAgo", 0) * 3600000L);
				JsonObject q = quote(c, spec.getAsJsonArray("goodsList"), i(spec, "deliverID", 0), i(spec, "sendTypeID", 0), null, 0);
				JsonObject b = makeBill(c, q, spec, created);
				b.addProperty("billStatus", i(spec, "billStatus", 0));
				b.addProperty("commentFlg", i(spec, "commentFlg", 0));
				if (spec.has("expressNo")) {
					b.addProperty("express", s(find(state.getAsJsonArray("expresses"), "expressId", i(spec, "sendTypeID", 0)), "expressName"));
					b.addProperty("expressNo", s(spec, "expressNo"));
					JsonArray tracks = new JsonArray();
					for (JsonElement t : arr(spec, "tracks")) {
						JsonObject track = new JsonObject();
						track.addProperty("time", time(created + (long) (d(t.getAsJsonObject(), "after", 0) * 3600000L)));
						track.addProperty("context", s(t.getAsJsonObject(), "context"));
						tracks.add(track);
					}
					b.add("tracks", tracks);
				}
				bills.add(b);
			}
			c.remove("orders");
			c.add("bills", bills);
		}
		for (JsonElement e : state.getAsJsonArray("comments")) {
			JsonObject cm = e.getAsJsonObject();
			JsonObject bill = findBill(customers.get(s(cm, "custID")), s(cm, "billCode"));
			cm.addProperty("commentTime", time(System.currentTimeMillis() - (long) (d(cm, "hoursAgo", 0) * 3600000L)));
			if (bill != null) cm.addProperty("billCreateTime", s(bill, "createTime"));
		}
	}

	synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	synchronized String articleHtml(String id, String base) {
		JsonObject a = find(state.getAsJsonArray("articles"), "id", parseInt(id, -1));
		if (a == null) return null;
		return "<html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h2>"
			+ s(a, "title") + "</h2>" + s(a, "body").replace("{base}", base) + "</body></html>";
	}

	synchronized JsonObject call(Map<String, String> p, String base) {
		this.base = base;
		String service = p.get("service");
		String action = p.get("action");
		String raw = p.get("data");
		JsonObject data = raw == null || raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
		String key = service + "/" + action;
		JsonObject cust = customers.get(sessions.get(s(data, "sessionToken")));
		boolean needsLogin = "cart".equals(service) || "bill".equals(service) || "goods/favorites".equals(key)
			|| ("customer".equals(service) && !"login".equals(action) && !"regist".equals(action) && !"pwdUpdate".equals(action) && !"logoff".equals(action));
		if (needsLogin && cust == null) return reply(510, "您还没有登录或登录已经失效", null);
		switch (key) {
			case "comm/version": return version(p);
			case "comm/getSplashPicture": return splash();
			case "comm/loadHomePage": return homePage();
			case "comm/loadSpecialList": return specialList();
			case "comm/loadSpecialDetail": return specialDetail(data);
			case "comm/loadArticleDetail": return articleDetail(data);
			case "comm/getSmsCode": return smsCode(data);
			case "comm/loadPayType": return payTypes();
			case "comm/loadRegion": return ok(obj("region", state.getAsJsonArray("regions")));
			case "comm/likeGoods": return ok(goodsViews(state.getAsJsonObject("home").getAsJsonArray("likeGoods")));
			case "comm/loadExpress": return ok(obj("expressInfo", state.getAsJsonArray("expresses")));
			case "goods/category": return category();
			case "goods/lists": return goodsLists(data);
			case "goods/hotTag": return hotTags();
			case "goods/detail": return goodsDetail(data, cust);
			case "goods/html": return goodsHtml(data);
			case "goods/favorites": return favorite(data, cust);
			case "goods/searchComments": return searchComments(data);
			case "active/getCouponCenter": return couponCenter(cust);
			case "cart/count": return ok(obj("cnt", cartCount(cust)));
			case "cart/search": return cartSearch(cust);
			case "cart/edit": return cartEdit(data, cust);
			case "customer/login": return login(data);
			case "customer/regist": return regist(data);
			case "customer/pwdUpdate": return pwdUpdate(data);
			case "customer/logoff": sessions.remove(s(data, "sessionToken")); return ok(null);
			case "customer/getCustCoupon": return claimCoupon(data, cust);
			case "customer/getCustCoupons": return custCoupons(data, cust);
			case "customer/getCustAaccountInfo": return ok(obj("useableAccount", d(cust, "balance", 0)));
			case "customer/loadCustCenterInfo": return centerInfo(cust);
			case "customer/loadCustomer": return custInfo(cust);
			case "customer/customerUpdate": return custUpdate(data, cust);
			case "customer/loadGoodsFavorites": return ok(obj("list", goodsViews(arr(cust, "favorites"))));
			case "customer/loadCustDelivers": return delivers(cust);
			case "customer/setCustDeliverDefault": return setDefaultDeliver(data, cust);
			case "customer/delCustDeliver": return delDeliver(data, cust);
			case "customer/editCustDeliver": return editDeliver(data, cust);
			case "customer/loadCustBills": return bills(data, cust);
			case "bill/load": return billLoad(data, cust);
			case "bill/submit": return billSubmit(data, cust);
			case "bill/billCancel": return billCancel(data, cust);
			case "bill/billFinish": return billFinish(data, cust);
			case "bill/billDetail": return billDetail(data, cust);
			case "bill/billExpressDetail": return expressDetail(data, cust);
			case "bill/billComment": return billComment(data, cust);
			default: return reply(501, "未知接口 " + key, null);
		}
	}

	// ---------------------------------------------------------------- comm

	private JsonObject version(Map<String, String> p) {
		String appVersion = p.get("version");
		String url = "";
		if (appVersion != null && compareVersions(appVersion, version) < 0) {
			url = base + "/download/" + s(state, "apkName") + "-" + version + ".apk";
		}
		return ok(new com.google.gson.JsonPrimitive(url));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int u = k < x.length ? parseInt(x[k].replaceAll("\\D", ""), 0) : 0;
			int v = k < y.length ? parseInt(y[k].replaceAll("\\D", ""), 0) : 0;
			if (u != v) return u < v ? -1 : 1;
		}
		return 0;
	}

	private JsonObject splash() {
		JsonArray list = new JsonArray();
		int n = 1;
		for (JsonElement e : state.getAsJsonArray("splash")) {
			JsonObject o = new JsonObject();
			o.addProperty("splashID", n++);
			o.addProperty("splashPic", "/img/" + e.getAsString() + ".png");
			o.addProperty("image", "/img/" + e.getAsString() + ".png");
			list.add(o);
		}
		return ok(list);
	}

	private JsonObject homePage() {
		JsonObject home = state.getAsJsonObject("home");
		JsonObject r = new JsonObject();
		for (String k : new String[]{"headImages", "activeImages", "specKindImages"}) {
			JsonArray list = new JsonArray();
			for (JsonElement e : home.getAsJsonArray(k)) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.addProperty("image", img(s(o, "image")));
				if ("url".equals(s(o, "type")) && s(o, "value").startsWith("/")) o.addProperty("value", base + s(o, "value"));
				list.add(o);
			}
			r.add(k, list);
		}
		JsonArray specials = new JsonArray();
		for (JsonElement e : home.getAsJsonArray("specials")) {
			specials.add(topicView(find(state.getAsJsonArray("specials"), "specialId", e.getAsInt())));
		}
		JsonObject special = obj("specialList", specials);
		special.addProperty("specialIcon", img(s(home, "specialIcon")));
		r.add("special", special);
		r.add("likeGoods", goodsViews(home.getAsJsonArray("likeGoods")));
		r.add("hotGoods", goodsViews(home.getAsJsonArray("hotGoods")));
		JsonArray kinds = new JsonArray();
		for (JsonElement e : home.getAsJsonArray("specKind")) {
			JsonObject k = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("title", s(k, "title"));
			o.addProperty("image", img(s(k, "image")));
			o.addProperty("value", s(k, "value"));
			JsonArray list = new JsonArray();
			for (JsonElement id : k.getAsJsonArray("goods")) {
				JsonObject v = goodsView(goods.get(id.getAsInt()));
				v.addProperty("goodsPostID", String.valueOf(id.getAsInt()));
				list.add(v);
			}
			o.add("likeGoods", list);
			kinds.add(o);
		}
		r.add("specKind", kinds);
		return ok(r);
	}

	private JsonObject topicView(JsonObject sp) {
		JsonObject o = new JsonObject();
		for (String k : new String[]{"specialId", "title", "publishDate", "description", "author"}) o.add(k, sp.get(k));
		o.addProperty("image", img(s(sp, "image")));
		return o;
	}

	private JsonObject specialList() {
		List<JsonObject> list = list(state.getAsJsonArray("specials"));
		list.sort(Comparator.comparing((JsonObject o) -> s(o, "publishDate")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject sp : list) out.add(topicView(sp));
		return ok(obj("specialList", out));
	}

	private JsonObject specialDetail(JsonObject data) {
		JsonObject sp = find(state.getAsJsonArray("specials"), "specialId", i(data, "specialID", 0));
		if (sp == null) return reply(501, "专题不存在", null);
		sp.addProperty("viewCount", i(sp, "viewCount", 0) + 1);
		JsonObject o = topicView(sp);
		o.addProperty("viewCount", i(sp, "viewCount", 0));
		JsonArray subpage = new JsonArray();
		for (JsonElement id : sp.getAsJsonArray("goods")) {
			JsonObject g = goods.get(id.getAsInt());
			JsonObject v = goodsView(g);
			v.addProperty("description", s(g, "brief"));
			subpage.add(v);
		}
		o.add("subpage", subpage);
		JsonArray more = new JsonArray();
		for (JsonElement id : sp.getAsJsonArray("more")) {
			JsonObject v = goodsView(goods.get(id.getAsInt()));
			v.addProperty("postID", String.valueOf(id.getAsInt()));
			more.add(v);
		}
		o.add("postIdList", more);
		return ok(o);
	}

	private JsonObject articleDetail(JsonObject data) {
		String id = s(data, "articleId");
		if (id != null && id.contains("/article/")) id = id.replaceAll(".*/article/(\\d+).*", "$1");
		JsonObject a = find(state.getAsJsonArray("articles"), "id", parseInt(id, -1));
		if (a == null) return reply(501, "参数错误", null);
		a.addProperty("viewCount", i(a, "viewCount", 0) + 1);
		return ok(null);
	}

	private JsonObject smsCode(JsonObject data) {
		String mobile = s(data, "mobile");
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		return ok(obj("smsCode", code));
	}

	private JsonObject payTypes() {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.getAsJsonArray("payTypes")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("logo_img", img(s(o, "logo_img")));
			list.add(o);
		}
		return ok(obj("sysPaytype", list));
	}

	// ---------------------------------------------------------------- goods

	private JsonObject category() {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.add("id", c.get("id"));
			o.add("name", c.get("name"));
			o.addProperty("icon", img(s(c, "icon")));
			o.add("themeName", c.get("themeName"));
			JsonArray mids = new JsonArray();
			for (JsonElement m : c.getAsJsonArray("mids")) {
				JsonObject sub = new JsonObject();
				sub.add("id", m.getAsJsonObject().get("id"));
				sub.add("name", m.getAsJsonObject().get("name"));
				sub.add("tags", tags(m.getAsJsonObject().getAsJsonArray("tags")));
				mids.add(sub);
			}
			o.add("mids", mids);
			JsonArray hots = new JsonArray();
			for (JsonElement id : c.getAsJsonArray("hots")) {
				JsonObject g = goods.get(id.getAsInt());
				JsonObject sku = defaultSku(g);
				JsonObject h = new JsonObject();
				h.addProperty("icon", img(s(g, "image")));
				h.add("name", g.get("goodsName"));
				h.add("salePrice", sku.get("salePrice"));
				h.add("marketPrice", sku.get("marketPrice"));
				h.add("relationID", g.get("postID"));
				hots.add(h);
			}
			o.add("hots", hots);
			o.add("themes", tags(c.getAsJsonArray("themes")));
			out.add(o);
		}
		return ok(out);
	}

	private JsonArray tags(JsonArray ids) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject t = find(state.getAsJsonArray("tags"), "tagID", id.getAsInt());
			JsonObject o = new JsonObject();
			o.add("tagID", t.get("tagID"));
			o.add("name", t.get("name"));
			out.add(o);
		}
		return out;
	}

	private JsonObject goodsLists(JsonObject data) {
		int mainId = i(data, "bigCategoryID", 0);
		int subId = i(data, "midCategoryID", 0);
		int tagId = i(data, "tagID", 0);
		String name = s(data, "goodsName");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : goods.values()) {
			if (mainId > 0 && i(g, "mainId", 0) != mainId) continue;
			if (subId > 0 && i(g, "subId", 0) != subId) continue;
			if (tagId > 0 && !g.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tagId))) continue;
			if (name != null && !name.trim().isEmpty() && !matches(g, name.trim())) continue;
			list.add(g);
		}
		String sortName = s(data, "sortName");
		Comparator<JsonObject> cmp = null;
		if ("createtime".equalsIgnoreCase(sortName)) cmp = Comparator.comparing((JsonObject g) -> s(g, "createTime"));
		if ("saletotal".equalsIgnoreCase(sortName)) cmp = Comparator.comparingInt((JsonObject g) -> i(g, "saleTotal", 0));
		if ("saleprice".equalsIgnoreCase(sortName)) cmp = Comparator.comparingDouble((JsonObject g) -> d(defaultSku(g), "salePrice", 0));
		if (cmp != null) list.sort("desc".equalsIgnoreCase(s(data, "sortOrder")) ? cmp.reversed() : cmp);
		int page = Math.max(1, i(data, "page", 1));
		int rp = i(data, "rp", 20) > 0 ? i(data, "rp", 20) : 20;
		JsonArray out = new JsonArray();
		for (int k = (page - 1) * rp; k < Math.min(list.size(), page * rp); k++) out.add(goodsView(list.get(k)));
		return ok(obj("list", out));
	}

	private boolean matches(JsonObject g, String q) {
		if (s(g, "goodsName").contains(q) || s(g, "brief").contains(q)) return true;
		for (JsonElement id : g.getAsJsonArray("tags")) {
			if (q.equals(s(find(state.getAsJsonArray("tags"), "tagID", id.getAsInt()), "name"))) return true;
		}
		return false;
	}

	private JsonObject hotTags() {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.getAsJsonArray("tags")) {
			if (e.getAsJsonObject().has("hot") && e.getAsJsonObject().get("hot").getAsBoolean()) out.add(e.getAsJsonObject().get("name"));
		}
		return ok(out);
	}

	private JsonObject goodsDetail(JsonObject data, JsonObject cust) {
		JsonObject g = goodsOf(i(data, "postID", 0));
		if (g == null) return reply(501, "商品不存在", null);
		JsonObject o = new JsonObject();
		o.add("goodsName", g.get("goodsName"));
		o.add("chineseBrief", g.get("brief"));
		o.add("place", g.get("place"));
		o.add("goodsStatus", g.get("goodsStatus"));
		JsonArray skuInfo = new JsonArray();
		for (JsonElement k : g.getAsJsonArray("skus")) skuInfo.add(k);
		o.add("goodsSkuInfo", skuInfo);
		JsonArray imgs = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("imgs")) imgs.add(img(e.getAsString()));
		o.add("imgList", imgs);
		o.addProperty("isFav", cust != null && arr(cust, "favorites").contains(g.get("postID")) ? 1 : 0);
		List<JsonObject> comments = commentsOf(i(g, "postID", 0));
		double sum = 0;
		for (JsonObject c : comments) sum += d(c, "commentLevel", 0);
		o.addProperty("commentCount", comments.size());
		o.addProperty("commentLevel", comments.isEmpty() ? 0 : Math.round(sum / comments.size() * 10) / 10.0);
		JsonArray like = new JsonArray();
		for (JsonObject other : goods.values()) {
			if (other != g && i(other, "mainId", 0) == i(g, "mainId", 0)) like.add(goodsView(other));
		}
		o.add("likeGoods", like);
		return ok(o);
	}

	private JsonObject goodsHtml(JsonObject data) {
		JsonObject g = goodsOf(i(data, "postID", 0));
		if (g == null) return reply(501, "商品不存在", null);
		StringBuilder html = new StringBuilder("<h3>" + s(g, "goodsName") + "</h3><p>" + s(g, "brief") + "</p><p>产地：" + s(g, "place") + "</p>");
		for (JsonElement e : g.getAsJsonArray("imgs")) html.append("<img src=\"").append(img(e.getAsString())).append("\"/>");
		return ok(obj("goodsHtml", html.toString()));
	}

	private JsonObject favorite(JsonObject data, JsonObject cust) {
		JsonObject g = goodsOf(i(data, "postID", 0));
		if (g == null) return reply(501, "商品不存在", null);
		JsonArray favs = arr(cust, "favorites");
		if (favs.remove(g.get("postID"))) return ok(obj("type", 1));
		favs.add(g.get("postID"));
		return ok(obj("type", 0));
	}

	private List<JsonObject> commentsOf(int postID) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : state.getAsJsonArray("comments")) {
			if (i(e.getAsJsonObject(), "postID", 0) == postID) out.add(e.getAsJsonObject());
		}
		out.sort(Comparator.comparing((JsonObject c) -> s(c, "commentTime")).reversed());
		return out;
	}

	private JsonObject searchComments(JsonObject data) {
		JsonObject g = goodsOf(i(data, "postID", 0));
		List<JsonObject> list = g == null ? new ArrayList<JsonObject>() : commentsOf(i(g, "postID", 0));
		int page = Math.max(1, i(data, "page", 1));
		int rp = i(data, "rp", 10) > 0 ? i(data, "rp", 10) : 10;
		JsonArray out = new JsonArray();
		for (int k = (page - 1) * rp; k < Math.min(list.size(), page * rp); k++) {
			JsonObject c = list.get(k);
			JsonObject who = customers.get(s(c, "custID"));
			JsonObject o = new JsonObject();
			o.addProperty("custInfo", who == null ? "匿名" : s(who, "nickname"));
			o.addProperty("custPic", who == null ? "" : img(s(who, "headPic")));
			for (String key : new String[]{"commentTime", "commentLevel", "commentContent", "billCreateTime"}) o.add(key, c.get(key));
			o.add("commentImages", imgs(arr(c, "images")));
			out.add(o);
		}
		return ok(obj("list", out));
	}

	// ---------------------------------------------------------------- coupons

	private JsonObject couponView(JsonObject tpl, JsonObject owned) {
		JsonObject o = tpl.deepCopy();
		o.add("limitMone", tpl.get("limitMoney"));
		o.add("endTime", tpl.get("endDate"));
		if (owned != null) {
			o.add("code", owned.get("code"));
			o.add("useFlg", owned.get("useFlg"));
		}
		return o;
	}

	private JsonObject couponCenter(JsonObject cust) {
		JsonArray out = new JsonArray();
		for (JsonElement e : state.getAsJsonArray("couponTemplates")) {
			JsonObject o = couponView(e.getAsJsonObject(), null);
			boolean got = cust != null && find(arr(cust, "coupons"), "couponID", i(o, "couponID", 0)) != null;
			o.addProperty("getFlg", got ? 1 : 0);
			out.add(o);
		}
		return ok(out);
	}

	private JsonObject claimCoupon(JsonObject data, JsonObject cust) {
		int id = i(data, "couponID", 0);
		JsonObject tpl = find(state.getAsJsonArray("couponTemplates"), "couponID", id);
		if (tpl == null || find(arr(cust, "coupons"), "couponID", id) != null) return reply(505, "优惠券领取失败", null);
		JsonObject c = new JsonObject();
		c.addProperty("code", "CP" + (++seq));
		c.addProperty("couponID", id);
		c.addProperty("useFlg", 0);
		arr(cust, "coupons").add(c);
		return ok(null);
	}

	/** The template of an owned coupon, when it can pay for goods worth total (null when it cannot). */
	private JsonObject usable(JsonObject owned, double total) {
		JsonObject tpl = find(state.getAsJsonArray("couponTemplates"), "couponID", i(owned, "couponID", 0));
		if (tpl == null || i(owned, "useFlg", 0) != 0 || total < d(tpl, "limitMoney", 0)) return null;
		if (s(tpl, "endDate").compareTo(time(System.currentTimeMillis())) < 0) return null;
		return tpl;
	}

	private JsonObject custCoupons(JsonObject data, JsonObject cust) {
		JsonArray out = new JsonArray();
		int unused = 0;
		boolean forOrder = data.has("goodsList") && !data.get("goodsList").isJsonNull();
		double total = forOrder ? d(quote(cust, data.getAsJsonArray("goodsList"), 0, 0, null, 0), "totalGoodsPrice", 0) : 0;
		for (JsonElement e : arr(cust, "coupons")) {
			JsonObject owned = e.getAsJsonObject();
			if (i(owned, "useFlg", 0) == 0) unused++;
			if (forOrder && usable(owned, total) == null) continue;
			out.add(couponView(find(state.getAsJsonArray("couponTemplates"), "couponID", i(owned, "couponID", 0)), owned));
		}
		JsonObject r = obj("couponList", out);
		r.addProperty("useableCoupon", unused);
		return ok(r);
	}

	// ---------------------------------------------------------------- cart

	private String cartCount(JsonObject cust) {
		int n = 0;
		for (JsonElement e : arr(cust, "cart")) n += i(e.getAsJsonObject(), "goodsAmount", 0);
		return n == 0 ? "" : String.valueOf(n);
	}

	private JsonObject cartSearch(JsonObject cust) {
		JsonArray cart = arr(cust, "cart");
		if (cart.size() == 0) return ok(null);
		JsonObject q = quote(cust, cart, 0, 0, null, 0);
		JsonArray list = new JsonArray();
		int amount = 0;
		for (JsonElement e : q.getAsJsonArray("lines")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[]{"postID", "goodsName", "salePrice", "goodsAmount", "goodsPostID", "spec"}) o.add(k, line.get(k));
			o.addProperty("goodsMainPic", img(s(line, "goodsMainPic")));
			amount += i(line, "goodsAmount", 0);
			list.add(o);
		}
		JsonObject r = obj("list", list);
		r.add("totalPrice", q.get("totalGoodsPrice"));
		r.addProperty("totalAmount", amount);
		return ok(r);
	}

	private JsonObject cartEdit(JsonObject data, JsonObject cust) {
		JsonArray cart = arr(cust, "cart");
		JsonArray edits = arr(data, "goodsList");
		for (JsonElement e : edits) {
			JsonObject edit = e.getAsJsonObject();
			int id = i(edit, "goodsPostID", 0);
			if (!skus.containsKey(id)) return reply(501, "商品不存在", null);
		}
		for (JsonElement e : edits) {
			JsonObject edit = e.getAsJsonObject();
			int id = i(edit, "goodsPostID", 0);
			int amount = i(edit, "goodsAmount", 0);
			JsonObject line = find(cart, "goodsPostID", id);
			int now = line == null ? 0 : i(line, "goodsAmount", 0);
			int next = amount <= 0 ? 0 : (edit.has("isFlg") && !edit.get("isFlg").isJsonNull() ? amount : now + amount);
			JsonObject g = skuGoods.get(id);
			int limit = i(g, "limit", 0);
			if (limit > 0 && next > now && next + bought(cust, i(g, "postID", 0)) > limit) {
				JsonArray names = new JsonArray();
				names.add(s(g, "goodsName"));
				return reply(517, "ZeroOfGoodsNotEnough", names);
			}
			if (next == 0) {
				if (line != null) cart.remove(line);
			} else if (line == null) {
				JsonObject l = new JsonObject();
				l.addProperty("goodsPostID", id);
				l.addProperty("goodsAmount", next);
				cart.add(l);
			} else {
				line.addProperty("goodsAmount", next);
			}
		}
		return ok(obj("cnt", cartCount(cust)));
	}

	/** How many of a goods the customer has in orders that are not cancelled. */
	private int bought(JsonObject cust, int postID) {
		int n = 0;
		for (JsonElement b : arr(cust, "bills")) {
			if (i(b.getAsJsonObject(), "billStatus", 0) == 1) continue;
			for (JsonElement l : b.getAsJsonObject().getAsJsonArray("goods")) {
				if (i(l.getAsJsonObject(), "postID", 0) == postID) n += i(l.getAsJsonObject(), "goodsAmount", 0);
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- customer

	private JsonObject login(JsonObject data) {
		JsonObject c = customers.get(s(data, "userName"));
		if (c == null) return reply(508, "会员不存在", null);
		if (!s(c, "pwd").equalsIgnoreCase(String.valueOf(s(data, "userPwd")))) return reply(505, "密码错误", null);
		sessions.values().remove(s(c, "custID"));
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, s(c, "custID"));
		JsonObject r = obj("sessionToken", token);
		r.add("custID", c.get("custID"));
		return ok(r);
	}

	private boolean smsOk(JsonObject data) {
		String code = smsCodes.get(s(data, "custID"));
		if (code == null || !code.equals(s(data, "smsCode"))) return false;
		smsCodes.remove(s(data, "custID"));
		return true;
	}

	private JsonObject regist(JsonObject data) {
		String id = s(data, "custID");
		if (customers.containsKey(id)) return reply(507, "会员已经存在", null);
		if (!smsOk(data)) return reply(509, "验证码不正确", null);
		if (s(data, "userPwd") == null || s(data, "userPwd").isEmpty()) return reply(501, "参数错误", null);
		JsonObject c = new JsonObject();
		c.addProperty("custID", id);
		c.addProperty("pwd", s(data, "userPwd"));
		c.addProperty("nickname", id.substring(0, 3) + "****" + id.substring(id.length() - 4));
		c.addProperty("headPic", "head_" + id);
		c.addProperty("balance", 0);
		c.addProperty("points", 0);
		customers.put(id, c);
		state.getAsJsonArray("customers").add(c);
		return ok(obj("pcustID", id));
	}

	private JsonObject pwdUpdate(JsonObject data) {
		JsonObject c = customers.get(s(data, "custID"));
		if (c == null) return reply(508, "会员不存在", null);
		if (!smsOk(data)) return reply(509, "验证码不正确", null);
		c.addProperty("pwd", s(data, "userPwd"));
		return ok(null);
	}

	private JsonObject centerInfo(JsonObject cust) {
		JsonObject o = new JsonObject();
		o.add("custID", cust.get("custID"));
		o.addProperty("headPic", img(s(cust, "headPic")));
		o.add("nickname", cust.get("nickname"));
		o.addProperty("useableAccountBalance", d(cust, "balance", 0));
		o.addProperty("useableAccountPoints", i(cust, "points", 0));
		int coupons = 0;
		for (JsonElement e : arr(cust, "coupons")) if (usable(e.getAsJsonObject(), Double.MAX_VALUE) != null) coupons++;
		o.addProperty("useableCoupon", coupons);
		int[] counts = new int[4];
		for (JsonElement e : arr(cust, "bills")) {
			int status = i(e.getAsJsonObject(), "billStatus", 0);
			if (status == 0) counts[0]++;
			if (status == 2) counts[1]++;
			if (status == 3) counts[2]++;
			if (status == 7 && i(e.getAsJsonObject(), "commentFlg", 0) == 0) counts[3]++;
		}
		o.addProperty("unPaidBillCount", counts[0]);
		o.addProperty("unSendBillCount", counts[1]);
		o.addProperty("unReceivedBillCount", counts[2]);
		o.addProperty("unCommentedBillCount", counts[3]);
		o.add("goodsFavorites", goodsViews(arr(cust, "favorites")));
		o.addProperty("share_url", base + "/article/" + s(state, "shareArticle") + ".html?inviter=" + s(cust, "custID"));
		return ok(o);
	}

	private JsonObject custInfo(JsonObject cust) {
		JsonObject o = new JsonObject();
		o.addProperty("headPic", img(s(cust, "headPic")));
		o.add("nickname", cust.get("nickname"));
		int sexy = i(cust, "sexy", 0);
		o.addProperty("sexy", sexy == 1 ? "男" : sexy == 2 ? "女" : "");
		o.add("birthday", cust.get("birthday"));
		return ok(o);
	}

	private JsonObject custUpdate(JsonObject data, JsonObject cust) {
		String pic = s(data, "headPicArrayString");
		if (pic != null && !pic.isEmpty()) {
			String name = store(pic);
			if (name == null) return reply(501, "参数错误", null);
			cust.addProperty("headPic", name);
		}
		for (String k : new String[]{"nickname", "sexy", "birthday"}) {
			if (data.has(k) && !data.get(k).isJsonNull()) cust.add(k, data.get(k));
		}
		if (s(data, "pwd") != null && !s(data, "pwd").isEmpty()) cust.addProperty("pwd", s(data, "pwd"));
		return ok(null);
	}

	// ---------------------------------------------------------------- addresses

	private JsonObject addressView(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.addProperty("provinceName", regionNames.get(i(a, "provinceId", 0)));
		o.addProperty("cityName", regionNames.get(i(a, "cityId", 0)));
		o.addProperty("countyName", regionNames.get(i(a, "countyId", 0)));
		return o;
	}

	private JsonObject defaultAddress(JsonObject cust) {
		JsonArray list = arr(cust, "addresses");
		JsonObject a = find(list, "isDefault", 1);
		return a != null || list.size() == 0 ? a : list.get(0).getAsJsonObject();
	}

	private JsonObject delivers(JsonObject cust) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(cust, "addresses")) out.add(addressView(e.getAsJsonObject()));
		return ok(obj("custDelivers", out));
	}

	private JsonObject setDefaultDeliver(JsonObject data, JsonObject cust) {
		JsonObject a = find(arr(cust, "addresses"), "deliverID", i(data, "deliverID", 0));
		if (a == null) return reply(501, "参数错误", null);
		for (JsonElement e : arr(cust, "addresses")) e.getAsJsonObject().addProperty("isDefault", 0);
		a.addProperty("isDefault", 1);
		return ok(null);
	}

	private JsonObject delDeliver(JsonObject data, JsonObject cust) {
		JsonArray list = arr(cust, "addresses");
		JsonObject a = find(list, "deliverID", i(data, "deliverID", 0));
		if (a == null) return reply(501, "参数错误", null);
		list.remove(a);
		if (i(a, "isDefault", 0) == 1 && list.size() > 0) list.get(0).getAsJsonObject().addProperty("isDefault", 1);
		return ok(null);
	}

	private JsonObject editDeliver(JsonObject data, JsonObject cust) {
		for (String k : new String[]{"custName", "mobile", "address"}) {
			if (s(data, k) == null || s(data, k).trim().isEmpty()) return reply(501, "参数错误", null);
		}
		for (String k : new String[]{"provinceId", "cityId", "countyId"}) {
			if (!regionNames.containsKey(i(data, k, 0))) return reply(501, "参数错误", null);
		}
		JsonArray list = arr(cust, "addresses");
		int id = i(data, "deliverID", 0);
		JsonObject a = id > 0 ? find(list, "deliverID", id) : null;
		if (id > 0 && a == null) return reply(501, "参数错误", null);
		if (a == null) {
			a = new JsonObject();
			a.addProperty("deliverID", ++seq);
			a.addProperty("isDefault", list.size() == 0 ? 1 : 0);
			list.add(a);
		}
		for (String k : new String[]{"custName", "mobile", "address"}) a.addProperty(k, s(data, k).trim());
		for (String k : new String[]{"provinceId", "cityId", "countyId"}) a.addProperty(k, i(data, k, 0));
		return ok(null);
	}

	// ---------------------------------------------------------------- bills

	/**
	 * Prices goods lines ({goodsPostID, goodsAmount}) with the chosen address, delivery method,
	 * coupon and balance. On failure the answer holds a "code" (521 coupon, 522 balance, 501 goods).
	 */
	private JsonObject quote(JsonObject cust, JsonArray items, int deliverID, int sendTypeID, String couponCode, double useBalance) {
		JsonObject q = new JsonObject();
		JsonArray lines = new JsonArray();
		double total = 0;
		for (JsonElement e : items == null ? new JsonArray() : items) {
			JsonObject item = e.getAsJsonObject();
			JsonObject sku = skus.get(i(item, "goodsPostID", 0));
			int amount = i(item, "goodsAmount", 0);
			if (sku == null || amount <= 0) {
				q.addProperty("code", 501);
				return q;
			}
			JsonObject g = skuGoods.get(i(sku, "goodsPostID", 0));
			JsonObject line = new JsonObject();
			line.add("goodsPostID", sku.get("goodsPostID"));
			line.add("postID", g.get("postID"));
			line.add("goodsName", g.get("goodsName"));
			line.add("spec", sku.get("specName"));
			line.add("salePrice", sku.get("salePrice"));
			line.add("goodsMainPic", g.get("image"));
			line.addProperty("goodsAmount", amount);
			lines.add(line);
			total += d(sku, "salePrice", 0) * amount;
		}
		total = round(total);
		q.add("lines", lines);
		JsonObject addr = deliverID > 0 ? find(arr(cust, "addresses"), "deliverID", deliverID) : defaultAddress(cust);
		if (addr != null) q.add("deliver", addr);
		JsonObject express = find(state.getAsJsonArray("expresses"), "expressId", sendTypeID);
		if (express != null) q.add("express", express);
		double freight = express == null ? 0 : d(express, "freight", 0);
		JsonArray remarks = new JsonArray();
		for (JsonElement e : state.getAsJsonArray("promotions")) {
			remarks.add(e.getAsJsonObject().get("remark"));
			if (total >= d(e.getAsJsonObject(), "over", Double.MAX_VALUE)) freight = 0;
		}
		q.add("remarks", remarks);
		double couponPrice = 0;
		if (couponCode != null && !couponCode.isEmpty()) {
			JsonObject owned = find(arr(cust, "coupons"), "code", couponCode);
			JsonObject tpl = owned == null ? null : usable(owned, total);
			if (tpl == null) {
				q.addProperty("code", 521);
				return q;
			}
			couponPrice = Math.min(d(tpl, "amount", 0), total);
			q.addProperty("couponCode", couponCode);
		}
		double due = round(total - couponPrice + freight);
		if (useBalance > d(cust, "balance", 0) + 0.001) {
			q.addProperty("code", 522);
			return q;
		}
		useBalance = round(Math.min(Math.max(useBalance, 0), due));
		int couponCount = 0;
		for (JsonElement e : arr(cust, "coupons")) if (usable(e.getAsJsonObject(), total) != null) couponCount++;
		q.addProperty("couponCount", couponCount);
		q.addProperty("couponPrice", couponPrice);
		q.addProperty("accountBalance", d(cust, "balance", 0));
		q.addProperty("useBalance", useBalance);
		q.addProperty("totalGoodsPrice", total);
		q.addProperty("freight", freight);
		q.addProperty("totalPay", round(due - useBalance));
		return q;
	}

	private static String quoteError(JsonObject q) {
		int code = i(q, "code", 501);
		return code == 521 ? "优惠券使用失败" : code == 522 ? "余额不足" : "参数错误";
	}

	private JsonObject billLoad(JsonObject data, JsonObject cust) {
		JsonArray items = arr(data, "goodsList").size() > 0 ? data.getAsJsonArray("goodsList") : arr(cust, "cart");
		JsonObject q = quote(cust, items, i(data, "deliverID", 0), i(data, "sendTypeID", 0), s(data, "couponCode"), d(data, "useBalance", 0));
		if (q.has("code")) return reply(i(q, "code", 501), quoteError(q), null);
		JsonObject r = new JsonObject();
		if (q.has("deliver")) r.add("deliver", addressView(q.getAsJsonObject("deliver")));
		JsonArray list = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("lines")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			o.addProperty("goodsMainPic", img(s(o, "goodsMainPic")));
			list.add(o);
		}
		r.add("goodsList", list);
		if (q.getAsJsonArray("remarks").size() > 0) r.add("promotion", obj("remark", q.getAsJsonArray("remarks")));
		for (String k : new String[]{"couponCount", "couponPrice", "accountBalance", "useBalance", "totalGoodsPrice", "freight", "totalPay"}) r.add(k, q.get(k));
		return ok(r);
	}

	private JsonObject billSubmit(JsonObject data, JsonObject cust) {
		JsonObject q = quote(cust, arr(data, "goodsList"), i(data, "deliverID", 0), i(data, "sendTypeID", 0), s(data, "couponCode"), d(data, "useBalance", 0));
		if (q.has("code")) return reply(i(q, "code", 501), quoteError(q), null);
		JsonObject payType = find(state.getAsJsonArray("payTypes"), "payTypeID", i(data, "payTypeID", 0));
		if (q.getAsJsonArray("lines").size() == 0 || !q.has("deliver") || !q.has("express") || payType == null) return reply(501, "参数错误", null);
		JsonObject b = makeBill(cust, q, data, System.currentTimeMillis());
		if (q.has("couponCode")) find(arr(cust, "coupons"), "code", s(q, "couponCode")).addProperty("useFlg", 1);
		cust.addProperty("balance", round(d(cust, "balance", 0) - d(q, "useBalance", 0)));
		JsonArray cart = arr(cust, "cart");
		for (JsonElement l : q.getAsJsonArray("lines")) {
			JsonObject line = find(cart, "goodsPostID", i(l.getAsJsonObject(), "goodsPostID", 0));
			if (line != null) cart.remove(line);
		}
		b.addProperty("billStatus", d(q, "totalPay", 0) <= 0 ? 2 : 0);
		arr(cust, "bills").add(b);
		JsonObject r = new JsonObject();
		r.addProperty("tradeNo", "T" + s(b, "billCode"));
		r.add("billCode", b.get("billCode"));
		r.addProperty("totalFee", money(d(b, "payMoney", 0)));
		return ok(r);
	}

	private JsonObject makeBill(JsonObject cust, JsonObject q, JsonObject req, long created) {
		JsonObject b = new JsonObject();
		String code = s(req, "billCode") != null ? s(req, "billCode") : "B" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(created)) + (++seq);
		b.addProperty("billCode", code);
		b.addProperty("billNo", "NO" + code.substring(1));
		b.addProperty("createTime", time(created));
		b.addProperty("commentFlg", 0);
		JsonArray lines = new JsonArray();
		for (JsonElement e : q.getAsJsonArray("lines")) lines.add(e);
		b.add("goods", lines);
		JsonObject express = q.getAsJsonObject("express");
		b.addProperty("sendTypeName", express == null ? "" : s(express, "expressName"));
		JsonObject payType = find(state.getAsJsonArray("payTypes"), "payTypeID", i(req, "payTypeID", 0));
		b.addProperty("payTypeName", payType == null ? "" : s(payType, "payTypeName"));
		JsonObject addr = q.has("deliver") ? addressView(q.getAsJsonObject("deliver")) : new JsonObject();
		b.addProperty("deliverName", s(addr, "custName"));
		b.addProperty("deliverMobile", s(addr, "mobile"));
		b.addProperty("deliverAddress", s(addr, "provinceName") + s(addr, "cityName") + s(addr, "countyName") + s(addr, "address"));
		b.addProperty("goodsMoney", d(q, "totalGoodsPrice", 0));
		b.addProperty("couponMoney", d(q, "couponPrice", 0));
		if (q.has("couponCode")) b.add("couponCode", q.get("couponCode"));
		b.addProperty("balanceMoney", d(q, "useBalance", 0));
		b.addProperty("freight", d(q, "freight", 0));
		b.addProperty("payMoney", d(q, "totalPay", 0));
		b.addProperty("remark", s(req, "remark"));
		JsonObject invoice = req.has("invoiceInfo") && req.get("invoiceInfo").isJsonObject() ? req.getAsJsonObject("invoiceInfo") : null;
		if (invoice != null) {
			b.addProperty("invoiceTitle", i(invoice, "invoiceTitleType", 1) == 1 ? "个人" : s(invoice, "invoiceTitle"));
			b.addProperty("invoiceType", s(invoice, "invoiceType"));
		}
		return b;
	}

	private JsonObject findBill(JsonObject cust, String code) {
		if (cust == null || code == null) return null;
		for (JsonElement e : arr(cust, "bills")) {
			JsonObject b = e.getAsJsonObject();
			if (code.equals(s(b, "billCode")) || code.equals(s(b, "billNo"))) return b;
		}
		return null;
	}

	private static String statusName(JsonObject b) {
		switch (i(b, "billStatus", 0)) {
			case 0: return "待付款";
			case 1: return "已取消";
			case 2: return "待发货";
			case 3: return "待收货";
			case 7: return i(b, "commentFlg", 0) == 0 ? "待评价" : "已完成";
			default: return "交易关闭";
		}
	}

	private JsonObject bills(JsonObject data, JsonObject cust) {
		Integer status = data.has("billStatus") && !data.get("billStatus").isJsonNull() ? i(data, "billStatus", 0) : null;
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : arr(cust, "bills")) {
			JsonObject b = e.getAsJsonObject();
			if (status != null && (i(b, "billStatus", 0) != status || (status == 7 && i(b, "commentFlg", 0) != 0))) continue;
			list.add(b);
		}
		list.sort(Comparator.comparing((JsonObject b) -> s(b, "createTime")).reversed());
		int page = Math.max(1, i(data, "curPage", 1));
		int size = i(data, "pageSize", 10) > 0 ? i(data, "pageSize", 10) : 10;
		JsonArray out = new JsonArray();
		for (int k = (page - 1) * size; k < Math.min(list.size(), page * size); k++) {
			JsonObject b = list.get(k);
			JsonObject o = new JsonObject();
			for (String key : new String[]{"billCode", "billNo", "billStatus", "createTime", "commentFlg", "payTypeName", "express", "expressNo"}) o.add(key, b.get(key));
			o.addProperty("billStatusName", statusName(b));
			o.addProperty("billTotalAmount", totalAmount(b));
			o.addProperty("billMoney", money(d(b, "payMoney", 0)));
			o.addProperty("billReceivableMoney", money(d(b, "payMoney", 0)));
			o.addProperty("cancelFlg", i(b, "billStatus", 0) == 0 ? 1 : 0);
			JsonArray imgs = new JsonArray();
			for (JsonElement l : b.getAsJsonArray("goods")) {
				JsonObject g = new JsonObject();
				g.addProperty("image", img(s(l.getAsJsonObject(), "goodsMainPic")));
				g.addProperty("goodsAmount", s(l.getAsJsonObject(), "goodsAmount"));
				g.add("goodsPostID", l.getAsJsonObject().get("goodsPostID"));
				imgs.add(g);
			}
			o.add("productImgList", imgs);
			out.add(o);
		}
		return ok(obj("bills", out));
	}

	private static int totalAmount(JsonObject b) {
		int n = 0;
		for (JsonElement l : b.getAsJsonArray("goods")) n += i(l.getAsJsonObject(), "goodsAmount", 0);
		return n;
	}

	private JsonObject billCancel(JsonObject data, JsonObject cust) {
		JsonObject b = findBill(cust, s(data, "billCode"));
		if (b == null || i(b, "billStatus", -1) != 0) return reply(501, "订单不能取消", null);
		b.addProperty("billStatus", 1);
		if (b.has("couponCode")) find(arr(cust, "coupons"), "code", s(b, "couponCode")).addProperty("useFlg", 0);
		cust.addProperty("balance", round(d(cust, "balance", 0) + d(b, "balanceMoney", 0)));
		return ok(null);
	}

	private JsonObject billFinish(JsonObject data, JsonObject cust) {
		JsonObject b = findBill(cust, s(data, "billCode"));
		if (b == null || i(b, "billStatus", -1) != 3) return reply(501, "确认收货失败", null);
		b.addProperty("billStatus", 7);
		b.addProperty("commentFlg", 0);
		return ok(null);
	}

	private JsonObject billDetail(JsonObject data, JsonObject cust) {
		JsonObject b = findBill(cust, s(data, "billCode"));
		if (b == null) return reply(501, "订单不存在", null);
		JsonObject o = new JsonObject();
		for (String k : new String[]{"billCode", "billNo", "createTime", "sendTypeName", "payTypeName", "deliverName", "deliverMobile",
			"deliverAddress", "invoiceTitle", "invoiceType", "express", "expressNo"}) o.add(k, b.get(k));
		o.addProperty("billStatus", String.valueOf(i(b, "billStatus", 0)));
		o.addProperty("billStatusName", statusName(b));
		o.addProperty("billTotalAmount", totalAmount(b));
		o.addProperty("billTotalPaid", money(d(b, "goodsMoney", 0)));
		o.addProperty("billOnlineMoney", money(d(b, "payMoney", 0)));
		o.addProperty("billReceivableMoney", money(d(b, "payMoney", 0)));
		o.addProperty("billCouponMoney", money(d(b, "couponMoney", 0)));
		o.addProperty("billBalanceMoney", money(d(b, "balanceMoney", 0)));
		o.addProperty("deliverFeePaid", money(d(b, "freight", 0)));
		JsonArray list = new JsonArray();
		for (JsonElement e : b.getAsJsonArray("goods")) {
			JsonObject l = e.getAsJsonObject();
			JsonObject g = new JsonObject();
			g.add("goodsPostID", l.get("goodsPostID"));
			g.addProperty("goodsMainPic", img(s(l, "goodsMainPic")));
			g.add("goodsName", l.get("goodsName"));
			g.add("goodsSpec", l.get("spec"));
			g.add("goodsSalePrice", l.get("salePrice"));
			g.addProperty("goodsAmount", s(l, "goodsAmount"));
			JsonObject c = commentOf(b, i(l, "goodsPostID", 0));
			g.addProperty("commentFlg", c == null ? 0 : 1);
			if (c != null) {
				g.add("commentLevel", c.get("commentLevel"));
				g.add("commentContent", c.get("commentContent"));
				g.add("commentImages", imgs(arr(c, "images")));
			}
			list.add(g);
		}
		o.add("billGoodsList", list);
		return ok(o);
	}

	private JsonObject expressDetail(JsonObject data, JsonObject cust) {
		String no = s(data, "expressNo");
		JsonObject b = null;
		for (JsonElement e : arr(cust, "bills")) {
			if (no != null && no.equals(s(e.getAsJsonObject(), "expressNo"))) b = e.getAsJsonObject();
		}
		if (b == null) return reply(501, "没有物流信息", null);
		JsonObject express = find(state.getAsJsonArray("expresses"), "expressName", s(b, "express"));
		JsonObject o = new JsonObject();
		o.add("expressNo", b.get("expressNo"));
		o.add("expressName", b.get("express"));
		o.addProperty("expressState", i(b, "billStatus", 0) == 3 ? "运输中" : "已签收");
		o.addProperty("expressContact", express == null ? "" : s(express, "contact"));
		List<JsonObject> tracks = list(arr(b, "tracks"));
		tracks.sort(Comparator.comparing((JsonObject t) -> s(t, "time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject t : tracks) out.add(t);
		o.add("context", out);
		return ok(o);
	}

	private JsonObject billComment(JsonObject data, JsonObject cust) {
		JsonObject b = findBill(cust, s(data, "billNo") != null ? s(data, "billNo") : s(data, "billCode"));
		if (b == null || i(b, "billStatus", 0) != 7 || i(b, "commentFlg", 0) != 0) return reply(501, "订单不能评价", null);
		JsonArray items = arr(data, "commentList");
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			if (find(b.getAsJsonArray("goods"), "goodsPostID", i(item, "goodsPostID", 0)) == null) return reply(501, "参数错误", null);
			if (commentOf(b, i(item, "goodsPostID", 0)) != null) return reply(501, "商品已评价", null);
		}
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			JsonObject line = find(b.getAsJsonArray("goods"), "goodsPostID", i(item, "goodsPostID", 0));
			JsonObject c = new JsonObject();
			c.add("postID", line.get("postID"));
			c.add("goodsPostID", line.get("goodsPostID"));
			c.add("custID", cust.get("custID"));
			c.add("billCode", b.get("billCode"));
			c.addProperty("commentLevel", i(item, "commentLevel", 5));
			c.addProperty("commentContent", s(item, "commentContent") == null ? "" : s(item, "commentContent"));
			c.addProperty("commentTime", time(System.currentTimeMillis()));
			c.add("billCreateTime", b.get("createTime"));
			JsonArray names = new JsonArray();
			for (JsonElement p : arr(item, "commentImages")) {
				String pic = p.getAsString();
				if (pic.contains("/img/")) {
					names.add(pic.replaceAll(".*/img/([^.]*).*", "$1"));
				} else if (store(pic) != null) {
					names.add("up" + seq);
				}
			}
			c.add("images", names);
			state.getAsJsonArray("comments").add(c);
		}
		// the order is commented once each of its goods is
		for (JsonElement l : b.getAsJsonArray("goods")) {
			if (commentOf(b, i(l.getAsJsonObject(), "goodsPostID", 0)) == null) return ok(null);
		}
		b.addProperty("commentFlg", 1);
		return ok(null);
	}

	private JsonObject commentOf(JsonObject bill, int goodsPostID) {
		JsonObject c = null;
		for (JsonElement ce : state.getAsJsonArray("comments")) {
			JsonObject cm = ce.getAsJsonObject();
			if (s(bill, "billCode").equals(s(cm, "billCode")) && i(cm, "goodsPostID", 0) == goodsPostID) c = cm;
		}
		return c;
	}

	// ---------------------------------------------------------------- helpers

	/** Keeps an uploaded picture (base64) to serve under /img/; its name, or null when it is no picture. */
	private String store(String base64) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (bytes.length == 0) return null;
		String name = "up" + (++seq);
		uploads.put(name, bytes);
		return name;
	}

	private JsonObject goodsOf(int id) {
		return goods.containsKey(id) ? goods.get(id) : skuGoods.get(id);
	}

	private JsonObject defaultSku(JsonObject g) {
		JsonObject first = null;
		for (JsonElement k : g.getAsJsonArray("skus")) {
			if (first == null) first = k.getAsJsonObject();
			if (i(k.getAsJsonObject(), "isDefault", 0) == 1) return k.getAsJsonObject();
		}
		return first;
	}

	/** One goods as the lists read it (Goods, LikeGoodsInfor, GoodsLike, LikesGoodsBeanResponse). */
	private JsonObject goodsView(JsonObject g) {
		JsonObject sku = defaultSku(g);
		JsonObject o = new JsonObject();
		o.add("postID", g.get("postID"));
		o.add("goodsName", g.get("goodsName"));
		o.addProperty("goodsImage", img(s(g, "image")));
		o.addProperty("image", img(s(g, "image")));
		o.add("salePrice", sku.get("salePrice"));
		o.add("marketPrice", sku.get("marketPrice"));
		JsonArray specs = new JsonArray();
		for (JsonElement k : g.getAsJsonArray("skus")) {
			JsonObject spec = new JsonObject();
			spec.add("goodsPostID", k.getAsJsonObject().get("goodsPostID"));
			spec.add("spec", k.getAsJsonObject().get("specName"));
			spec.add("isDefault", k.getAsJsonObject().get("isDefault"));
			spec.add("salePrice", k.getAsJsonObject().get("salePrice"));
			specs.add(spec);
		}
		o.add("goodsSpecGroup", specs);
		return o;
	}

	private JsonArray goodsViews(JsonArray ids) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject g = goods.get(id.getAsInt());
			if (g != null) out.add(goodsView(g));
		}
		return out;
	}

	private String img(String name) {
		if (name == null || name.isEmpty()) return "";
		return name.startsWith("http") ? name : base + "/img/" + name + ".png";
	}

	private JsonArray imgs(JsonArray names) {
		JsonArray out = new JsonArray();
		for (JsonElement e : names) out.add(img(e.getAsString()));
		return out;
	}

	private static JsonObject reply(int code, String message, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("message", message);
		r.addProperty("response_time", time(System.currentTimeMillis()));
		if (data != null) r.add("data", data);
		return r;
	}

	private static JsonObject ok(JsonElement data) {
		return reply(200, "ok", data);
	}

	private static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else if (value instanceof Number) o.addProperty(key, (Number) value);
		else o.addProperty(key, value == null ? null : value.toString());
		return o;
	}

	private static JsonObject find(JsonArray list, String key, Object value) {
		if (list == null) return null;
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (!o.has(key) || o.get(key).isJsonNull()) continue;
			if (value instanceof Integer ? o.get(key).getAsInt() == (Integer) value : String.valueOf(value).equals(o.get(key).getAsString())) return o;
		}
		return null;
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) out.add(e.getAsJsonObject());
		return out;
	}

	/** The array under key, created empty when missing. */
	private static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int i(JsonObject o, String key, int def) {
		String v = s(o, key);
		if (v == null || v.trim().isEmpty()) return def;
		try {
			return (int) Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double d(JsonObject o, String key, double def) {
		String v = s(o, key);
		if (v == null || v.trim().isEmpty()) return def;
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static int parseInt(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
