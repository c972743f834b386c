// Stand-in for WechatRadioBar (io.github.leibnik.wechatradiobar, not served by any registry): a
// radio group bound to a ViewPager, one button a page.
package io.github.leibnik.wechatradiobar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class WechatRadioGroup extends RadioGroup {

	public WechatRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(final ViewPager viewPager) {
		check(getChildAt(viewPager.getCurrentItem()).getId());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				check(getChildAt(position).getId());
			}
		});
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				viewPager.setCurrentItem(indexOfChild(findViewById(checkedId)));
			}
		});
	}
}
