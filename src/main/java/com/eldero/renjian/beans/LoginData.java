/*
 * Login response: a code and msg, with token, user_id and related strings in the nested result.
 */
package com.eldero.renjian.beans;

public class LoginData {

    public int code;
    public String msg;
    public LoginBean result;

    public class LoginBean {
        public String token;
        public String user_id;
        public String user_login;
        public String first_login;
    }
}
