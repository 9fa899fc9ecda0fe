/*
 * Shows and closes pop-up windows that all share one static PopupWindow: drop-down lists that
 * write the picked item into a TextView, a full-screen backdrop holding a caller's view placed by
 * gravity, a loading image, and phone dialing with a runtime permission check. Every show method
 * goes through getPopupWindow, which dismisses the popup that is showing before it creates a new
 * one. So only one of these popups is on screen at a time, and closePopup acts on the latest. The
 * click handlers read the static field when tapped, so they close whichever popup is current then.
 */
package com.eldero.renjian.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldero.renjian.R;
import com.eldero.renjian.application.RenJianApplication;

import java.util.ArrayList;

/**
 *增加了动画的popupwindow
 */
public class PopupUtil {

	/**
	 * The popup this class currently owns. It is null until the first show and replaced on each
	 * later one.
	 */
	private static PopupWindow popup;

	public static PopupWindow getPopupWindow(View v) {

        if (popup!=null){
            if (popup.isShowing()){
                popup.dismiss();
            }
            popup = null;
        }

        // Full-screen and focusable, so the content view covers the window and receives touches
        // and the back key.
        popup = new PopupWindow(v,

				LinearLayout.LayoutParams.MATCH_PARENT,

				LinearLayout.LayoutParams.MATCH_PARENT, true);

        // Without a background drawable, older platform versions do not dismiss the window on an
        // outside touch or the back key.
        popup.setBackgroundDrawable(new BitmapDrawable());

		return popup;

	}

	// 获取popup弹框
	public static PopupWindow getPopup(){
		return popup;
	}

	public static void showViewMDown(Activity activity, View view, View viewMDown) {

		getPopupWindow(view);

		popup.setAnimationStyle(R.style.mypopwindow_anim_top_style);

		popup.showAsDropDown(viewMDown);

	}

    public static void showListMDown(final Activity activity, final ArrayList<String> list, final TextView whereView) {

        View view = View.inflate(activity, R.layout.popup_down, null);

        PopupWindow window = getPopupWindow(view);

        ListView listView = (ListView) view.findViewById(R.id.popup_down_list);

        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.item_popu_textview, R.id.item_popup_text, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                whereView.setText(list.get(position));

                if(popup!=null && popup.isShowing()){
                    popup.dismiss();
                }
            }
        });

        //点击外部 关闭头部弹框
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popup!=null && popup.isShowing()){
                    popup.dismiss();
                }
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_top_style);

        window.showAsDropDown(whereView);

    }

    //popupwindow宽与whereView相等
    public static void showListWDown(Activity activity, final ArrayList<String> list, final TextView whereView){
        View view = View.inflate(activity, R.layout.popup_down, null);
        view.setBackgroundColor(CommonUtils.getColor(R.color.transparent));

        PopupWindow window = getPopupWindow(view);

        ListView listView = (ListView) view.findViewById(R.id.popup_down_list);

        //设置宽等于控件宽
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The cast holds only while the list's parent in popup_down is a LinearLayout. A field 300
        // wide at left 40 gives a list 300 wide, inset by 40. whereView must already be measured,
        // or the width is 0.
        params.width = whereView.getMeasuredWidth();
        params.setMargins(whereView.getLeft(),0,0,0);

        listView.setLayoutParams(params);

        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.item_popu_textview, R.id.item_popup_text, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                whereView.setText(list.get(position));
                if(popup!=null && popup.isShowing()){
                    popup.dismiss();
                }
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_top_style);

        window.showAsDropDown(whereView);

    }

	//上下左右中 的布局
	public static void showViewEvery(View view,View lastWhereView,int gravity,final boolean clickDis){

		// The caller's view is wrapped in a full-screen LinearLayout built from the application
		// context, and that layout's gravity decides where the view sits, for example at the
		// bottom.
		Context context = RenJianApplication.getContext();

		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new ViewGroup.LayoutParams(

				ViewGroup.LayoutParams.MATCH_PARENT,

				ViewGroup.LayoutParams.MATCH_PARENT));

		linear.setGravity(gravity);
		linear.setBackgroundResource(R.color.main_popup);

		//点击外部空白处 关闭弹窗
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When clickDis is false, taps on the backdrop do nothing.
				if(popup!=null && popup.isShowing() && clickDis){
					popup.dismiss();
				}
			}
		});

		view.setLayoutParams(new ViewGroup.LayoutParams(

				ViewGroup.LayoutParams.MATCH_PARENT,

				ViewGroup.LayoutParams.WRAP_CONTENT));
		linear.addView(view);

		getPopupWindow(linear);

		// lastWhereView only supplies the window to attach to. Because the panel fills the screen,
		// the gravity set above places the content rather than this position.
		popup.showAtLocation(lastWhereView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	//显示loading
	public static void showLoading(View view){
		// Glide loads the loading drawable into the image view, and the popup stays until
		// something calls closePopup.
		Context context = RenJianApplication.getContext();

		//展示popup
		View contentView = View.inflate(context, R.layout.activity_http, null);

		//加载动画
		ImageView loading = (ImageView) contentView.findViewById(R.id.http_loading);

		Glide.with(context)
				.load(R.drawable.loading)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(loading);

		getPopupWindow(contentView);

		popup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	//关闭popup弹框
	public static void closePopup(){
		// Does nothing when no popup has been made or it is already closed.
		if(popup!=null && popup.isShowing()){
			popup.dismiss();
		}
	}
	
	//打电话
	public static void startCall(Activity activity,final String mobile){
		// From API 23 the phone permission is granted at run time, so dialing first goes through
		// the permission check.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			getPersimmions(activity,mobile);
		}else{
			call(activity,mobile);
		}
	}
	public static void call(Activity activity,final String mobile){

		// A null number shows a toast instead of dialing. The popup is closed in both cases.
		if (mobile!=null){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + mobile));
			activity.startActivity(intent);
		}else {
			ToastUtil.showToast("此号码异常");
		}
		closePopup();
	}

	/**
	 * Request code passed to requestPermissions. The activity's permission result callback
	 * receives it with the outcome.
	 */
	private static final int code=127;
	//android 6.0权限获取
	@TargetApi(Build.VERSION_CODES.M)
	private static void getPersimmions(Activity activity,final String mobile) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<>();
			// 拨打电话权限
			if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.CALL_PHONE);
			}

			// When CALL_PHONE is missing, the popup is closed and the permission requested, and
			// this method places no call. When it is granted, the number is dialed at once.
			if (permissions.size() > 0) {
				closePopup();
				activity.requestPermissions(permissions.toArray(new String[permissions.size()]), code);
			}else {
				call(activity,mobile);
			}
		}
	}
}
