/*
 * Hosts five news channels as swipeable NewsListFragment pages under a tab strip. initView builds
 * the header and creates one fragment per channel for the ViewPager. initIndicator then builds the
 * tab titles from CHANNELS. Tab i and page i show the same channel only because CHANNELS and the
 * fragment list are written in the same order. ViewPagerHelper.bind keeps the strip following the
 * pager.
 */
package com.weldatra.paysdk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weldatra.paysdk.activity.fragments.NewsListFragment;
import com.weldatra.paysdk.adapter.MyFragmentPagerAdapter;
import com.weldatra.paysdk.utils.StatusBarUtil;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.MagicIndicator;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.UIUtil;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsListActivity extends BaseActivity {

    private final String TAG = "NewsListActivity";
    private MagicIndicator indicator;
    private ViewPager viewpager;
    /**
     * Tab titles, in the same order as the fragments added in initView. Adding a channel means
     * adding a title here and a fragment there.
     */
    private static final String[] CHANNELS = new String[]{"综合", "新闻", "公告", "活动", "攻略"};
    /**
     * Fixed-size list view over CHANNELS. The navigator adapter reads its size for the tab count
     * and its entries for each title.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setStatusBarMode(this, true);//statusbar color
        setContentView(getLayout("activity_news_list"));

        initView();
    }

    private void initView() {
        RelativeLayout relativeLayout = findViewById(getId("title"));
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        findViewById(getId("fakeStatusBarView")).setBackgroundColor(Color.parseColor("#ffffff"));

        TextView titleTxt = findViewById(getId("tv_mch_header_title"));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText(getString( "news"));
        titleTxt.setTextColor(Color.parseColor("#000000"));

        ImageView back = findViewById(getId("iv_mch_header_back"));
        back.setImageResource(getDrawable("fanhuixxxhdpi"));
        back.setOnClickListener(backClick);

        indicator = findViewById(getId("indicator"));
        viewpager = findViewById(getId("viewpager"));

        fragmentsList = new ArrayList<>();
        // Each fragment gets the id string for its channel, and the order must match CHANNELS. The
        // first title therefore shows the fragment built with "0".
        fragmentsList.add(NewsListFragment.newInstance("0"));
        fragmentsList.add(NewsListFragment.newInstance("101"));
        fragmentsList.add(NewsListFragment.newInstance("97"));
        fragmentsList.add(NewsListFragment.newInstance("92"));
        fragmentsList.add(NewsListFragment.newInstance("99"));

        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // A limit equal to the page count, 5 here, reaches every other page from any position.
        // Every fragment stays alive, so switching tabs never rebuilds a list.
        viewpager.setOffscreenPageLimit(fragmentsList.size());
        initIndicator();

        // All three callbacks are empty, because ViewPagerHelper.bind does the tab syncing.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode lays the five titles out to fit the strip's width. The scroll pivot only
        // matters when the strip has to scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null mDataList gives a count of 0 and so an empty strip.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                // Titles are drawn in gray. The clipped part is drawn in the same blue as the
                // indicator line, so the selected title matches it.
                clipPagerTitleView.setTextSize(45);
                clipPagerTitleView.setTextColor(Color.parseColor("#333333"));
                clipPagerTitleView.setClipColor(Color.parseColor("#1cb6f6"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only moves the pager, and the bound indicator then follows the
                        // page change.
                        viewpager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 26 dp width set below instead of the
                // title's width. It is 4 dp tall with 3 dp rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 26));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // Separate interpolators for the line's start and end edges let the two edges move
                // at different rates while the pager scrolls.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#1cb6f6"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the strip moves
        // with swipes as well as with title clicks.
        ViewPagerHelper.bind(indicator, viewpager);
    }

    /**
     * Back button handler, set in initView; it closes the screen.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
