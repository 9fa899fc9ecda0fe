/*
 * Runs a background-color picker laid out as a three-column grid of the nine color resources.
 * Tapping a cell stores that resource id under KeyBean.Color, repaints this screen's background
 * and refreshes the grid so the check mark moves. Other screens read the same key in onResume.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BeiJingActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.beijing_ll)
    LinearLayout beijing_ll;
    @ViewInject(R.id.beijing_grid)
    GridView beijing_grid;
    private FrameLayout.LayoutParams params1;
    /**
     * A grid position indexes this array directly. The stored value is the resource id itself
     * rather than a resolved color, so setBackgroundResource can take it as is.
     */
    private int[] colors={R.color.c1,R.color.c2,R.color.c3,R.color.c4,R.color.c5,R.color.c6,R.color.c7,R.color.c8,R.color.c9};
    private MyBaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beijing);
        ViewUtils.inject(this);
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Each cell is a square of one third of the screen width minus 40 px; for example, 1080 px
        // gives (1080-40)/3 = 346 px after integer division.
        width = (width-20-20)/3;
        params1=new FrameLayout.LayoutParams(width, width);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color=SharedpreUtil.getInt(KeyBean.Color,R.color.c1);
        beijing_ll.setBackgroundResource(color);
    }

    private void initView() {
        titlebar_left.setText("背景色");
        titlebar_left.setOnClickListener(this);

        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);

        beijing_grid.setNumColumns(3);
        adapter = new MyBaseAdapter();
        beijing_grid.setAdapter(adapter);
        beijing_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is a valid index because getCount returns colors.length.
                SharedpreUtil.putInt(KeyBean.Color, colors[position]);
                beijing_ll.setBackgroundResource(colors[position]);
                // Makes the grid call getView again, so each check mark is recomputed from the
                // newly stored value.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
    }

    /**
     * Cells are identified only by position; getItem and getItemId return constants.
     */
    public class MyBaseAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //取得底层 view
            view = View.inflate(BeiJingActivity.this, R.layout.item_grid_beijing, null);
            ImageView beijing_color = view.findViewById(R.id.beijing_color);
            ImageView beijing_dui = view.findViewById(R.id.beijing_dui);
            beijing_color.setLayoutParams(params1);
            beijing_color.setBackgroundResource(colors[i]);
            // The check mark shows only on the cell whose resource id equals the stored one; with
            // nothing stored, the default c1 marks the first cell.
            int color=SharedpreUtil.getInt(KeyBean.Color,R.color.c1);
            if(color==colors[i]){
                beijing_dui.setVisibility(View.VISIBLE);
            }else{
                beijing_dui.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }
}
