/*
 * Token reply fields: access and refresh tokens, expiry, openid, scope and unionid.
 */
package com.eldero.renjian.beans;

public class WeiXinBean {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
