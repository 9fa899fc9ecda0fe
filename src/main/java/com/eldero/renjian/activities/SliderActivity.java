/*
 * Shows four inflated page layouts in a swipeable ViewPager and, from a button on the last page,
 * opens MainActivity. The adapter adds and removes the same stored view instances as pages come
 * and go. The activity finishes itself after starting MainActivity, so Back from there does not
 * return here. The page-change callbacks are empty.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldero.renjian.R;

import java.util.ArrayList;

public class SliderActivity extends Activity implements ViewPager.OnPageChangeListener{
	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private ImageView mPage4;
	private ImageView mPage5;
	private ImageView mPageEnd;
	
	private Button bt_home;
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide);
		
		// Looked up in the activity's own layout.
		mViewPager = (ViewPager) findViewById(R.id.slide_viewpager);
		mPage0 = (ImageView) findViewById(R.id.slide_image0);
		mPage1 = (ImageView) findViewById(R.id.slide_image1);
		mPage2 = (ImageView) findViewById(R.id.slide_image2);
		mPageEnd = (ImageView) findViewById(R.id.slide_image_end);


		//定义每一页对应的view
		LayoutInflater li = LayoutInflater.from(this);
		// Inflated without a parent; each is attached to the pager only when instantiateItem adds
		// it.
		View view0 = li.inflate(R.layout.activity_slide0, null);
		View view1 = li.inflate(R.layout.activity_slide1, null);
		View view2 = li.inflate(R.layout.activity_slide2, null);
		View viewEnd = li.inflate(R.layout.activity_slide_end, null);
		
        // The order of this list is the order of the pages; it is final because the anonymous
        // adapter captures it.
        final ArrayList<View> views = new ArrayList<View>();
        views.add(view0);
        views.add(view1);
        views.add(view2);
        views.add(viewEnd);
        PagerAdapter adapter = new PagerAdapter() {  
        	  
            @Override  
            public int getCount() {  
                return views.size();  
            }  
  
            // Removes the view from the pager but keeps it in views, so instantiateItem can add
            // the same instance back later.
            @Override  
            public void destroyItem(View container, int position, Object object) {  
                ((ViewPager) container).removeView(views.get(position));  
            }  
  
            @Override  
            public Object instantiateItem(View container, int position) {  
                ((ViewPager) container).addView(views.get(position));  
                // The page view itself is the key object, which is why isViewFromObject compares
                // the two by identity.
                return views.get(position);  
            }  
          
            @Override  
            public boolean isViewFromObject(View arg0, Object arg1) {  
                return arg0 == arg1;  
            }  
        };
        
        mViewPager.setAdapter(adapter);
        
  		// The button lives in the last page's layout, so it is found through viewEnd, not through
  		// the activity.
  		bt_home = (Button) viewEnd.findViewById(R.id.to_Main);
  		bt_home.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View arg0) {
				Intent intent = new Intent(SliderActivity.this,MainActivity.class);
				startActivity(intent);
  				// Finishing removes this screen from the back stack once MainActivity is started.
  				SliderActivity.this.finish();
  			}
  		});
	}

	public void onPageScrollStateChanged(int arg0) {
		
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	public void onPageSelected(int arg0) {
		
	}

}
