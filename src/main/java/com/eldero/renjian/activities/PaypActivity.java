/*
 * Payment screen: the user picks WeChat Pay or Alipay and an optional contact phone, then the
 * order id, token, phone and method are posted to the pay endpoint, and the returned payment
 * parameters go to the chosen SDK. Before either SDK is called, the server's order summary is
 * copied into orderInfo and published as GlobalVariable.orderInfo. Alipay runs on a worker thread
 * and reports back through mHandler, which closes the screen on success. WeChat completion is
 * noticed only in onResume, through the "wxpay" preference flag that onCreate resets. The type
 * field is the selection shared by the request and by the response handler.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import com.eldero.renjian.beans.HttpUrl;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.OrderBaseInfo;
import com.eldero.renjian.beans.PayWData;
import com.eldero.renjian.beans.PayZData;
import com.eldero.renjian.utils.GlobalVariable;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.titlebar_left)
	TextView titlebar_left;
	@ViewInject(R.id.titlebar_right)
	TextView titlebar_right;
	
	@ViewInject(R.id.payp_ll)
	LinearLayout payp_ll;
	@ViewInject(R.id.payp_weixin)
	TextView payp_weixin;
	@ViewInject(R.id.payp_zhifu)
	TextView payp_zhifu;
	
	@ViewInject(R.id.payp_phone)
	LinearLayout payp_phone;
	@ViewInject(R.id.payp_phonet)
	TextView payp_phonet;
	
	@ViewInject(R.id.payp_submit)
	TextView payp_submit;
	
	static String LogTag="PayAct";
	/**
	 * Order id taken from the launching intent's "id" extra and sent unchanged as the "id" request
	 * parameter.
	 */
	private String id;
	/**
	 * Also read inside the response callback to choose which bean to parse, so its value at
	 * response time decides between payw and payz.
	 */
	private int type=1;		//1︰微信    2:支付宝   
	/**
	 * One instance is created in onCreate and later filled field by field from the response, and
	 * the same reference is stored in GlobalVariable.orderInfo.
	 */
	public OrderBaseInfo orderInfo;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payp);
		ViewUtils.inject(this);
		// Cleared so that a flag left from an earlier payment does not make onResume close this
		// screen at once.
		SharedpreUtil.putBoolean("wxpay", false);
		
		id = getIntent().getStringExtra("id");
		orderInfo = new OrderBaseInfo();
		initView();
	}
	
	private void initView() {
		titlebar_left.setText("支付");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		titlebar_right.setVisibility(View.GONE);
		
		payp_phone.setOnClickListener(this);
		payp_weixin.setOnClickListener(this);
		payp_zhifu.setOnClickListener(this);
		payp_submit.setOnClickListener(this);
		
		String phoneStr = SharedpreUtil.getString(KeyBean.Phone, "");
		// A stored number equal to either fixed value is shown blank, and mai sends the first of
		// these values when the field is empty, so that number round-trips as an empty field.
		if(phoneStr.equals("12312345678")||phoneStr.equals("12312341234")){
			payp_phonet.setText("");
		}else{
			payp_phonet.setText(phoneStr);
		}
		
		// Alipay is preselected, overriding the field's initial 1, and the selected states of the
		// two TextViews must match type.
		payp_weixin.setSelected(false);
		type = 2;
		payp_zhifu.setSelected(true);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The colour resource id comes from preferences (default c1) and is reapplied on every
		// resume, so a change made elsewhere shows on return.
		int colorRes = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		payp_ll.setBackgroundResource(colorRes);
		payp_submit.setBackgroundResource(colorRes);
		
		if(SharedpreUtil.getBoolean("wxpay", false)){
			// The flag is cleared before finishing so the success toast shows only once.
			SharedpreUtil.putBoolean("wxpay", false);
			ToastUtil.showToast("支付成功");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code; for 301 an empty "phone" extra leaves
		// the current text as it was.
		switch(resultCode){
			case 301:	//编辑，返回
				String phone = data.getStringExtra("phone");
				if(!TextUtils.isEmpty(phone)){
					payp_phonet.setText(phone);
				}
				
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.payp_phone:
				startActivityForResult(new Intent(this, EditActivity.class), 301);
				break;
			case R.id.payp_weixin:
				// Only acts when the other method is selected, so repeated taps on the current
				// method change nothing.
				if(type==2){
					type = 1;
					payp_weixin.setSelected(true);
					payp_zhifu.setSelected(false);
				}
				
				break;
			case R.id.payp_zhifu:
				if(type==1){
					type = 2;
					payp_weixin.setSelected(false);
					payp_zhifu.setSelected(true);
				}
				
				break;
			case R.id.payp_submit:
				mai();
				break;
		}
	}
	
	private void mai() {
		String token = SharedpreUtil.getString(KeyBean.Token, "");
		// With no token, no request is sent and no loading popup appears.
		if(TextUtils.isEmpty(token)){
			ToastUtil.showToast("当前登录状态异常，请重新登陆");
			return;
		}
		String post_phone = payp_phonet.getText().toString();
		if(TextUtils.isEmpty(post_phone)){
			post_phone = "12312345678";
		}
		
		// The popup is closed in both onSuccess and onError.
		PopupUtil.showLoading(titlebar_left);
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("post_phone", post_phone);
		map.put("type", ""+type);
		map.put("id", id);
		
		HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
		httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
			@Override
			public void onSuccess(String result) {
				PopupUtil.closePopup();
				LogUtil.i(LogTag, type+"\nsuccess response: "+result);
				try {
					JSONObject json = new JSONObject(result);
					// Code 1 means success; 403 shows only the bare code, and any other code shows
					// a toast only when "msg" is non-empty, so a failure without a message is
					// silent.
					if(json.optInt("code")==1) {
						if(type==1){
							PayWData data = JsonUtil.parseJsonToBean(result, PayWData.class);
							if(data!=null){
								OrderBaseInfo orderInfo2 = data.orderInfo;
								// The fields are copied into the existing orderInfo instead of
								// replacing it, so holders of that reference see the new values.
								orderInfo.dots = orderInfo2.dots;
								orderInfo.orderId = orderInfo2.orderId;
								orderInfo.orderCode = orderInfo2.orderCode;
								orderInfo.postPhone = orderInfo2.postPhone;
								
								GlobalVariable.orderInfo = orderInfo;
								
								LogUtil.i(LogTag, "call wxpay: "+data.result);
								payw(data.result);
							}
						}else{
							PayZData data = JsonUtil.parseJsonToBean(result, PayZData.class);
							if(data!=null){
								OrderBaseInfo orderInfo2 = data.orderInfo;
								orderInfo.dots = orderInfo2.dots;
								orderInfo.orderId = orderInfo2.orderId;
								orderInfo.orderCode = orderInfo2.orderCode;
								orderInfo.postPhone = orderInfo2.postPhone;
								
								GlobalVariable.orderInfo = orderInfo;
								
								LogUtil.i(LogTag, "call alipay: "+data.result);
								payz(data.result);
							}
						}
					} else {
						if (json.optInt("code") == 403) {
							ToastUtil.showToast("403");
						} else {
							String msg = json.optString("msg");
							if(!TextUtils.isEmpty(msg)){
								ToastUtil.showToast("error:"+json.optInt("code")+" , "+msg);
							}
						}
					}
				} catch (JSONException e) {
					// A malformed response is only printed; the popup has already been closed
					// above.
					e.printStackTrace();
				}
			}
			@Override
			public void onError(String error) {
				PopupUtil.closePopup();
				LogUtil.e(LogTag, "error: "+error);
				ToastUtil.showToast("网络异常："+error);
			}
		});
		httpVolleyUtil.putAndGetData(HttpUrl.Pay, map);
	}
	
	/**
	 * Builds a PayReq from the server-signed fields and hands it to the WeChat app; the outcome is
	 * not handled here but only through the "wxpay" flag checked in onResume.
	 */
	protected void payw(PayWData.PayWBean payData) {
	    KeyBean.WXId = payData.appid;
		IWXAPI msgApi=WXAPIFactory.createWXAPI(this, payData.appid);
	    msgApi.registerApp(payData.appid);
	      
	    PayReq request = new PayReq();
	    request.appId = payData.appid;
	    request.partnerId = payData.mch_id;
	    request.prepayId= payData.prepay_id;
	    request.nonceStr= payData.nonce_str;
	    request.timeStamp= payData.timeStamp;
	    // WeChat's app-pay API expects this fixed package string rather than a server value.
	    request.packageValue = "Sign=WXPay";
	    request.sign= payData.sign;
	    LogUtil.i(LogTag, "paywx:"+request.appId+","+request.partnerId+","+request.prepayId
	    		+","+request.nonceStr+","+request.timeStamp+","+request.sign+";");
	    
	    // The checkArgs result is only logged; the request is sent whether or not it passes.
	    LogUtil.i(LogTag, "paywx  sendReq....:req.checkArgs():"+request.checkArgs());
	    
	    msgApi.sendReq(request);
	}
	
	/**
	 * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread, and its raw
	 * result string is posted to mHandler with what=1 (the handler does not check what).
	 */
	protected void payz(final String payInfo) {
		Runnable payRunnable = new Runnable() {  
            @Override  
            public void run() {  
                PayTask alipay = new PayTask(PaypActivity.this);  
                String result = alipay.pay(payInfo);  
                LogUtil.e("ssss","payz run : pay:"+result);  
                  
                Message msg = new Message();  
                msg.what = 1;  
                msg.obj = result;  
                mHandler.sendMessage(msg);  
            }  
        };  
  
        Thread payThread = new Thread(payRunnable);  
        payThread.start();
	}
	
	/**
	 * Pulls the text between the braces after "resultStatus=", e.g. "resultStatus={9000};memo={}"
	 * gives "9000" and true, while "resultStatus={6001}" or a null result gives false.
	 */
	private static boolean isPaySuccess(Object result) {
		if (result == null) {
			return false;
		}
		Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(result.toString());
		return m.find() && "9000".equals(m.group(1).trim());
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread; a result other than success leaves the screen open with no message.
	 */
	private Handler mHandler = new Handler(){  
	    @Override
	    public void handleMessage(Message msg) {  
            LogUtil.i(LogTag, "payz handler : resultMsgObj:"+msg.obj);
            LogUtil.i(LogTag, "payz handler : orderInfo:"+orderInfo.orderCode+" ; "+orderInfo.orderId+" , dots :"+orderInfo.dots);
            
            // 9000 is the Alipay success status
            if (isPaySuccess(msg.obj)) {
				// Records the fee as paid and sends the completion notice through GlobalVariable
				// before closing the screen.
				GlobalVariable.setHadFee();
    			GlobalVariable.sendWeiXinFeeFinish();
    			
    			finish();
            }
	    }  
	};  
}
