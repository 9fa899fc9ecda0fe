/*
 * Payment response: a code and msg, the order summary, and in result a PayWBean of string fields
 * such as prepay_id and sign.
 */
package com.eldero.renjian.beans;

public class PayWData {
    public int code;
    public String msg;
    public OrderBaseInfo orderInfo;
    public PayWBean result;

    /**
     * Every field here, timeStamp included, is held as a String.
     */
    public class PayWBean {
        public String appid;
        public String mch_id;
        public String nonce_str;
        public String order_id;
        public String prepay_id;
        public String result_code;
        public String return_code;
        public String return_msg;
        public String sign;
        public String timeStamp;
        public String trade_type;
    }
}
