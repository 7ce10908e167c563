// Part of the local stand-in for the app's outside servers (see LocalServer): module_invitation's
// endpoint config/share (ShareConfigApi, POST http://user.api.app.example/config/share): how the
// invite page shares the user's invite code. wechat_type 1 = a QR poster (background img, QR of
// link?uid=<invite code>&app_id=.., invite text copied to the clipboard); other = a link card.
// The invite page (GET http://user.app.example/) is a small page whose buttons call the app's
// bridge (window.jrcpsecret: alertShareDialog, gotoWechat, finish); the other H5 pages
// (http://user.app.example/my1, /msg1, ...) are the generated pages of AppRoutes.fallback.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.zaltavia.localserver.LocalServer.Resp;
import com.zaltavia.localserver.State.User;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class InvitationRoutes {
    static final String INVITE_HOST = "user.app.example";

    /** Web page an invite link opens (the QR code holds it with ?uid=<invite code>&app_id=..). */
    static final String INVITE_LINK = "http://user.app.example/invite";

    private InvitationRoutes() {
    }

    static void install(LocalServer s) {
        // BusParam none -> {wechat_type, wechat_detail{img, link, show_invite_code, text, card_title,
        // card_sub_title}, wechat_moments_detail{logo}}; images are paths on http://cdn.site.example/
        s.route("/config/share", SIGNED | USER, r -> bus(shareConfig(r.user(), 1)));
        // the invite page on its own host; "/" of any other host keeps the generated page
        s.route("GET /", 0, r -> INVITE_HOST.equals(r.host) ? invitePage() : AppRoutes.fallback(s, r));
    }

    static Resp invitePage() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>邀请好友</title></head><body>"
                + "<h1>邀请好友</h1><p>好友填写你的邀请码，你们都能领金币</p>"
                + "<button onclick=\"window.jrcpsecret.alertShareDialog()\">立即邀请</button> "
                + "<button onclick=\"window.jrcpsecret.gotoWechat()\">打开微信</button> "
                + "<button onclick=\"window.jrcpsecret.finish()\">返回</button>"
                + "</body></html>";
        return Resp.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> shareConfig(User u, int wechatType) {
        String code = u.inviteCode();
        return map("wechat_type", wechatType,
                "wechat_detail", map("img", "invite/poster.png", "link", INVITE_LINK, "show_invite_code", code,
                        "text", "我的邀请码：" + code + "，下载APP填写邀请码一起领金币！ " + INVITE_LINK + "?uid=" + code,
                        "card_title", "邀请你一起赚金币", "card_sub_title", "填写邀请码" + code + "，新人领红包"),
                "wechat_moments_detail", map("logo", "invite/logo.png"));
    }
}
