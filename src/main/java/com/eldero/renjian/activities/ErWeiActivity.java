/*
 * Shows a QR-code image in one ImageView through Glide. onCreate fills it from a bundled mipmap
 * resource. A second routine can instead ask the HttpUrl.ErMa endpoint through HttpVolleyUtil for
 * an image location and load that. When that reply has code 403, the server's message is shown as
 * a toast. The left title bar text acts as the close button, the right one is hidden, and the
 * background follows the stored color preference on each resume.
 */
package com.eldero.renjian.activities;

import android.os.Bundle;
import com.eldero.renjian.beans.HttpUrl;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErWeiActivity extends FragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.erwei_ll)
	LinearLayout erwei_ll;
	@ViewInject(R.id.titlebar_left)  
	TextView titlebar_left;
	@ViewInject(R.id.titlebar_right)  
	TextView titlebar_right;
	@ViewInject(R.id.erwei)
	ImageView erwei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erwei);
		ViewUtils.inject(this);
		initView();
		/**添加本地二维码*/
		initErWeiN2();
	}
	private void initView() {
		titlebar_left.setText("二维码 扫描下载");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		titlebar_right.setVisibility(View.GONE);
	}
	@Override
    protected void onResume(){
		super.onResume();
		int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		erwei_ll.setBackgroundResource(color);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**访问网络，获取二维码*/
	private void initErWei() {
		String token = SharedpreUtil.getString(KeyBean.Token, "");
		Map<String,String> params = new HashMap<String,String>();
		params.put("token", token);
		HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
		httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
			
			@Override
			public void onSuccess(String json) {
				LogUtil.e("ssss",json);
				// Malformed JSON is only printed, so the image stays as it was.
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Code 1 means "result" holds the image location passed to Glide, and a failed
					// load shows the main_white color instead. Codes other than 1 and 403 are
					// ignored.
					if(jsonObject.optInt("code") == 1){
						String string = jsonObject.optString("result");
						
						if(!TextUtils.isEmpty(string)){
							Glide.with(ErWeiActivity.this).
							load(string).
							error(R.color.main_white).
							into(erwei);
						}
					}else if(jsonObject.optInt("code") == 403){
						String string = jsonObject.optString("msg");
						if(!TextUtils.isEmpty(string)){
							ToastUtil.showToast(string);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String error) {
				LogUtil.e("ssss",error);
			}
		});
		// Without a stored token the request goes out with no parameters through getDataFromHttp.
		// Otherwise the token is sent as the only parameter through putAndGetData.
		if(TextUtils.isEmpty(token)){
			httpVolleyUtil.getDataFromHttp(HttpUrl.ErMa);
		}else{
			httpVolleyUtil.putAndGetData(HttpUrl.ErMa, params);
		}
	}

	/**添加本地二维码*/
	private void initErWeiN2() {
		Glide.with(ErWeiActivity.this).
		load(R.mipmap.myccweb).
		error(R.color.main_white).
		into(erwei);
	}
}
