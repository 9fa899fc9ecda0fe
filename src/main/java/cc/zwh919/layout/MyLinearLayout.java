/*
 * Turns horizontal swipes over this layout into clicks on the shared up and down views in
 * ActivGloableVariable. onInterceptTouchEvent watches each gesture and claims it once the
 * horizontal travel exceeds 50 px, recording the direction. The release then arrives in
 * onTouchEvent, which clicks the matching view.
 */
package cc.zwh919.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.eldero.renjian.beans.ActivGloableVariable;

public class MyLinearLayout extends LinearLayout {

	private static int LEFT = 1;
	private static int RIGHT = 2;
	private static final String TAG = MyLinearLayout.class.getName();
	private float x1;
	private float y1;

	int monCnt = 0;
	int huadongFlag = 0;

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Direction of the last claimed swipe, LEFT or RIGHT; cleared after a click fires.
	 */
	int hvFlag = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d(TAG, "onInterceptTouchEvent.....");
		int action = ev.getAction();
		monCnt++;
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x1 = ev.getX();
			y1 = ev.getY();
			Log.i(TAG,"MyLineLayout ....down 0");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i(TAG,"MyLineLayout  ....move 2");
			float x2 = ev.getX();
			float y2 = ev.getY();
			// Example: DOWN at x=300 and MOVE to x=240 give 60 > 50, so this is a left swipe.
			// Returning true sends the rest of the gesture, including UP, to onTouchEvent. monCnt
			// > 1 requires an earlier event in the same gesture.
			if (x1 - x2 > 50  && monCnt > 1) {
				Log.i(TAG,"MyLineLayout  ....left 2");
				huadongFlag++;
				hvFlag = LEFT;
				return true;
			} else if (x2 - x1 > 50  && monCnt > 1) {
				huadongFlag++;
				hvFlag = RIGHT;
				Log.i(TAG,"MyLineLayout  ....right 2");
				return true;
			} 
			break;
		case MotionEvent.ACTION_UP:
			monCnt = 0;
			Log.i(TAG,"MyLineLayout   ....up 1");
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "----- > MyLineLayout onTouchEvent.....");
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			monCnt = 0;
			Log.i(TAG,"MyLineLayout   onTouchEvent....up 1");
			// huadongFlag > 0 keeps a stale hvFlag from firing on a plain tap. A right swipe
			// clicks up and a left swipe clicks down, and each swipe fires at most once.
			if (hvFlag == RIGHT && ActivGloableVariable.up != null &&huadongFlag > 0) {
				Log.d(TAG, "MyLineLayout onTouchEvent..... CA main_up is call.... ");
				ActivGloableVariable.up.performClick();
				Log.d(TAG, "MyLineLayout onTouchEvent..... CA main_up is call....END ");
				huadongFlag = 0;
				hvFlag = 0;
			}

			if (hvFlag == LEFT && ActivGloableVariable.down != null &&huadongFlag > 0) {
				Log.d(TAG, "MyLineLayout onTouchEvent..... CA main_down is call.... ");
				ActivGloableVariable.down.performClick();
				Log.d(TAG, "MyLineLayout onTouchEvent..... CA main_down is call....END ");
				huadongFlag = 0;
				hvFlag = 0;
			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
