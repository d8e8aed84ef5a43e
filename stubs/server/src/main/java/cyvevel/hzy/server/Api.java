/*
 * Part of the stand-in for the app's own server (see StandInServer): the handlers of the API's
 * paths under /app/, each answering from what the Store holds.
 */
package cyvevel.hzy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The API's paths (relative to /app/), as hzy.app.networklibrary.base.API declares them. Each
 * handler works on the in-memory {@link Store}.
 */
class Api {
    static final int OK = 0;
    static final int TOKEN_INVALID = 401;
    static final int REFUSED = 500;
    /** A code lives this long after it was sent. */
    static final long CODE_TTL = 5 * 60 * 1000L;

    /** Paths that work without a token. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "user/login", "user/register", "user/send_code", "user/update_password", "user/login_by_third",
            "user/getMobile", "platform/getProtocol", "platform/category_list", "platform/category_all",
            "platform/get_hide", "platform/get_vip", "platform/setMeal_list", "platform/bannerList",
            "platform/top_search", "platform/music_list", "platform/music_info", "monitor/notify/list"));

    /** user/update_info fields stored as given, as text. */
    static final Set<String> TEXT_FIELDS = new HashSet<>(Arrays.asList(
            "backPhoto", "hobbiesText", "emotionalView", "heartTa", "sign", "headIcon", "nickname",
            "education", "height", "friendship", "trade", "annualIncome", "requirement", "hobbiesIds",
            "weight", "isSmoking", "isDrink", "isCook", "isBuyHouse", "isBuyCar", "residenceAddress",
            "requirementStr", "wantPersonIds", "wantPerson", "isHaveChildren", "whenMarriage", "wxNo",
            "friendshipData", "birthday", "registrationId", "deviceCode", "address", "localCity"));
    static final Set<String> INT_FIELDS = new HashSet<>(Arrays.asList("sex", "nicknameId", "signId", "backPhotoId"));

    private final StandInServer server;
    private final Store s;
    private final SecureRandom random = new SecureRandom();

    Api(StandInServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    // ---------------------------------------------------------------- replies

    static JsonObject reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return reply(OK, "", data);
    }

    static JsonObject ok(String data) {
        return reply(OK, "", new JsonPrimitive(data));
    }

    static JsonObject fail(String msg) {
        return reply(REFUSED, msg, null);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** One request: the caller (0 when the path is public and no token came) and its form. */
    static class Req {
        final int uid;
        final Map<String, String> p;

        Req(int uid, Map<String, String> p) {
            this.uid = uid;
            this.p = p;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? null : v.trim();
        }

        boolean has(String key) {
            return p.containsKey(key) && !p.get(key).isEmpty();
        }

        Integer i(String key) {
            String v = p.get(key);
            if (v == null || v.trim().isEmpty()) {
                return null;
            }
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int i(String key, int def) {
            Integer v = i(key);
            return v == null ? def : v;
        }
    }

    /** Thrown by a handler to refuse the request with a message. */
    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static Refused refuse(String msg) {
        return new Refused(msg);
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one /app/ path, or null when there is no such path. */
    synchronized JsonObject handle(String path, String token, Map<String, String> params) {
        Integer uid = token == null || token.isEmpty() ? null : s.tokens.get(token);
        if (uid != null && s.user(uid) == null) {
            uid = null;
        }
        if (uid == null && !PUBLIC.contains(path)) {
            if (!KNOWN.contains(path)) {
                return null;
            }
            return reply(TOKEN_INVALID, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录", null);
        }
        Req r = new Req(uid == null ? 0 : uid, params);
        try {
            return route(path, r);
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    static final Set<String> KNOWN = new HashSet<>();

    private JsonObject route(String path, Req r) {
        switch (path) {
            // accounts
            case "user/send_code": return sendCode(r);
            case "user/login": return login(r);
            case "user/register": return register(r);
            case "user/update_password": return updatePassword(r);
            case "user/update_band_phone": return bindPhone(r);
            case "user/login_by_third": return thirdLogin(r);
            case "user/getMobile": throw refuse("获取手机号失败"); // the carrier's number service can't be had
            case "user/cancellation": return cancellation(r);
            // profiles
            case "user/info": return userInfo(r);
            case "user/update_info": return updateInfo(r);
            case "user/lately_register_user": return latelyRegistered(r);
            case "user/view_list": return visitList(r);
            case "user/send_msg": return ok("");
            case "user/onClickSend": return ok("");
            // option lists, agreements
            case "platform/category_list": return kindList(r, true);
            case "platform/category_all": return kindList(r, false);
            case "platform/getProtocol": return agreement(r);
            case "monitor/notify/list": return ok(new JsonArray());
            case "platform/get_hide": return hide(r);
            case "platform/get_vip": return vipPackages(r.i("type", 0));
            case "platform/setMeal_list": return ok(s.packages.getAsJsonArray("coins").deepCopy());
            case "platform/bannerList": return ok(new JsonArray());
            case "platform/top_search": return topSearch();
            case "platform/music_list": return ok(page(new ArrayList<>(), r));
            case "platform/music_info": throw refuse("音乐不存在");
            case "platform/feedback": return feedback(r);
            case "platform/reportAdd": return report(r);
            case "platform/promotionRewardAdd": return promotion(r);
            // posts, comments
            case "information/add": return addPost(r);
            case "information/list": return postList(r);
            case "information/info": return postInfo(r);
            case "information/del": return deletePost(r);
            case "information/countByUser": return ok(String.valueOf(countPosts(r.uid)));
            case "information/share": return share(r);
            case "information/search": return search(r);
            case "information/praise": return praise(r);
            case "information/collect": return collect(r);
            case "information/collectPage": return ok(page(new ArrayList<>(), r));
            case "information/comment": return addComment(r);
            case "information/commentPage": return commentPage(r);
            case "information/commentReply": return replyPage(r);
            case "information/commentDel": return deleteComment(r);
            case "information/viewpointAdd": return addViewpoint(r);
            case "information/viewpointList": return viewpointList(r);
            case "information/viewpointInfo": return viewpointInfo(r);
            case "information/viewpointDel": return deleteViewpoint(r);
            case "information/getTopicList": return ok(topics());
            case "information/getTopicDetails": return topicInfo(r);
            case "emotionaCircle/list": return ok(page(new ArrayList<>(), r));
            case "emotionaCircle/info": throw refuse("资讯不存在");
            // people
            case "user/care": return care(r);
            case "user/care_list": return careList(r, true);
            case "user/fans_list": return careList(r, false);
            case "user/friend_list": return friendList(r);
            case "user/is_friend": return ok(isFriend(r.uid, r.i("hisId", 0)) ? "1" : "0");
            case "user/is_stranger": return ok(isStranger(r.uid, r.i("hisId", 0)) ? "1" : "0");
            case "user/shield": return shield(r);
            case "user/shield_list": return shieldList(r);
            case "like/like": return like(r);
            case "like/likeNew": return likeNew(r);
            case "like/list": return likeList(r);
            case "like/listNew": return likeListNew(r);
            case "like/superLike": return superLike(r, false);
            case "like/chargeSuperLike": return superLike(r, true);
            case "user/helpMeMatch": return helpMeMatch(r);
            // private letters
            case "privateLetter/sendPrivateLetter": return sendLetter(r);
            case "privateLetter/getUserPrivateLetterList": return chatList(r);
            case "privateLetter/getChattingRecordsList": return chatRecords(r);
            case "privateLetter/setMsgRead": return setRead(r);
            case "privateLetter/setAllMsgRead": return setAllRead(r);
            case "privateLetter/deletePrivateLetter": return deleteLetter(r);
            case "privateLetter/deletePrivateLetterByTargetId": return deleteChat(r);
            // notices
            case "notice/page": return noticePage(r);
            case "notice/simpleMsg": return simpleNotices(r);
            case "notice/list_user": return listUsers(r);
            case "notice/batch_delete": return deleteNotices(r);
            // gifts, coins, orders
            case "gift/list": return giftList(r);
            case "gift/give_reward_add": return sendGift(r);
            case "gift/give_gift_statistic": return giftStatistic(r);
            case "gift/receive_gift_list": return receivedGifts(r);
            case "user/wallet_bill_list": return billList(r);
            case "user/withdrawal": return withdrawal(r);
            case "user/buyMatchNum": return order(r, "match", r.i("matchId", 0), r.i("payType", 0), null);
            case "payment/recharge_balance": return order(r, "coins", r.i("setMealId", 0), r.i("pay", 0), r.s("money"));
            case "payment/recharge_vip": return order(r, "vip", r.i("vipId", 0), r.i("pay", 0), null);
            case "payment/chat_pay": return order(r, "chat", 0, r.i("pay", 0), null);
            case "payment/authentication_pay": return order(r, "auth" + r.i("type", 1), 0, r.i("pay", 0), null);
            // verification records
            case "authentication/info": return authInfo(r);
            case "authentication/identity": return identity(r, null);
            case "authentication/identity_add": return identity(r, r.s("realPersonPhoto"));
            case "user/authentication_save": return educationAuth(r);
            case "user/authentication_del": return deleteAuthById(r);
            case "authentication/otherAuth": return otherAuth(r);
            case "authentication/otherAuthPay": return order(r, "auth" + r.i("authType", 0), 0, r.i("payType", 0), null);
            case "authentication/removeAuth": return removeAuth(r);
            case "authentication/canBeMarriedAuth": return marriageAuth(r);
            case "authentication/delCanBeMarriedAuth": return deleteAuthById(r);
            case "authentication/authToCard": realName(r); return verifyToken(r.uid, 1);
            case "authentication/callback": return verifyResult(r.uid, 1);
            case "authentication/queryToken": return verifyToken(r.uid, 2);
            case "authentication/getResponse": return verifyResult(r.uid, 2);
            case "authentication/getToken": return verifyToken(r.uid, 2);
            case "authentication/describeVerifyResult": return verifyResult(r.uid, 2);
            // voice rooms (their audio service is the stand-in in stubs/sdk)
            case "voiceroom/create": return createRoom(r);
            case "voiceroom/listByType": return roomList(r);
            case "voiceroom/userInRoom": return roomOf(r.i("userId", r.uid));
            default: return null;
        }
    }

    static {
        String[] all = {"user/send_code", "user/login", "user/register", "user/update_password", "user/update_band_phone",
                "user/login_by_third", "user/getMobile", "user/cancellation", "user/info", "user/update_info",
                "user/lately_register_user", "user/view_list", "user/send_msg", "user/onClickSend",
                "platform/category_list", "platform/category_all", "platform/getProtocol", "monitor/notify/list",
                "platform/get_hide", "platform/get_vip", "platform/setMeal_list", "platform/bannerList",
                "platform/top_search", "platform/music_list", "platform/music_info", "platform/feedback",
                "platform/reportAdd", "platform/promotionRewardAdd", "information/add", "information/list",
                "information/info", "information/del", "information/countByUser", "information/share",
                "information/search", "information/praise", "information/collect", "information/collectPage",
                "information/comment", "information/commentPage", "information/commentReply", "information/commentDel",
                "information/viewpointAdd", "information/viewpointList", "information/viewpointInfo",
                "information/viewpointDel", "information/getTopicList", "information/getTopicDetails",
                "emotionaCircle/list", "emotionaCircle/info", "user/care", "user/care_list", "user/fans_list",
                "user/friend_list", "user/is_friend", "user/is_stranger", "user/shield", "user/shield_list",
                "like/like", "like/likeNew", "like/list", "like/listNew", "like/superLike", "like/chargeSuperLike",
                "user/helpMeMatch", "privateLetter/sendPrivateLetter", "privateLetter/getUserPrivateLetterList",
                "privateLetter/getChattingRecordsList", "privateLetter/setMsgRead", "privateLetter/setAllMsgRead",
                "privateLetter/deletePrivateLetter", "privateLetter/deletePrivateLetterByTargetId", "notice/page",
                "notice/simpleMsg", "notice/list_user", "notice/batch_delete", "gift/list", "gift/give_reward_add",
                "gift/give_gift_statistic", "gift/receive_gift_list", "user/wallet_bill_list", "user/withdrawal",
                "user/buyMatchNum", "payment/recharge_balance", "payment/recharge_vip", "payment/chat_pay",
                "payment/authentication_pay", "authentication/info", "authentication/identity",
                "authentication/identity_add", "user/authentication_save", "user/authentication_del",
                "authentication/otherAuth", "authentication/otherAuthPay", "authentication/removeAuth",
                "authentication/canBeMarriedAuth", "authentication/delCanBeMarriedAuth", "authentication/authToCard",
                "authentication/callback", "authentication/queryToken", "authentication/getResponse",
                "authentication/getToken", "authentication/describeVerifyResult", "voiceroom/create",
                "voiceroom/listByType", "voiceroom/userInRoom"};
        KNOWN.addAll(Arrays.asList(all));
    }

    // ---------------------------------------------------------------- accounts

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private JsonObject sendCode(Req r) {
        String phone = r.s("phone");
        Integer action = r.i("action");
        if (!isPhone(phone)) {
            throw refuse("请输入正确的手机号");
        }
        if (action == null) {
            throw refuse("缺少action");
        }
        String code = String.format("%04d", random.nextInt(10000));
        s.codes.computeIfAbsent(phone, k -> new java.util.concurrent.ConcurrentHashMap<>())
                .put(action, new Store.Code(code, System.currentTimeMillis()));
        // Where an SMS would go.
        System.out.println("[SMS] phone=" + phone + " action=" + action + " code=" + code);
        return reply(OK, "验证码已发送", new JsonPrimitive(""));
    }

    /**
     * Checks a code against the live codes sent to the phone and uses it up. The app's screens name
     * the action inconsistently (register sends 0, the password reset 2), so a code sent for any
     * action of that phone is accepted.
     */
    private void useCode(String phone, String code) {
        if (code == null || code.isEmpty()) {
            throw refuse("请输入验证码");
        }
        Map<Integer, Store.Code> byAction = s.codes.get(phone);
        long now = System.currentTimeMillis();
        if (byAction != null) {
            for (Map.Entry<Integer, Store.Code> e : byAction.entrySet()) {
                Store.Code c = e.getValue();
                if (c.code.equals(code) && now - c.time <= CODE_TTL) {
                    byAction.remove(e.getKey());
                    return;
                }
            }
        }
        throw refuse("验证码错误或已过期");
    }

    private String issueToken(int uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, uid);
        return token;
    }

    private JsonObject newUser(String phone) {
        int id = s.userIds.incrementAndGet();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("userId", id);
        u.addProperty("account", phone == null ? "" : phone);
        u.addProperty("phone", phone == null ? "" : phone);
        u.addProperty("nickname", "用户" + id);
        u.addProperty("username", String.valueOf(id));
        u.addProperty("headIcon", "");
        u.addProperty("isDefaultHeadIcon", 1);
        u.addProperty("sex", 0);
        u.addProperty("status", 0);
        u.addProperty("vipStatus", 0);
        u.addProperty("ordinaryVipStatus", 0);
        u.addProperty("searchVipStatus", 0);
        u.addProperty("isBaseInfoPerfect", 0);
        u.addProperty("isAuthenticationIdentity", 0);
        u.addProperty("isFreeAuthentication", s.settings.get("isFreeAuthentication").getAsInt());
        u.addProperty("paymentStatus", 0);
        u.addProperty("matchNum", 0);
        u.addProperty("chatPaid", 0);
        u.addProperty("createTime", System.currentTimeMillis());
        JsonObject wallet = new JsonObject();
        wallet.addProperty("id", id);
        wallet.addProperty("userId", id);
        wallet.addProperty("balance", 0.0);
        u.add("walletInfo", wallet);
        s.users.put(id, u);
        return u;
    }

    /** The LoginInfoBean for a user, with a fresh token. */
    private JsonObject loginInfo(JsonObject u) {
        int id = num(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("token", issueToken(id));
        o.addProperty("userId", id);
        o.addProperty("phone", str(u, "phone"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("headIcon", str(u, "headIcon"));
        o.addProperty("sex", num(u, "sex"));
        o.addProperty("isAuthenticationIdentity", num(u, "isAuthenticationIdentity"));
        o.addProperty("isBaseInfoPerfect", num(u, "isBaseInfoPerfect"));
        o.addProperty("sign", str(u, "sign"));
        o.addProperty("heartTa", str(u, "heartTa"));
        o.addProperty("emotionalView", str(u, "emotionalView"));
        o.addProperty("hobbiesText", str(u, "hobbiesText"));
        return ok(o);
    }

    private JsonObject login(Req r) {
        String account = r.s("account");
        if (!isPhone(account)) {
            throw refuse("请输入正确的手机号");
        }
        Integer entryType = r.i("entryType");
        boolean byPassword = entryType != null ? entryType == 0 : r.p.containsKey("password");
        JsonObject u = s.userByPhone(account);
        if (byPassword) {
            String pwd = r.s("password");
            if (pwd == null || pwd.isEmpty()) {
                throw refuse("请输入密码");
            }
            if (u == null) {
                throw refuse("该手机号未注册");
            }
            String stored = s.passwords.get(num(u, "id"));
            if (stored == null) {
                throw refuse("该账号未设置密码，请使用验证码登录");
            }
            if (!stored.equals(pwd)) {
                throw refuse("密码错误");
            }
            return loginInfo(u);
        }
        // Code login: a code sent to the phone. A new phone gets an account.
        useCode(account, r.s("code"));
        if (u == null) {
            u = newUser(account);
        }
        return loginInfo(u);
    }

    private JsonObject register(Req r) {
        String phone = r.s("phone");
        String pwd = r.s("password");
        if (!isPhone(phone)) {
            throw refuse("请输入正确的手机号");
        }
        if (pwd == null || pwd.isEmpty()) {
            throw refuse("请输入密码");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw refuse("密码长度为6-20位");
        }
        if (s.userByPhone(phone) != null) {
            throw refuse("该手机号已注册");
        }
        useCode(phone, r.s("code"));
        JsonObject u = newUser(phone);
        s.passwords.put(num(u, "id"), pwd);
        return loginInfo(u);
    }

    private JsonObject updatePassword(Req r) {
        String phone = r.s("account");
        String pwd = r.s("newPassword");
        if (!isPhone(phone)) {
            throw refuse("请输入正确的手机号");
        }
        if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
            throw refuse("密码长度为6-20位");
        }
        JsonObject u = s.userByPhone(phone);
        if (u == null) {
            throw refuse("该手机号未注册");
        }
        if (r.uid != 0 && r.uid != num(u, "id")) {
            throw refuse("只能修改自己的密码");
        }
        String old = r.s("password");
        if (old != null && !old.isEmpty() && !old.equals(s.passwords.get(num(u, "id")))) {
            throw refuse("原密码错误");
        }
        useCode(phone, r.s("code"));
        s.passwords.put(num(u, "id"), pwd);
        return loginInfo(u);
    }

    private JsonObject bindPhone(Req r) {
        String phone = r.s("account");
        if (!isPhone(phone)) {
            throw refuse("请输入正确的手机号");
        }
        JsonObject me = s.user(r.uid);
        JsonObject other = s.userByPhone(phone);
        if (other != null && other != me) {
            throw refuse("该手机号已被其他账号绑定");
        }
        if (other == me) {
            throw refuse("已绑定该手机号");
        }
        useCode(phone, r.s("code"));
        me.addProperty("phone", phone);
        me.addProperty("account", phone);
        String pwd = r.s("password");
        if (pwd != null && !pwd.isEmpty()) {
            s.passwords.put(r.uid, pwd);
        }
        return loginInfo(me);
    }

    private JsonObject thirdLogin(Req r) {
        String account = r.s("account");
        if (account == null || account.isEmpty()) {
            throw refuse("授权失败");
        }
        String key = r.i("type", 2) + ":" + account;
        Integer id = s.thirdAccounts.get(key);
        JsonObject u = id == null ? null : s.user(id);
        if (u == null) {
            u = newUser(null);
            if (r.has("nickname")) {
                u.addProperty("nickname", r.s("nickname"));
            }
            if (r.has("headIcon")) {
                u.addProperty("headIcon", r.s("headIcon"));
                u.addProperty("isDefaultHeadIcon", 0);
            }
            s.thirdAccounts.put(key, num(u, "id"));
        }
        return loginInfo(u);
    }

    private JsonObject cancellation(Req r) {
        JsonObject me = s.user(r.uid);
        String phone = r.s("account");
        if (phone == null || !phone.equals(str(me, "phone"))) {
            throw refuse("请输入当前账号绑定的手机号");
        }
        useCode(phone, r.s("code"));
        s.users.remove(r.uid);
        s.passwords.remove(r.uid);
        s.tokens.values().removeIf(v -> v == r.uid);
        s.thirdAccounts.values().removeIf(v -> v == r.uid);
        return reply(OK, "账号已注销", new JsonPrimitive(""));
    }

    // ---------------------------------------------------------------- profiles

    private int countKeys(Set<String> set, String prefix, String suffix) {
        int n = 0;
        for (String k : set) {
            if ((prefix == null || k.startsWith(prefix)) && (suffix == null || k.endsWith(suffix))) {
                n++;
            }
        }
        return n;
    }

    /** A profile as the viewer sees it (PersonInfoBean), with counts and relations filled in. */
    JsonObject person(int id, int viewer) {
        JsonObject u = s.user(id);
        if (u == null) {
            return null;
        }
        JsonObject o = u.deepCopy();
        o.remove("chatPaid");
        o.addProperty("fansNum", String.valueOf(countKeys(s.cares, null, ":" + id)));
        o.addProperty("caresNum", String.valueOf(countKeys(s.cares, id + ":", null)));
        o.addProperty("likeNum", String.valueOf(countKeys(s.likes, null, ":" + id)));
        int praised = 0;
        for (JsonObject p : s.posts.values()) {
            if (num(p, "userId") == id) {
                praised += num(p, "praiseNum");
            }
        }
        o.addProperty("praiseNum", String.valueOf(praised));
        o.addProperty("bePraiseNum", String.valueOf(praised));
        o.addProperty("collectNum", String.valueOf(countKeys(s.collects, id + ":", null)));
        o.addProperty("visitor", visitorCount(id, false));
        o.addProperty("toDayVisitor", visitorCount(id, true));
        if (viewer != 0 && viewer != id) {
            o.remove("phone");
            o.remove("account");
            o.remove("walletInfo");
            o.remove("deviceCode");
            o.remove("registrationId");
            o.remove("cardNo");
            o.addProperty("isCare", s.cares.contains(viewer + ":" + id) ? 1 : 0);
            o.addProperty("relation", isFriend(viewer, id) ? 2 : s.likes.contains(viewer + ":" + id) ? 1 : 0);
            o.addProperty("isShield", s.shields.contains(viewer + ":" + id) ? 1 : 0);
            o.addProperty("heShieldMe", s.shields.contains(id + ":" + viewer) ? 1 : 0);
            o.addProperty("isSuperLikeHisUser", s.superLikes.contains(viewer + ":" + id) ? 1 : 0);
            o.addProperty("isCanChat", canChat(viewer, id) ? 1 : 0);
        }
        addAuthInfo(o, id);
        return o;
    }

    private int visitorCount(int id, boolean today) {
        Set<Long> who = new HashSet<>();
        long dayStart = startOfToday();
        for (long[] v : s.visits) {
            if (v[1] == id && (!today || v[2] >= dayStart)) {
                who.add(v[0]);
            }
        }
        return who.size();
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private JsonObject userInfo(Req r) {
        int id = r.i("userId", r.uid);
        if (id == 0) {
            id = r.uid;
        }
        JsonObject o = person(id, r.uid);
        if (o == null) {
            throw refuse("用户不存在");
        }
        if (id != r.uid) {
            s.visits.add(new long[]{r.uid, id, System.currentTimeMillis()});
            notice(id, r.uid, 1, "看过你", 0);
        }
        return ok(o);
    }

    private JsonObject updateInfo(Req r) {
        Integer id = r.i("id");
        if (id == null || id != r.uid) {
            throw refuse("只能修改自己的资料");
        }
        JsonObject u = s.user(r.uid);
        String nickname = r.s("nickname");
        if (r.p.containsKey("nickname") && (nickname == null || nickname.isEmpty())) {
            throw refuse("昵称不能为空");
        }
        String birthday = r.s("birthday");
        Calendar birth = null;
        if (birthday != null && !birthday.isEmpty()) {
            birth = parseDate(birthday);
            if (birth == null) {
                throw refuse("生日格式不正确");
            }
        }
        if (r.p.containsKey("sex")) {
            Integer sex = r.i("sex");
            if (sex == null || sex < 0 || sex > 2) {
                throw refuse("性别不正确");
            }
        }
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String k = e.getKey();
            if (TEXT_FIELDS.contains(k)) {
                u.addProperty(k, e.getValue());
            } else if (INT_FIELDS.contains(k)) {
                u.addProperty(k, r.i(k, 0));
            } else if ("lat".equals(k) || "lon".equals(k)) {
                try {
                    u.addProperty(k, Double.parseDouble(e.getValue()));
                } catch (NumberFormatException ex) {
                    throw refuse("位置不正确");
                }
            }
        }
        if (r.has("headIcon")) {
            u.addProperty("isDefaultHeadIcon", 0);
        }
        // The editor's "完善可得婚币奖励" hints: givingType2..5, one for each about-me text; the first
        // time one is filled in, the reward is paid into the wallet.
        String[] texts = {"sign", "hobbiesText", "emotionalView", "heartTa"};
        String[] names = {"关于我", "兴趣爱好", "感情观", "心仪的TA"};
        for (int i = 0; i < texts.length; i++) {
            if (r.has(texts[i]) && num(u, "givingType" + (i + 2)) == 0) {
                u.addProperty("givingType" + (i + 2), 1);
                double reward = s.settings.get("aboutMeReward").getAsDouble();
                JsonObject w = wallet(u);
                w.addProperty("balance", w.get("balance").getAsDouble() + reward);
                bill(num(u, "id"), "完善" + names[i], "完善资料奖励", reward, 1);
            }
        }
        if (r.p.containsKey("hobbiesIds")) {
            u.add("hobbies", s.kindsByIds("0", r.s("hobbiesIds")));
        }
        if (r.p.containsKey("wantPersonIds")) {
            u.add("wantPersonList", s.kindsByIds("7", r.s("wantPersonIds")));
        }
        if (r.p.containsKey("backPhotoId")) {
            JsonArray bg = s.kindsByIds("4", r.s("backPhotoId"));
            if (bg.size() == 0) {
                throw refuse("背景不存在");
            }
            u.addProperty("backPhoto", str(bg.get(0).getAsJsonObject(), "url"));
        }
        if (birth != null) {
            u.addProperty("age", age(birth));
            u.addProperty("constellation", constellation(birth));
        }
        if (r.i("entryType", 0) == 1) {
            u.addProperty("isBaseInfoPerfect", 1);
        }
        return reply(OK, "修改成功", new JsonPrimitive(""));
    }

    static Calendar parseDate(String text) {
        for (String f : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyy年MM月dd日"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(fmt.parse(text));
                return c;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static int age(Calendar birth) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    static String constellation(Calendar birth) {
        int m = birth.get(Calendar.MONTH) + 1;
        int d = birth.get(Calendar.DAY_OF_MONTH);
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edge = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return d < edge[m - 1] ? names[m - 1] : names[m];
    }

    private JsonObject latelyRegistered(Req r) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(s.users.values());
        all.sort(Comparator.comparingLong((JsonObject u) -> u.get("createTime").getAsLong()).reversed());
        for (JsonObject u : all) {
            int id = num(u, "id");
            if (id != r.uid && visible(r.uid, id)) {
                list.add(person(id, r.uid));
            }
        }
        return ok(page(list, r));
    }

    private JsonObject visitList(Req r) {
        int target = r.i("otherId", r.uid);
        boolean today = r.i("isToday", 0) == 1;
        long dayStart = startOfToday();
        Set<Integer> seen = new LinkedHashSet<>();
        for (int i = s.visits.size() - 1; i >= 0; i--) {
            long[] v = s.visits.get(i);
            if (v[1] == target && (!today || v[2] >= dayStart)) {
                seen.add((int) v[0]);
            }
        }
        if (target == r.uid) {
            readNotices(r.uid, 1);
        }
        List<JsonObject> list = new ArrayList<>();
        for (int id : seen) {
            JsonObject p = person(id, r.uid);
            if (p != null) {
                list.add(p);
            }
        }
        return ok(page(list, r));
    }

    // ---------------------------------------------------------------- option lists, agreements

    /** Makes o's field, when it is a path of the data files' pictures and packages (Files2), their address here. */
    private void served(JsonObject o, String field) {
        if (String.valueOf(str(o, field)).startsWith(Files2.PREFIX)) {
            o.addProperty(field, "http://127.0.0.1:" + server.getListeningPort() + str(o, field));
        }
    }

    /** One type's kinds; roomType (FabuChatRoomActivity) asks for the room names 8, backgrounds 9 and categories 10 at once. */
    private JsonObject kindList(Req r, boolean withChildren) {
        Integer type = r.i("type");
        if (type == null && r.i("roomType") == null) {
            throw refuse("缺少type");
        }
        List<JsonObject> all = new ArrayList<>();
        for (String key : type != null ? new String[]{String.valueOf(type)} : new String[]{"8", "9", "10"}) {
            all.addAll(s.kindList(key));
        }
        Integer parentId = r.i("parentId");
        String content = r.s("content");
        JsonArray out = new JsonArray();
        for (JsonObject k : all) {
            // A room background's picture is its url and also its description.
            served(k, "url");
            served(k, "description");
            int parent = num(k, "parentId");
            if (parentId != null ? parent != parentId : parent != 0 && withChildren) {
                continue;
            }
            if (content != null && !content.isEmpty() && !String.valueOf(str(k, "name")).contains(content)) {
                continue;
            }
            if (withChildren && parentId == null) {
                JsonArray child = new JsonArray();
                for (JsonObject c : all) {
                    if (num(c, "parentId") == num(k, "id") && num(k, "id") != 0) {
                        child.add(c);
                    }
                }
                k.add("child", child);
            }
            out.add(k);
        }
        return ok(out);
    }

    private JsonObject agreement(Req r) {
        Integer type = r.i("type");
        JsonElement e = type == null ? null : s.agreements.get(String.valueOf(type));
        if (e == null) {
            throw refuse("协议不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        if (e.isJsonObject()) {
            JsonObject a = e.getAsJsonObject();
            o.addProperty("title", str(a, "title"));
            JsonElement c = a.get("content");
            if (c.isJsonObject()) { // the upgrade info (-10), which names its package by url
                c = c.deepCopy();
                served(c.getAsJsonObject(), "url");
            }
            o.addProperty("content", c.isJsonPrimitive() ? c.getAsString() : c.toString());
        } else {
            o.addProperty("content", e.getAsString());
        }
        return ok(o);
    }

    private JsonObject hide(Req r) {
        JsonObject o = new JsonObject();
        int id = r.i("id", 11);
        o.addProperty("id", id);
        JsonElement hidden = s.settings.getAsJsonObject("hide").get(String.valueOf(id));
        o.addProperty("isHide", hidden == null ? 0 : hidden.getAsInt());
        o.addProperty("status", hidden == null ? 0 : hidden.getAsInt());
        return ok(o);
    }

    /** VipInfoActivity asks for type 1 (ordinary VIP, vipType 0), SearchVipInfoActivity for type 2 (search VIP, vipType 1). */
    private JsonObject vipPackages(int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.packages.getAsJsonArray("vip")) {
            if (type == 0 || num(e.getAsJsonObject(), "vipType") == type - 1) {
                out.add(e.deepCopy());
            }
        }
        return ok(out);
    }

    /** A package of the data files: vip and coins in packages.json, match (帮我择友) in kinds.json type 23. */
    private JsonObject findPackage(String key, int id) {
        JsonArray list = "match".equals(key) ? s.kinds.getAsJsonArray("23") : s.packages.getAsJsonArray(key);
        if (list == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject topSearch() {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(s.searchCounts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        int id = 1;
        for (Map.Entry<String, Integer> e : list.subList(0, Math.min(10, list.size()))) {
            JsonObject k = new JsonObject();
            k.addProperty("id", id++);
            k.addProperty("name", e.getKey());
            k.addProperty("content", e.getKey());
            out.add(k);
        }
        return ok(out);
    }

    private JsonObject feedback(Req r) {
        if (!r.has("content")) {
            throw refuse("请输入反馈内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.uid);
        f.addProperty("content", r.s("content"));
        f.addProperty("picture", r.s("picture"));
        f.addProperty("phone", r.s("phone"));
        f.addProperty("createTime", System.currentTimeMillis());
        s.feedbacks.add(f);
        return reply(OK, "提交成功", new JsonPrimitive(""));
    }

    private JsonObject report(Req r) {
        if (!r.has("reason")) {
            throw refuse("请选择举报原因");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.uid);
        f.addProperty("reportedId", r.i("reportedId", 0));
        f.addProperty("reason", r.s("reason"));
        f.addProperty("pics", r.s("pics"));
        f.addProperty("type", r.i("type", 0));
        f.addProperty("reportedName", r.s("reportedName"));
        s.reports.add(f);
        return reply(OK, "举报成功", new JsonPrimitive(""));
    }

    private JsonObject promotion(Req r) {
        if (!r.has("content")) {
            throw refuse("请输入推广内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("userId", r.uid);
        f.addProperty("content", r.s("content"));
        f.addProperty("photo", r.s("photo"));
        f.addProperty("url", r.s("url"));
        s.promotions.add(f);
        return reply(OK, "提交成功", new JsonPrimitive(""));
    }

    // ---------------------------------------------------------------- pages

    /** A BasePageInfoBean of one page of the list. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int page = Math.max(1, r.i("page", 1));
        Integer lim = r.i("limit");
        if (lim == null) {
            lim = r.i("size");
        }
        int limit = lim == null || lim <= 0 ? 10 : lim;
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            list.add(o);
        }
        int pages = (all.size() + limit - 1) / limit;
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageNum", page);
        o.addProperty("pageSize", limit);
        o.addProperty("size", list.size());
        o.addProperty("total", all.size());
        o.addProperty("pages", pages);
        o.addProperty("isFirstPage", page == 1);
        o.addProperty("isLastPage", page >= pages);
        o.addProperty("hasNextPage", page < pages);
        return o;
    }

    // ---------------------------------------------------------------- posts and comments

    static final int OBJ_MOMENT = 3;

    /** Whether viewer may see target's things: neither has shielded the other. */
    private boolean visible(int viewer, int target) {
        return !s.shields.contains(viewer + ":" + target) && !s.shields.contains(target + ":" + viewer);
    }

    private JsonObject addPost(Req r) {
        int type = r.i("type", 0);
        String content = r.s("content");
        String photo = r.s("photo");
        if ((content == null || content.isEmpty()) && (photo == null || photo.isEmpty()) && !r.has("url")) {
            throw refuse("请输入内容");
        }
        if (type == 1 && !r.has("url")) {
            throw refuse("请上传视频");
        }
        JsonObject p = new JsonObject();
        int id = s.nextId();
        p.addProperty("id", id);
        p.addProperty("userId", r.uid);
        p.addProperty("type", type);
        p.addProperty("title", r.s("title"));
        p.addProperty("content", content);
        p.addProperty("photo", photo);
        p.addProperty("url", r.s("url"));
        p.addProperty("duration", r.has("duration") ? Long.parseLong(r.s("duration")) : 0L);
        p.addProperty("musicId", r.i("musicId", 0));
        p.addProperty("topicId", r.i("topicId", 0));
        p.addProperty("atTargetIds", r.s("atTargetIds"));
        p.addProperty("forwardType", r.i("forwardType", 0));
        p.addProperty("forwardBaseId", r.i("forwardBaseId", 0));
        p.addProperty("forwardId", r.i("forwardId", 0));
        p.addProperty("praiseNum", 0);
        p.addProperty("commentNum", 0);
        p.addProperty("collectNum", 0);
        p.addProperty("forwardNum", 0);
        p.addProperty("createTime", System.currentTimeMillis());
        Integer fwd = r.i("forwardId");
        if (fwd != null) {
            JsonObject orig = s.posts.get(fwd);
            if (orig == null) {
                throw refuse("转发的内容不存在");
            }
            orig.addProperty("forwardNum", num(orig, "forwardNum") + 1);
        }
        s.posts.put(id, p);
        if (r.has("atTargetIds")) {
            for (String at : r.s("atTargetIds").split(",")) {
                try {
                    notice(Integer.parseInt(at.trim()), r.uid, 0, "在动态中提到了你", id);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return reply(OK, "发布成功", new JsonPrimitive(""));
    }

    /** A post as the viewer sees it (DataInfoBean). */
    private JsonObject postView(JsonObject p, int viewer) {
        JsonObject o = p.deepCopy();
        o.add("userInfo", person(num(p, "userId"), viewer));
        o.addProperty("isPraise", s.praises.contains(objectKey(viewer, p)) ? 1 : 0);
        o.addProperty("isCollect", s.collects.contains(objectKey(viewer, p)) ? 1 : 0);
        o.addProperty("isCare", s.cares.contains(viewer + ":" + num(p, "userId")) ? 1 : 0);
        int fwd = num(p, "forwardId");
        if (fwd != 0 && s.posts.containsKey(fwd)) {
            JsonObject orig = s.posts.get(fwd).deepCopy();
            orig.add("userInfo", person(num(orig, "userId"), viewer));
            o.add("informationInfo", orig);
        }
        int topic = num(p, "topicId");
        if (topic != 0) {
            o.add("topicInfo", topic(topic));
        }
        return o;
    }

    /** The praise/collect key of a post: the screens send the post's own type (0 photo, 1 video) as objectType. */
    private static String objectKey(int uid, JsonObject post) {
        return uid + ":" + num(post, "type") + ":" + num(post, "id");
    }

    /** entryType 1: posts of the people I follow; 2: the posts userId collected; 3: the posts userId liked. */
    private JsonObject postList(Req r) {
        int type = r.i("type", 0);
        int entryType = r.i("entryType", 0);
        Integer userId = r.i("userId");
        int owner = userId == null || userId == 0 ? r.uid : userId;
        Integer topicId = r.i("topicId");
        Integer musicId = r.i("musicId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : sortedDesc(s.posts)) {
            if (num(p, "type") != type && r.p.containsKey("type")) {
                continue;
            }
            if (entryType == 2 || entryType == 3) {
                if (!(entryType == 2 ? s.collects : s.praises).contains(objectKey(owner, p))) {
                    continue;
                }
            } else if (userId != null && userId != 0 && num(p, "userId") != userId) {
                continue;
            }
            if (topicId != null && num(p, "topicId") != topicId) {
                continue;
            }
            if (musicId != null && num(p, "musicId") != musicId) {
                continue;
            }
            if (entryType == 1 && !s.cares.contains(r.uid + ":" + num(p, "userId")) && num(p, "userId") != r.uid) {
                continue;
            }
            if (!visible(r.uid, num(p, "userId"))) {
                continue;
            }
            list.add(postView(p, r.uid));
        }
        return ok(page(list, r));
    }

    static List<JsonObject> sortedDesc(Map<Integer, JsonObject> map) {
        List<JsonObject> list = new ArrayList<>(map.values());
        list.sort((a, b) -> num(b, "id") - num(a, "id"));
        return list;
    }

    /** The stored object that the request names by key, or the request is refused with missing. */
    private static JsonObject found(Map<Integer, JsonObject> map, Req r, String key, String missing) {
        JsonObject o = map.get(r.i(key, 0));
        if (o == null) {
            throw refuse(missing);
        }
        return o;
    }

    private JsonObject postInfo(Req r) {
        return ok(postView(found(s.posts, r, "informationId", "内容不存在或已删除"), r.uid));
    }

    private JsonObject deletePost(Req r) {
        JsonObject p = found(s.posts, r, "informationId", "内容不存在或已删除");
        if (num(p, "userId") != r.uid) {
            throw refuse("只能删除自己的内容");
        }
        s.posts.remove(num(p, "id"));
        s.comments.values().removeIf(c -> num(c, "objectId") == num(p, "id") && num(c, "objectType") <= 1);
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    private int countPosts(int uid) {
        int n = 0;
        for (JsonObject p : s.posts.values()) {
            if (num(p, "userId") == uid) {
                n++;
            }
        }
        return n;
    }

    private JsonObject share(Req r) {
        if (r.i("informationId") != null) {
            JsonObject p = found(s.posts, r, "informationId", "内容不存在或已删除");
            p.addProperty("shareNum", num(p, "shareNum") + 1);
        }
        return ok("");
    }

    private JsonObject search(Req r) {
        int entryType = r.i("entryType", 1);
        String content = r.s("content");
        if (content != null && !content.isEmpty()) {
            s.searchCounts.merge(content, 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        if (entryType == 1 || entryType == 6) {
            for (JsonObject u : s.users.values()) {
                int id = num(u, "id");
                if (id == r.uid || !visible(r.uid, id) || num(u, "isBaseInfoPerfect") == 0) {
                    continue;
                }
                if (!matchesPerson(u, r)) {
                    continue;
                }
                list.add(person(id, r.uid));
            }
            list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        } else {
            Integer type = entryType == 4 ? Integer.valueOf(1) : entryType == 3 ? Integer.valueOf(0) : null;
            for (JsonObject p : sortedDesc(s.posts)) {
                if (type != null && num(p, "type") != type) {
                    continue;
                }
                if (!visible(r.uid, num(p, "userId"))) {
                    continue;
                }
                String text = str(p, "title") + " " + str(p, "content");
                if (content != null && !content.isEmpty() && !text.contains(content)) {
                    continue;
                }
                list.add(postView(p, r.uid));
            }
        }
        return ok(page(list, r));
    }

    private boolean matchesPerson(JsonObject u, Req r) {
        String content = r.s("content");
        if (content != null && !content.isEmpty()) {
            if (!String.valueOf(num(u, "id")).equals(content) && !String.valueOf(str(u, "nickname")).contains(content)) {
                return false;
            }
        }
        if (r.has("sex") && num(u, "sex") != r.i("sex", -1)) {
            return false;
        }
        if (r.has("useGender") && num(u, "sex") != r.i("useGender", -1)) {
            return false;
        }
        int age = num(u, "age");
        if (r.has("minAge") && age < r.i("minAge", 0)) {
            return false;
        }
        if (r.has("maxAge") && age > r.i("maxAge", 200)) {
            return false;
        }
        for (String k : new String[]{"constellation", "education", "trade", "annualIncome", "isBuyHouse", "isBuyCar",
                "friendship", "school", "residenceAddress", "localCity"}) {
            if (r.has(k) && !r.s(k).equals(str(u, k))) {
                return false;
            }
        }
        if (r.has("address") && !String.valueOf(str(u, "address")).contains(r.s("address"))) {
            return false;
        }
        return true;
    }

    /** Toggles a praise or collection; answers a ResultBean {result: 1 on, 0 off, num}. */
    private JsonObject toggle(Req r, Set<String> set, String countField) {
        int objectId = r.i("objectId", 0);
        int objectType = r.i("objectType", 0);
        // The moment screens send the post's own type (0 photo, 1 video) as objectType.
        JsonObject target = objectType <= OBJ_MOMENT ? s.posts.get(objectId) : null;
        if (target == null && (objectType == 4 || objectType == 5)) {
            target = objectType == 4 ? s.comments.get(objectId) : s.viewpoints.get(objectId);
        }
        if (target == null) {
            throw refuse("内容不存在或已删除");
        }
        String key = r.uid + ":" + objectType + ":" + objectId;
        boolean on = set.add(key);
        if (!on) {
            set.remove(key);
        }
        int n = Math.max(0, num(target, countField) + (on ? 1 : -1));
        target.addProperty(countField, n);
        if (on && set == s.praises) {
            notice(num(target, "userId"), r.uid, 3, "赞了你的内容", objectType == 4 ? num(target, "objectId") : objectId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", on ? 1 : 0);
        o.addProperty("num", n);
        o.addProperty("no", String.valueOf(n));
        o.addProperty("id", objectId);
        return ok(o);
    }

    private JsonObject praise(Req r) {
        return toggle(r, s.praises, "praiseNum");
    }

    private JsonObject collect(Req r) {
        return toggle(r, s.collects, "collectNum");
    }

    private JsonObject addComment(Req r) {
        int objectId = r.i("objectId", 0);
        int objectType = r.i("objectType", 0);
        String content = r.s("content");
        if (content == null || content.isEmpty()) {
            throw refuse("请输入评论内容");
        }
        // objectType 2: an answer to a viewpoint (GuandianListFragment, GuandianquanFragment).
        JsonObject target = objectType == 2 ? s.viewpoints.get(objectId) : s.posts.get(objectId);
        if (target == null) {
            throw refuse("内容不存在或已删除");
        }
        int replyId = r.i("replyId", 0);
        JsonObject parent = replyId == 0 ? null : s.comments.get(replyId);
        if (replyId != 0 && parent == null) {
            throw refuse("回复的评论不存在");
        }
        JsonObject c = new JsonObject();
        int id = s.nextId();
        int root = parent == null ? 0 : num(parent, "rootId") == 0 ? num(parent, "id") : num(parent, "rootId");
        c.addProperty("id", id);
        // A reply names the comment it is listed under (CommentListFragment adds it there).
        c.addProperty("commentId", root == 0 ? id : root);
        c.addProperty("userId", r.uid);
        c.addProperty("objectId", objectId);
        c.addProperty("objectType", objectType);
        c.addProperty("replyId", replyId);
        c.addProperty("rootId", root);
        c.addProperty("replyUserId", parent == null ? 0 : num(parent, "userId"));
        c.addProperty("content", content);
        c.addProperty("atTargetIds", r.s("atTargetIds"));
        c.addProperty("praiseNum", 0);
        c.addProperty("createTime", System.currentTimeMillis());
        s.comments.put(id, c);
        target.addProperty("commentNum", num(target, "commentNum") + 1);
        notice(parent != null ? num(parent, "userId") : num(target, "userId"), r.uid, 4, "评论了你：" + content, objectId);
        return ok(commentView(c, r.uid));
    }

    /** The post, or for objectType 2 the viewpoint, that a comment belongs to; null once deleted. */
    private JsonObject commentTarget(JsonObject c) {
        return num(c, "objectType") == 2 ? s.viewpoints.get(num(c, "objectId")) : s.posts.get(num(c, "objectId"));
    }

    private JsonObject commentView(JsonObject c, int viewer) {
        JsonObject o = c.deepCopy();
        o.add("userInfo", person(num(c, "userId"), viewer));
        if (num(c, "replyUserId") != 0) {
            o.add("replyUserInfo", person(num(c, "replyUserId"), viewer));
        }
        o.addProperty("isPraise", s.praises.contains(viewer + ":4:" + num(c, "id")) ? 1 : 0);
        // The app names the post's or viewpoint's owner (informationInfo, who may delete the comment), the users
        // mentioned (atInfo), and under a comment its first reply (commentList) with 查看更多回复 while there are more.
        JsonObject target = commentTarget(c);
        if (target != null) {
            JsonObject owner = new JsonObject();
            owner.addProperty("userId", num(target, "userId"));
            o.add("informationInfo", owner);
        }
        JsonArray at = new JsonArray();
        for (String id : String.valueOf(str(c, "atTargetIds")).split(",")) {
            if (id.trim().matches("\\d+") && s.user(Integer.parseInt(id.trim())) != null) {
                JsonObject mention = new JsonObject();
                mention.add("userInfo", person(Integer.parseInt(id.trim()), viewer));
                at.add(mention);
            }
        }
        o.add("atInfo", at);
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject x : s.comments.values()) {
            if (num(x, "rootId") == num(c, "id") && visible(viewer, num(x, "userId"))) {
                replies.add(x);
            }
        }
        replies.sort(java.util.Comparator.comparingInt(x -> num(x, "id")));
        o.addProperty("commentNum", replies.size());
        JsonArray first = new JsonArray();
        if (!replies.isEmpty()) {
            first.add(commentView(replies.get(0), viewer));
        }
        o.add("commentList", first);
        o.addProperty("isHasMore", replies.size() > 1 ? 1 : 0);
        return o;
    }

    private JsonObject commentPage(Req r) {
        int objectId;
        Set<Integer> types = new HashSet<>();
        // The app sends objectType 0 from a moment's detail, 1 from the video player, 2 for a viewpoint's answer, 3 for a news item.
        if (r.has("viewpointId")) {
            objectId = r.i("viewpointId", 0);
            types.add(2);
        } else if (r.has("emotionaCircleId")) {
            objectId = r.i("emotionaCircleId", 0);
            types.add(3);
        } else {
            objectId = r.i("informationId", 0);
            types.add(0);
            types.add(1);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : sortedDesc(s.comments)) {
            if (num(c, "objectId") == objectId && types.contains(num(c, "objectType")) && num(c, "rootId") == 0
                    && visible(r.uid, num(c, "userId"))) {
                list.add(commentView(c, r.uid));
            }
        }
        return ok(page(list, r));
    }

    private JsonObject replyPage(Req r) {
        int root = r.i("commentId", 0);
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = sortedDesc(s.comments);
        Collections.reverse(all);
        for (JsonObject c : all) {
            if (num(c, "rootId") == root && visible(r.uid, num(c, "userId"))) {
                list.add(commentView(c, r.uid));
            }
        }
        return ok(page(list, r));
    }

    private JsonObject deleteComment(Req r) {
        JsonObject c = s.comments.get(r.i("commentId", 0));
        if (c == null) {
            throw refuse("评论不存在或已删除");
        }
        JsonObject target = commentTarget(c);
        if (num(c, "userId") != r.uid && (target == null || num(target, "userId") != r.uid)) {
            throw refuse("只能删除自己的评论");
        }
        int removed = 0;
        for (JsonObject x : new ArrayList<>(s.comments.values())) {
            if (x == c || num(x, "rootId") == num(c, "id")) {
                s.comments.remove(num(x, "id"));
                removed++;
            }
        }
        if (target != null) {
            target.addProperty("commentNum", Math.max(0, num(target, "commentNum") - removed));
        }
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    private JsonObject addViewpoint(Req r) {
        if (!r.has("title")) {
            throw refuse("请输入标题");
        }
        if (!r.has("content")) {
            throw refuse("请输入内容");
        }
        JsonObject v = new JsonObject();
        int id = s.nextId();
        v.addProperty("id", id);
        v.addProperty("userId", r.uid);
        v.addProperty("title", r.s("title"));
        v.addProperty("content", r.s("content"));
        v.addProperty("commentNum", 0);
        v.addProperty("praiseNum", 0);
        v.addProperty("createTime", System.currentTimeMillis());
        s.viewpoints.put(id, v);
        return reply(OK, "发布成功", new JsonPrimitive(""));
    }

    private JsonObject viewpointView(JsonObject v, int viewer) {
        JsonObject o = v.deepCopy();
        o.add("userInfo", person(num(v, "userId"), viewer));
        o.addProperty("isPraise", s.praises.contains(viewer + ":5:" + num(v, "id")) ? 1 : 0);
        return o;
    }

    private JsonObject viewpointList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : sortedDesc(s.viewpoints)) {
            if (visible(r.uid, num(v, "userId"))) {
                // The row shows the question and its top (newest) answer.
                JsonObject o = viewpointView(v, r.uid);
                JsonArray top = new JsonArray();
                for (JsonObject c : sortedDesc(s.comments)) {
                    if (num(c, "objectId") == num(v, "id") && num(c, "objectType") == 2 && num(c, "rootId") == 0
                            && visible(r.uid, num(c, "userId"))) {
                        top.add(commentView(c, r.uid));
                        break;
                    }
                }
                o.add("commentList", top);
                list.add(o);
            }
        }
        return ok(page(list, r));
    }

    private JsonObject viewpointInfo(Req r) {
        return ok(viewpointView(found(s.viewpoints, r, "viewpointId", "观点不存在或已删除"), r.uid));
    }

    private JsonObject deleteViewpoint(Req r) {
        JsonObject v = found(s.viewpoints, r, "viewpointId", "观点不存在或已删除");
        if (num(v, "userId") != r.uid) {
            throw refuse("只能删除自己的观点");
        }
        s.viewpoints.remove(num(v, "id"));
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    private JsonObject topic(int id) {
        for (JsonObject k : s.kindList("topics")) {
            if (num(k, "id") == id) {
                int n = 0;
                for (JsonObject p : s.posts.values()) {
                    if (num(p, "topicId") == id) {
                        n++;
                    }
                }
                k.addProperty("participationCount", n);
                k.addProperty("dynamicCount", n);
                return k;
            }
        }
        return null;
    }

    private JsonArray topics() {
        JsonArray out = new JsonArray();
        for (JsonObject k : s.kindList("topics")) {
            out.add(topic(num(k, "id")));
        }
        return out;
    }

    private JsonObject topicInfo(Req r) {
        JsonObject t = topic(r.i("id", 0));
        if (t == null) {
            throw refuse("话题不存在");
        }
        return ok(t);
    }

    // ---------------------------------------------------------------- people

    private JsonObject otherUser(Req r, String key) {
        int id = r.i(key, 0);
        JsonObject u = s.user(id);
        if (u == null) {
            throw refuse("用户不存在");
        }
        if (id == r.uid) {
            throw refuse("不能对自己操作");
        }
        return u;
    }

    /** Toggles r.uid's follow or like of hisId; whether it is on now. */
    private boolean togglePerson(Req r, Set<String> set) {
        int his = num(otherUser(r, "hisId"), "id");
        if (!visible(r.uid, his)) {
            throw refuse("对方已将你拉黑");
        }
        boolean on = set.add(r.uid + ":" + his);
        if (!on) {
            set.remove(r.uid + ":" + his);
        }
        return on;
    }

    private JsonObject care(Req r) {
        boolean on = togglePerson(r, s.cares);
        int his = r.i("hisId", 0);
        if (on) {
            notice(his, r.uid, 0, "关注了你", 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", on ? 1 : 0);
        o.addProperty("relation", on ? (s.cares.contains(his + ":" + r.uid) ? 2 : 1) : 0);
        o.addProperty("no", String.valueOf(countKeys(s.cares, null, ":" + his)));
        return ok(o);
    }

    /**
     * A page of the people in a "from:to" set whom user points to (forward) or who point to user;
     * content, when sent, filters by nickname.
     */
    private JsonObject people(Set<String> set, int user, boolean forward, Req r) {
        String content = r.s("content");
        List<JsonObject> list = new ArrayList<>();
        for (String k : set) {
            String[] ab = k.split(":");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            JsonObject p = (forward ? a : b) == user ? person(forward ? b : a, r.uid) : null;
            if (p != null && (content == null || content.isEmpty() || String.valueOf(str(p, "nickname")).contains(content))) {
                list.add(p);
            }
        }
        return ok(page(list, r));
    }

    private JsonObject careList(Req r, boolean mine) {
        return people(s.cares, r.i("userId", r.uid), mine, r);
    }

    private boolean isFriend(int a, int b) {
        return s.cares.contains(a + ":" + b) && s.cares.contains(b + ":" + a);
    }

    private boolean isStranger(int a, int b) {
        return !s.cares.contains(a + ":" + b) && !s.cares.contains(b + ":" + a)
                && !s.likes.contains(a + ":" + b) && !s.likes.contains(b + ":" + a);
    }

    private JsonObject friendList(Req r) {
        int user = r.i("userId", r.uid);
        String content = r.s("content");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            int id = num(u, "id");
            if (id != user && isFriend(user, id)
                    && (content == null || content.isEmpty() || String.valueOf(str(u, "nickname")).contains(content))) {
                list.add(person(id, r.uid));
            }
        }
        return ok(page(list, r));
    }

    private JsonObject shield(Req r) {
        JsonObject u = otherUser(r, "targetId");
        String key = r.uid + ":" + num(u, "id");
        boolean on = s.shields.add(key);
        if (!on) {
            s.shields.remove(key);
        }
        return reply(OK, on ? "已拉黑" : "已取消拉黑", new JsonPrimitive(on ? "1" : "0"));
    }

    private JsonObject shieldList(Req r) {
        return people(s.shields, r.uid, true, r);
    }

    /** like/like: type 2 cancels, anything else likes. */
    private JsonObject like(Req r) {
        JsonObject u = otherUser(r, "hisId");
        int his = num(u, "id");
        String key = r.uid + ":" + his;
        if (r.i("type", 1) == 2) {
            s.likes.remove(key);
            return reply(OK, "已取消喜欢", new JsonPrimitive(""));
        }
        if (!visible(r.uid, his)) {
            throw refuse("对方已将你拉黑");
        }
        if (s.likes.add(key)) {
            liked(r.uid, his, "喜欢了你");
        }
        return reply(OK, "已喜欢", new JsonPrimitive(""));
    }

    private JsonObject likeNew(Req r) {
        boolean on = togglePerson(r, s.likes);
        int his = r.i("hisId", 0);
        if (on) {
            liked(r.uid, his, "喜欢了你");
        }
        JsonObject o = new JsonObject();
        o.addProperty("likeType", on ? 1 : 0);
        o.addProperty("relation", on ? (isFriend(r.uid, his) ? 2 : 1) : 0);
        return ok(o);
    }

    private JsonObject likeList(Req r) {
        return people(s.likes, r.i("hisId", r.uid), true, r);
    }

    /** queryType 1: who likes me; 2: whom I like; 3: both (mutual likes). */
    private JsonObject likeListNew(Req r) {
        int query = r.i("queryType", 1);
        boolean likesMe = query == 1;
        readNotices(r.uid, likesMe ? 1 : query == 3 ? 2 : -1);
        List<JsonObject> list = new ArrayList<>();
        for (String k : s.likes) {
            String[] ab = k.split(":");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            int other = likesMe ? (b == r.uid ? a : -1) : (a == r.uid && (query != 3 || s.likes.contains(b + ":" + a)) ? b : -1);
            if (other > 0 && s.user(other) != null) {
                list.add(person(other, r.uid));
            }
        }
        return ok(page(list, r));
    }

    /** Super like: a VIP's privilege, or paid with coins (chargeSuperLike). */
    private JsonObject superLike(Req r, boolean withCoins) {
        JsonObject u = otherUser(r, "hisId");
        int his = num(u, "id");
        JsonObject me = s.user(r.uid);
        if (s.superLikes.contains(r.uid + ":" + his)) {
            throw refuse("已经超级喜欢过了");
        }
        if (withCoins) {
            int price = s.settings.get("superLikePrice").getAsInt();
            spendCoins(me, price, "超级喜欢" + str(u, "nickname"), "超级喜欢");
        } else if (num(me, "ordinaryVipStatus") != 1 && num(me, "vipStatus") != 1) {
            throw refuse("开通会员才能超级喜欢");
        }
        s.superLikes.add(r.uid + ":" + his);
        s.likes.add(r.uid + ":" + his);
        liked(r.uid, his, "超级喜欢了你");
        return reply(OK, "超级喜欢成功", new JsonPrimitive(""));
    }

    private JsonObject helpMeMatch(Req r) {
        JsonObject me = s.user(r.uid);
        JsonObject u = otherUser(r, "targetId");
        if (num(me, "matchNum") <= 0) {
            throw refuse("帮我择友次数不足，请先购买");
        }
        me.addProperty("matchNum", num(me, "matchNum") - 1);
        notice(num(u, "id"), r.uid, 0, "红娘为你推荐了一位用户", r.uid);
        return reply(OK, "提交成功", new JsonPrimitive(""));
    }

    // ---------------------------------------------------------------- private letters

    /** Whether a may write to b: not shielded, and (if chat is paid) a has paid or they are friends. */
    private boolean canChat(int a, int b) {
        if (!visible(a, b)) {
            return false;
        }
        if (s.settings.get("chatNeedsPay").getAsInt() == 0) {
            return true;
        }
        JsonObject me = s.user(a);
        return num(me, "chatPaid") == 1 || num(me, "ordinaryVipStatus") == 1 || isFriend(a, b);
    }

    private JsonObject letterView(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject from = s.user(num(m, "sendUserId"));
        JsonObject to = s.user(num(m, "receiveUserId"));
        if (from != null) {
            o.addProperty("sendUserNickname", str(from, "nickname"));
            o.addProperty("sendUserHeadIcon", str(from, "headIcon"));
        }
        if (to != null) {
            o.addProperty("receiveUserNickname", str(to, "nickname"));
            o.addProperty("receiveUserHeadIcon", str(to, "headIcon"));
        }
        return o;
    }

    private JsonObject sendLetter(Req r) {
        int to = r.i("receiveUserId", 0);
        if (s.user(to) == null) {
            throw refuse("用户不存在");
        }
        if (to == r.uid) {
            throw refuse("不能给自己发消息");
        }
        String content = r.s("content");
        if (content == null || content.isEmpty()) {
            throw refuse("请输入消息内容");
        }
        if (s.shields.contains(to + ":" + r.uid)) {
            throw refuse("对方已将你拉黑");
        }
        if (s.shields.contains(r.uid + ":" + to)) {
            throw refuse("你已将对方拉黑");
        }
        if (!canChat(r.uid, to)) {
            throw refuse("请先开通聊天");
        }
        JsonObject m = new JsonObject();
        int id = s.nextId();
        m.addProperty("id", id);
        m.addProperty("privateLetterId", id);
        m.addProperty("sendUserId", r.uid);
        m.addProperty("receiveUserId", to);
        m.addProperty("msgType", r.i("msgType", 0));
        m.addProperty("content", content);
        m.addProperty("isRead", 0);
        m.addProperty("sendTime", System.currentTimeMillis());
        s.letters.put(id, m);
        JsonObject view = letterView(m);
        JsonObject push = new JsonObject();
        push.addProperty("pushType", 1);
        push.addProperty("title", str(view, "sendUserNickname"));
        push.addProperty("content", content);
        push.add("details", view);
        server.push(to, push);
        return ok(view);
    }

    private boolean hidden(int owner, JsonObject m) {
        int other = num(m, "sendUserId") == owner ? num(m, "receiveUserId") : num(m, "sendUserId");
        Integer upTo = s.hiddenChats.get(owner + ":" + other);
        return upTo != null && num(m, "id") <= upTo;
    }

    private JsonObject chatList(Req r) {
        Map<Integer, JsonObject> last = new java.util.LinkedHashMap<>();
        Map<Integer, Integer> unread = new java.util.HashMap<>();
        for (JsonObject m : sortedDesc(s.letters)) {
            int from = num(m, "sendUserId"), to = num(m, "receiveUserId");
            if (from != r.uid && to != r.uid || hidden(r.uid, m)) {
                continue;
            }
            int other = from == r.uid ? to : from;
            last.putIfAbsent(other, m);
            if (to == r.uid && num(m, "isRead") == 0) {
                unread.merge(other, 1, Integer::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : last.entrySet()) {
            JsonObject o = letterView(e.getValue());
            o.addProperty("unreadCount", unread.getOrDefault(e.getKey(), 0));
            o.add("userInfo", person(e.getKey(), r.uid));
            list.add(o);
        }
        return ok(page(list, r));
    }

    /** The history of a conversation; the other user's letters in it are read now. */
    private JsonObject chatRecords(Req r) {
        int other = r.i("receiveUserId", 0);
        List<JsonObject> list = new ArrayList<>();
        List<Integer> read = new ArrayList<>();
        for (JsonObject m : sortedDesc(s.letters)) {
            int from = num(m, "sendUserId"), to = num(m, "receiveUserId");
            if ((from == r.uid && to == other || from == other && to == r.uid) && !hidden(r.uid, m)) {
                if (to == r.uid && num(m, "isRead") == 0) {
                    m.addProperty("isRead", 1);
                    read.add(num(m, "id"));
                }
                list.add(letterView(m));
            }
        }
        receipt(other, read);
        return ok(page(list, r));
    }

    private void receipt(int sender, List<Integer> ids) {
        if (ids.isEmpty()) {
            return;
        }
        JsonObject push = new JsonObject();
        push.addProperty("pushType", 2);
        JsonArray list = new JsonArray();
        for (int id : ids) {
            list.add(id);
        }
        push.add("list", list);
        server.push(sender, push);
    }

    private JsonObject setRead(Req r) {
        Integer id = r.i("id");
        if (id == null) {
            return setAllRead(r);
        }
        JsonObject m = s.letters.get(id);
        if (m == null || num(m, "receiveUserId") != r.uid) {
            throw refuse("消息不存在");
        }
        if (num(m, "isRead") == 0) {
            m.addProperty("isRead", 1);
            receipt(num(m, "sendUserId"), Collections.singletonList(id));
        }
        return ok("");
    }

    private JsonObject setAllRead(Req r) {
        Map<Integer, List<Integer>> bySender = new java.util.HashMap<>();
        for (JsonObject m : s.letters.values()) {
            if (num(m, "receiveUserId") == r.uid && num(m, "isRead") == 0) {
                m.addProperty("isRead", 1);
                bySender.computeIfAbsent(num(m, "sendUserId"), k -> new ArrayList<>()).add(num(m, "id"));
            }
        }
        for (Map.Entry<Integer, List<Integer>> e : bySender.entrySet()) {
            receipt(e.getKey(), e.getValue());
        }
        return ok("");
    }

    private JsonObject deleteLetter(Req r) {
        JsonObject m = s.letters.get(r.i("privateLetterId", 0));
        if (m == null || num(m, "sendUserId") != r.uid && num(m, "receiveUserId") != r.uid) {
            throw refuse("消息不存在");
        }
        int other = num(m, "sendUserId") == r.uid ? num(m, "receiveUserId") : num(m, "sendUserId");
        hideChat(r.uid, other);
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    private void hideChat(int owner, int other) {
        int max = 0;
        for (JsonObject m : s.letters.values()) {
            int from = num(m, "sendUserId"), to = num(m, "receiveUserId");
            if (from == owner && to == other || from == other && to == owner) {
                max = Math.max(max, num(m, "id"));
                if (to == owner) {
                    m.addProperty("isRead", 1);
                }
            }
        }
        s.hiddenChats.put(owner + ":" + other, max);
    }

    private JsonObject deleteChat(Req r) {
        hideChat(r.uid, r.i("targetId", 0));
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    // ---------------------------------------------------------------- notices

    /** The message centre's kinds (notice/simpleMsg), in the app's titles; type is the index. */
    static final String[] NOTICE_TITLES = {"通知", "访客", "好友", "获赞", "评论"};

    /**
     * type: 0 system (from a user: prefixed with the user's nickname), 1 a visit or a like of me,
     * 2 a mutual like, 3 a praise of my post or viewpoint, 4 a comment on it. An unread notice
     * that says the same again is not repeated.
     */
    private void notice(int to, int from, int type, String content, int objectId) {
        if (to == 0 || to == from || s.user(to) == null) {
            return;
        }
        if (type == 0 && s.user(from) != null) {
            content = str(s.user(from), "nickname") + content;
        }
        for (JsonObject old : s.notices.values()) {
            if (num(old, "userId") == to && num(old, "fromUserId") == from && num(old, "type") == type
                    && num(old, "objectId") == objectId && num(old, "isRead") == 0 && content.equals(str(old, "content"))) {
                return;
            }
        }
        JsonObject n = new JsonObject();
        int id = s.nextId();
        n.addProperty("id", id);
        n.addProperty("userId", to);
        n.addProperty("fromUserId", from);
        n.addProperty("type", type);
        n.addProperty("content", content);
        n.addProperty("objectId", objectId);
        n.addProperty("isRead", 0);
        n.addProperty("createTime", System.currentTimeMillis());
        s.notices.put(id, n);
    }

    /** A like of a user: a notice under 访客 (谁喜欢我), and under 好友 once the like is mutual. */
    private void liked(int from, int to, String content) {
        notice(to, from, 1, content, 0);
        if (s.likes.contains(to + ":" + from)) {
            notice(to, from, 2, "和你互相喜欢", 0);
        }
    }

    /** The user has opened the list that the notices of this type lead to. */
    private void readNotices(int uid, int type) {
        for (JsonObject n : s.notices.values()) {
            if (num(n, "userId") == uid && num(n, "type") == type) {
                n.addProperty("isRead", 1);
            }
        }
    }

    private JsonObject noticeView(JsonObject n, int viewer) {
        JsonObject o = n.deepCopy();
        if (num(n, "fromUserId") != 0) {
            o.add("userInfo", person(num(n, "fromUserId"), viewer));
        }
        if (num(n, "type") >= 3) {
            JsonObject post = s.posts.get(num(n, "objectId"));
            JsonObject viewpoint = s.viewpoints.get(num(n, "objectId"));
            if (post != null) {
                o.add("entityInfo", postView(post, viewer));
            } else if (viewpoint != null) {
                o.add("entityInfo", viewpointView(viewpoint, viewer));
                o.addProperty("isViewpoint", 1);
            }
        }
        return o;
    }

    private JsonObject noticePage(Req r) {
        int type = r.i("type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : sortedDesc(s.notices)) {
            if (num(n, "userId") != r.uid) {
                continue;
            }
            if (num(n, "type") == type) {
                list.add(noticeView(n, r.uid));
                n.addProperty("isRead", 1);
            }
        }
        return ok(page(list, r));
    }

    private JsonObject simpleNotices(Req r) {
        JsonArray out = new JsonArray();
        for (int type = 0; type < NOTICE_TITLES.length; type++) {
            JsonObject latest = null;
            int unread = 0;
            for (JsonObject n : sortedDesc(s.notices)) {
                if (num(n, "userId") == r.uid && num(n, "type") == type) {
                    if (latest == null) {
                        latest = n;
                    }
                    if (num(n, "isRead") == 0) {
                        unread++;
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("title", NOTICE_TITLES[type]);
            o.addProperty("notReadNum", unread);
            o.addProperty("unreadCount", unread);
            o.addProperty("content", latest == null ? "" : str(latest, "content"));
            o.addProperty("createTime", latest == null ? 0 : latest.get("createTime").getAsLong());
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject listUsers(Req r) {
        JsonArray out = new JsonArray();
        String ids = r.s("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                try {
                    JsonObject p = person(Integer.parseInt(id.trim()), r.uid);
                    if (p != null) {
                        out.add(p);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return ok(out);
    }

    private JsonObject deleteNotices(Req r) {
        String ids = r.s("noticeIds");
        if (ids == null || ids.isEmpty()) {
            throw refuse("请选择消息");
        }
        for (String id : ids.split(",")) {
            try {
                JsonObject n = s.notices.get(Integer.parseInt(id.trim()));
                if (n != null && num(n, "userId") == r.uid) {
                    s.notices.remove(num(n, "id"));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return reply(OK, "删除成功", new JsonPrimitive(""));
    }

    // ---------------------------------------------------------------- voice rooms

    /** A room (DataInfoBean): its fields, and again as voiceRoom, where the room screens read them. */
    private JsonObject roomView(JsonObject room) {
        JsonObject o = room.deepCopy();
        o.add("voiceRoom", room.deepCopy());
        return o;
    }

    private JsonObject createRoom(Req r) {
        String name = r.s("roomName");
        if (name == null || name.isEmpty()) {
            throw refuse("给房间起个名字吧");
        }
        if (roomOf(r.uid).get("data").isJsonObject()) {
            throw refuse("你已经在聊天室了");
        }
        JsonObject room = new JsonObject();
        int id = s.nextId();
        room.addProperty("id", id);
        room.addProperty("txRoomId", id);
        room.addProperty("userId", r.uid);
        room.addProperty("roomName", name);
        room.addProperty("roomBg", r.s("roomBg"));
        room.addProperty("roomType", r.i("roomType", 0));
        room.addProperty("createTime", System.currentTimeMillis());
        s.rooms.put(id, room);
        return ok(roomView(room));
    }

    /** The rooms of a category (type, a kinds type 10 id; none: all), newest first. */
    private JsonObject roomList(Req r) {
        int type = r.i("type", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject room : sortedDesc(s.rooms)) {
            if ((type == 0 || num(room, "roomType") == type) && visible(r.uid, num(room, "userId"))) {
                list.add(roomView(room));
            }
        }
        return ok(page(list, r));
    }

    /** The room the user hosts (data null when none): the room list's rejoin prompt. */
    private JsonObject roomOf(int uid) {
        for (JsonObject room : s.rooms.values()) {
            if (num(room, "userId") == uid) {
                return ok(roomView(room));
            }
        }
        return ok((JsonElement) null);
    }

    // ---------------------------------------------------------------- gifts, coins, orders

    private JsonObject wallet(JsonObject u) {
        return u.getAsJsonObject("walletInfo");
    }

    /** A line of the user's bills: title the item, description what kind of bill it was. */
    private void bill(int uid, String title, String description, double amount, int kind) {
        JsonObject b = new JsonObject();
        int id = s.nextId();
        b.addProperty("id", id);
        b.addProperty("userId", uid);
        b.addProperty("title", title);
        b.addProperty("content", title);
        b.addProperty("description", description);
        b.addProperty("amount", amount);
        b.addProperty("money", String.valueOf(amount));
        b.addProperty("type", kind);
        b.addProperty("createTime", System.currentTimeMillis());
        s.bills.put(id, b);
    }

    private void spendCoins(JsonObject u, double coins, String what, String description) {
        JsonObject w = wallet(u);
        double balance = w.get("balance").getAsDouble();
        if (balance < coins) {
            throw refuse("婚币不足，请先充值");
        }
        w.addProperty("balance", balance - coins);
        bill(num(u, "id"), what, description, -coins, 1);
    }

    private JsonObject giftList(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("currencyBalance", wallet(s.user(r.uid)).get("balance").getAsDouble());
        o.add("giftList", s.giftKinds.deepCopy());
        return ok(o);
    }

    private JsonObject findGift(int id) {
        for (JsonElement e : s.giftKinds) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sendGift(Req r) {
        JsonObject target = otherUser(r, "targetUser");
        JsonObject gift = findGift(r.i("giftId", 0));
        int n = r.i("giftNum", 0);
        if (gift == null) {
            throw refuse("礼物不存在");
        }
        if (n <= 0) {
            throw refuse("请选择礼物数量");
        }
        double cost = gift.get("price").getAsDouble() * n;
        spendCoins(s.user(r.uid), cost, "赠送" + str(gift, "name") + "x" + n, "礼物");
        JsonObject g = new JsonObject();
        int id = s.nextId();
        g.addProperty("id", id);
        g.addProperty("giftId", num(gift, "id"));
        g.addProperty("name", str(gift, "name"));
        g.addProperty("url", str(gift, "url"));
        g.addProperty("price", gift.get("price").getAsDouble());
        g.addProperty("giftNum", n);
        g.addProperty("num", n);
        g.addProperty("userId", r.uid);
        g.addProperty("targetUserId", num(target, "id"));
        g.addProperty("createTime", System.currentTimeMillis());
        s.gifts.put(id, g);
        notice(num(target, "id"), r.uid, 0, "送给你" + n + "个" + str(gift, "name"), id);
        return reply(OK, "赠送成功", new JsonPrimitive(""));
    }

    private JsonObject giftStatistic(Req r) {
        int user = r.i("userId", r.uid);
        Map<Integer, JsonObject> byGift = new java.util.LinkedHashMap<>();
        for (JsonObject g : sortedDesc(s.gifts)) {
            if (num(g, "targetUserId") != user) {
                continue;
            }
            JsonObject sum = byGift.get(num(g, "giftId"));
            if (sum == null) {
                sum = findGift(num(g, "giftId")).deepCopy();
                sum.addProperty("giftNum", 0);
                sum.addProperty("num", 0);
                sum.addProperty("receiveNum", 0);
                byGift.put(num(g, "giftId"), sum);
            }
            sum.addProperty("giftNum", num(sum, "giftNum") + num(g, "giftNum"));
            sum.addProperty("num", num(sum, "num") + num(g, "giftNum"));
            sum.addProperty("receiveNum", num(sum, "receiveNum") + num(g, "giftNum"));
        }
        JsonArray out = new JsonArray();
        byGift.values().forEach(out::add);
        return ok(out);
    }

    private JsonObject receivedGifts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : sortedDesc(s.gifts)) {
            if (num(g, "targetUserId") == r.uid) {
                JsonObject o = g.deepCopy();
                o.add("userInfo", person(num(g, "userId"), r.uid));
                list.add(o);
            }
        }
        return ok(page(list, r));
    }

    private JsonObject billList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : sortedDesc(s.bills)) {
            if (num(b, "userId") == r.uid) {
                list.add(b.deepCopy());
            }
        }
        return ok(page(list, r));
    }

    private JsonObject withdrawal(Req r) {
        if (!r.has("name") || !r.has("account")) {
            throw refuse("请填写收款人和账号");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.s("amount"));
        } catch (Exception e) {
            throw refuse("请输入正确的金额");
        }
        if (amount <= 0) {
            throw refuse("请输入正确的金额");
        }
        JsonObject w = wallet(s.user(r.uid));
        double balance = w.get("balance").getAsDouble();
        if (balance < amount) {
            throw refuse("余额不足");
        }
        w.addProperty("balance", balance - amount);
        bill(r.uid, "提现到" + r.s("account"), "提现", -amount, 0);
        JsonObject x = new JsonObject();
        x.addProperty("userId", r.uid);
        x.addProperty("name", r.s("name"));
        x.addProperty("account", r.s("account"));
        x.addProperty("amount", amount);
        x.addProperty("status", 0);
        s.withdrawals.add(x);
        return reply(OK, "提现申请已提交", new JsonPrimitive(""));
    }

    /**
     * Creates an unpaid order and answers what the payment SDK needs: pay 0 (Alipay) an order
     * string, pay 1 (WeChat) a JSON object with partnerid, prepayid, noncestr, timestamp, package
     * and sign. Coins (pay 2) pay at once from the balance.
     */
    private JsonObject order(Req r, String kind, int itemId, int pay, String money) {
        double amount;
        String subject;
        if ("vip".equals(kind) || "coins".equals(kind) || "match".equals(kind)) {
            JsonObject pkg = findPackage(kind, itemId);
            if (pkg == null) {
                throw refuse("套餐不存在");
            }
            amount = pkg.get("price").getAsDouble();
            if ("coins".equals(kind) && money != null && !money.isEmpty()) {
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    throw refuse("请输入正确的金额");
                }
            }
            subject = str(pkg, "name");
        } else {
            JsonElement price = s.settings.getAsJsonObject("prices").get(kind);
            if (price == null) {
                throw refuse("不支持的订单");
            }
            amount = price.getAsDouble();
            subject = kind;
        }
        if (amount <= 0) {
            throw refuse("请输入正确的金额");
        }
        String orderNo = "SO" + System.currentTimeMillis() + s.nextId();
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", orderNo);
        o.addProperty("userId", r.uid);
        o.addProperty("kind", kind);
        o.addProperty("itemId", itemId);
        o.addProperty("amount", amount);
        o.addProperty("pay", pay);
        o.addProperty("status", 0);
        o.addProperty("createTime", System.currentTimeMillis());
        s.orders.put(orderNo, o);
        if (pay == 2) {
            spendCoins(s.user(r.uid), amount, subject, "婚币支付");
            settle(o);
            return reply(OK, "支付成功", new JsonPrimitive(orderNo));
        }
        if (pay == 1) {
            JsonObject wx = new JsonObject();
            // The WeChat Pay app SDK passes these fields to the WeChat app, which checks sign
            // against the merchant's key. A fixed partnerid and the literal "unsigned" therefore
            // let the app build its pay request but cannot complete a real WeChat payment. Such an
            // order stays at status 0 until POST /pay/notify settles it through payNotify.
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", orderNo);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", "unsigned");
            return ok(wx.toString());
        }
        // A real Alipay app payment needs a merchant-signed order string that carries parameters
        // such as app_id, method, biz_content and sign. This plain
        // out_trade_no/total_amount/subject string has none of them, so the Alipay SDK cannot turn
        // it into a payment. The order is only marked paid when payNotify receives its orderNo.
        return ok("out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + subject);
    }

    /** The payment platform's stand-in: POST /pay/notify (orderNo) marks an order paid. */
    synchronized JsonObject payNotify(Map<String, String> params) {
        JsonObject o = s.orders.get(params.get("orderNo"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (num(o, "status") == 1) {
            return fail("订单已支付");
        }
        settle(o);
        return ok("");
    }

    private void settle(JsonObject o) {
        o.addProperty("status", 1);
        JsonObject u = s.user(num(o, "userId"));
        if (u == null) {
            return;
        }
        String kind = str(o, "kind");
        if ("vip".equals(kind)) {
            JsonObject pkg = findPackage("vip", num(o, "itemId"));
            int days = num(pkg, "days");
            long until = Math.max(System.currentTimeMillis(), u.has("validityTime") ? u.get("validityTime").getAsLong() : 0)
                    + days * 86400000L;
            int vipType = num(pkg, "vipType");
            if (vipType == 1) {
                u.addProperty("searchVipStatus", 1);
                u.addProperty("searchVipTime", new SimpleDateFormat("yyyy-MM-dd").format(until));
            } else {
                u.addProperty("ordinaryVipStatus", 1);
                u.addProperty("vipStatus", 1);
                u.addProperty("ordinaryVipTime", new SimpleDateFormat("yyyy-MM-dd").format(until));
            }
            u.addProperty("validityTime", until);
        } else if ("coins".equals(kind)) {
            JsonObject pkg = findPackage("coins", num(o, "itemId"));
            double coins = pkg != null && pkg.has("num") && o.get("amount").getAsDouble() == pkg.get("price").getAsDouble()
                    ? pkg.get("num").getAsDouble() : o.get("amount").getAsDouble() * s.settings.get("coinsPerYuan").getAsDouble();
            JsonObject w = wallet(u);
            w.addProperty("balance", w.get("balance").getAsDouble() + coins);
            bill(num(u, "id"), new DecimalFormat("0.##").format(coins) + "婚币", "充值婚币", coins, 1);
        } else if ("match".equals(kind)) {
            JsonObject pkg = findPackage("match", num(o, "itemId"));
            u.addProperty("matchNum", num(u, "matchNum") + num(pkg, "num"));
        } else if ("chat".equals(kind)) {
            u.addProperty("chatPaid", 1);
        } else if (kind.startsWith("auth")) {
            int type = Integer.parseInt(kind.substring(4));
            JsonObject a = authRecord(num(u, "id"), type);
            a.addProperty("paymentStatus", 1);
            if (type == 1) {
                u.addProperty("paymentStatus", 1);
            }
        }
    }

    // ---------------------------------------------------------------- verification records

    /**
     * The record of one kind of verification (1 real name, 2 real person, 3 education, 20 property,
     * 21 car, 22 marriage); status 0 under review, 1 passed, 2 refused, 3 not yet submitted.
     */
    private JsonObject authRecord(int uid, int type) {
        return s.auths.computeIfAbsent(uid + ":" + type, k -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("userId", uid);
            a.addProperty("type", type);
            a.addProperty("status", 3);
            a.addProperty("paymentStatus", 0);
            a.addProperty("createTime", System.currentTimeMillis());
            return a;
        });
    }

    static final int[] AUTH_TYPES = {1, 2, 3, 20, 21, 22, 7};
    static final String[] AUTH_FIELDS = {"authenticationIdentityInfo", "authenticationRealPeopleInfo",
            "authenticationEducationInfo", "authenticationRealestateInfo", "authenticationCarInfo",
            "canbemarriedAuth", "authenticationPhoneInfo"};

    private void addAuthInfo(JsonObject o, int uid) {
        for (int i = 0; i < AUTH_TYPES.length; i++) {
            JsonObject a = s.auths.get(uid + ":" + AUTH_TYPES[i]);
            if (a != null) {
                o.add(AUTH_FIELDS[i], a.deepCopy());
            }
        }
    }

    /** Whether the user must pay for this verification before submitting it (isPay of authentication/info). */
    private boolean paymentDue(int uid, int type) {
        return num(s.user(uid), "isFreeAuthentication") != 0 && num(authRecord(uid, type), "paymentStatus") != 1;
    }

    private JsonObject authInfo(Req r) {
        int type = r.i("type", 1);
        JsonObject a = authRecord(r.uid, type).deepCopy();
        JsonElement price = s.settings.getAsJsonObject("prices").get("auth" + type);
        a.addProperty("price", price == null ? 0 : price.getAsDouble());
        a.addProperty("isFreeAuthentication", num(s.user(r.uid), "isFreeAuthentication"));
        a.addProperty("isPay", paymentDue(r.uid, type) ? 1 : 0);
        return ok(a);
    }

    private void requirePaid(int uid, int type) {
        if (paymentDue(uid, type)) {
            throw refuse("请先支付认证费用");
        }
    }

    /** Real-name: name and an 18-character ID number; a person under 18 is refused. Stores them in the record. */
    private JsonObject realName(Req r) {
        String name = r.s("name");
        String card = r.s("cardNo");
        if (name == null || name.isEmpty()) {
            throw refuse("请输入真实姓名");
        }
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            throw refuse("请填写真实的身份证号");
        }
        Calendar birth = parseDate(card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14));
        if (birth == null) {
            throw refuse("请填写真实的身份证号");
        }
        if (age(birth) < 18) {
            throw refuse("请年满18周岁再来认证");
        }
        requirePaid(r.uid, 1);
        JsonObject a = authRecord(r.uid, 1);
        a.addProperty("nickname", name);
        a.addProperty("cardNo", card);
        return a;
    }

    private JsonObject identity(Req r, String photo) {
        JsonObject a = realName(r);
        if (photo != null) {
            a.addProperty("realPersonPhoto", photo);
        }
        pass(r.uid, 1);
        return reply(OK, "认证成功", new JsonPrimitive(""));
    }

    /** Sets a record to passed; a passed real name marks the profile verified. */
    private void pass(int uid, int type) {
        authRecord(uid, type).addProperty("status", 1);
        if (type == 1) {
            s.user(uid).addProperty("isAuthenticationIdentity", 1);
        }
    }

    /**
     * The face/identity service is not rebuilt: the token call hands out a token for the app's
     * identity check (RPVerify), and the result call answers from the record, which only a passed
     * check or the back office (POST /auth/review) sets to passed.
     */
    private JsonObject verifyToken(int uid, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("verifyToken", UUID.randomUUID().toString().replace("-", ""));
        authRecord(uid, type).add("verifyToken", o.get("verifyToken"));
        return ok(o);
    }

    private JsonObject verifyResult(int uid, int type) {
        if (num(authRecord(uid, type), "status") != 1) {
            throw refuse("认证未通过");
        }
        return reply(OK, "认证成功", new JsonPrimitive(""));
    }

    /**
     * The back office's review: POST /auth/review (userId, type) passes that user's record of the type;
     * a real name, property or car whose fee is still due is refused.
     */
    synchronized JsonObject review(Map<String, String> params) {
        try {
            int uid = Integer.parseInt(params.get("userId"));
            if (s.user(uid) == null) {
                return fail("用户不存在");
            }
            int type = Integer.parseInt(params.get("type"));
            if ((type == 1 || type == 20 || type == 21) && paymentDue(uid, type)) {
                return fail("请先支付认证费用");
            }
            pass(uid, type);
            return ok("");
        } catch (NumberFormatException e) {
            return fail("缺少userId或type");
        }
    }

    /** XueliRzActivity sends either the certificate number or the report code. */
    private JsonObject educationAuth(Req r) {
        if (!r.has("academicCertificateName") && !r.has("academicCertificateNo")) {
            throw refuse("请填写学历证书信息");
        }
        JsonObject a = authRecord(r.uid, r.i("type", 3));
        a.addProperty("academicCertificateName", r.s("academicCertificateName"));
        a.addProperty("academicCertificateNo", r.s("academicCertificateNo"));
        a.addProperty("status", 0);
        return reply(OK, "已提交审核", new JsonPrimitive(""));
    }

    /**
     * Property (20) and car (21): while the fee is due the call pays it (payType 0 Alipay and 1
     * WeChat answer an unpaid order, 3 coins pay at once and answer ""); then it takes the recording.
     */
    private JsonObject otherAuth(Req r) {
        if (r.i("userId", r.uid) != r.uid) {
            throw refuse("只能认证自己");
        }
        int type = r.i("authType", 2);
        if (paymentDue(r.uid, type)) {
            int pay = r.i("payType", 0);
            JsonObject o = order(r, "auth" + type, 0, pay == 3 ? 2 : pay, null);
            return pay == 3 ? ok("") : o;
        }
        if (!r.has("realPersonPhoto")) {
            throw refuse("请上传录屏文件");
        }
        JsonObject a = authRecord(r.uid, type);
        a.addProperty("realPersonPhoto", r.s("realPersonPhoto"));
        a.addProperty("pictureUrl", r.s("realPersonPhoto"));
        a.addProperty("status", 0);
        return reply(OK, "已提交审核", new JsonPrimitive(""));
    }

    private JsonObject removeAuth(Req r) {
        int type = r.i("type", 0);
        JsonObject a = s.auths.remove(r.uid + ":" + type);
        if (a == null) {
            throw refuse("没有该认证");
        }
        if (type == 1) {
            s.user(r.uid).addProperty("isAuthenticationIdentity", 0);
        }
        return reply(OK, "已删除", new JsonPrimitive(""));
    }

    private JsonObject deleteAuthById(Req r) {
        Integer id = r.i("authenticationId");
        if (id == null) {
            id = r.i("authId");
        }
        for (Map.Entry<String, JsonObject> e : s.auths.entrySet()) {
            if (num(e.getValue(), "id") == (id == null ? -1 : id) && num(e.getValue(), "userId") == r.uid) {
                s.auths.remove(e.getKey());
                return reply(OK, "已删除", new JsonPrimitive(""));
            }
        }
        throw refuse("没有该认证");
    }

    /** Marriage (22): mode 1 a screen recording, mode 2 the written pledge (KehunRzFragment). */
    private JsonObject marriageAuth(Req r) {
        int mode = r.i("submitInfoType", 0);
        for (String k : mode == 1 ? new String[]{"videoUrl"} : new String[]{"maritalStatus", "placeOfDomicile", "promise", "signature"}) {
            if (!r.has(k)) {
                throw refuse(mode == 1 ? "请上传录屏文件" : "请完整填写认证信息");
            }
        }
        JsonObject a = authRecord(r.uid, 22);
        for (String k : new String[]{"maritalStatus", "placeOfDomicile", "promise", "signature", "videoUrl", "pictureUrl"}) {
            a.addProperty(k, r.s(k));
        }
        a.addProperty("submitInfoType", mode);
        a.addProperty("status", 0);
        return reply(OK, "已提交审核", new JsonPrimitive(""));
    }
}
