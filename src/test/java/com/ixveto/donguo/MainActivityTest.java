/*
 * Starts MainActivity under Robolectric and walks its tab bar. For each of the five tabs it checks
 * the label, the tag the tab host switches to on a click, and the class of the fragment the
 * support fragment manager holds under that tag.
 */
package com.ixveto.donguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import com.ixveto.donguo.cart.CartFragment;
import com.ixveto.donguo.category.CategoryFragment;
import com.ixveto.donguo.home.HomeFragment;
import com.ixveto.donguo.me.MeFragment;
import com.ixveto.donguo.topic.TopicFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test runs between Shop.newTest here and Shop.endTest in tearDown.
		Shop.newTest();
	}

	@After
	public void tearDown() throws Exception {
		Shop.endTest();
	}

	@Test
	public void showsFiveTabsAndEachOpensItsFragment() throws Exception {
		// setup() takes the activity through create, start and resume, so the tab host is built
		// before it is read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		String[] labels = {"首页", "分类", "专题", "购物车", "我的"};
		String[] tags = {"home", "category", "topic", "cart", "me"};
		Class<?>[] fragments = {HomeFragment.class, CategoryFragment.class, TopicFragment.class, CartFragment.class,
				MeFragment.class};
		// The three arrays are matched by index: tab 3, for example, must read 购物车, switch to tag
		// "cart" and hold a CartFragment.
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], Shop.text(tabs.getChildTabViewAt(i), R.id.textview));
			tabs.getChildTabViewAt(i).performClick();
			Shop.idle(200);
			assertEquals(tags[i], host.getCurrentTabTag());
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
			assertNotNull(shown);
			assertTrue(fragments[i].isInstance(shown));
		}
	}
}
