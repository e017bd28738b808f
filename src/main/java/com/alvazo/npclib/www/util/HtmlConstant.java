/*
 * Holds fixed web page and service endpoint addresses. The feedback and app-version entries end in
 * "?", so callers append a query string to them, and HttpMannanger's get methods can then request
 * them.
 */
package com.alvazo.npclib.www.util;

public class HtmlConstant {

    public final static String URL_PRIVACY_POLICY_RULE="http://docs.site-two.example/web/privacy_policy.html";

    public final static String URL_ABOUT_COMPAY="http://site-one.example/web/about_compay.html";

    public final static String URL_ABOUT_BERMEN_COMPAY="http://site-one.example/web/about_partner_compay.html";

    //意见反馈
    public final static String URL_APP_FEEDBACK="http://feedback.site-two.example/Zuowen/feedback/feedback.php?";

    public final static String URL_APP_VERSION="http://site-one.example/AppVersion/getAppVersion.php?";

    public final static String URL_KUYING_RULE ="http://docs.site-two.example/web/kuying_user_rule.html";

}
