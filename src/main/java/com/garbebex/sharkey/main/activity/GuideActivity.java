/*
 * Shows either a four-page swipeable guide or goes straight to WelcomeActivity. The choice depends
 * on which of two callbacks a TogglePresenter2 invokes after onCreate asks it to refresh its
 * state. When showGuidePages runs, it inflates the pager container, makes it the content view and
 * gives the pager an adapter that builds each page on demand through createPage. Each page gets a
 * full-screen background bitmap decoded at reduced colour depth, and the last page's start button
 * hands its click back to the presenter's toggle. The resources and layoutInflater fields are
 * filled only in showGuidePages, so page creation depends on that call coming first.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.mvp.biz.impl.SwitchBizImpl;
import com.garbebex.sharkey.mvp.presenter.TogglePresenter2;
import com.garbebex.sharkey.mvp.view.RefreshView;
import com.garbebex.sharkeyII.R;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @描述: 引导页
 *
 */
public class GuideActivity extends BaseActivity implements RefreshView {
	private static final Logger logger = LoggerFactory.getLogger(GuideActivity.class
			.getSimpleName());

	/**
	 * Chooses between the guide and the welcome screen, and receives the start-button click from
	 * the last page.
	 */
	private TogglePresenter2 presenter;
	/**
	 * Set in showGuidePages; createPage reads this field and layoutInflater, so no page can be
	 * built before that call.
	 */
	private Resources resources;
	private LayoutInflater layoutInflater;
	private ViewGroup pagerContainer;

	private ViewPager viewPager;
	/**
	 * Must match the cases in createPage, which returns null for any position outside 0 to 3.
	 */
	private final int pageCount = 4;
	/**
	 * Assigned only when the page at position 3 is created.
	 */
	private Button startButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No content view is set in onCreate. The pager is built in showGuidePages, while
		// openWelcome leaves for WelcomeActivity, so whichever of the two the presenter calls
		// decides what the user sees.
		presenter = new TogglePresenter2(new SwitchBizImpl(), this);
		presenter.refreshState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Inflates one layout per position and sets its decoded guide image as the background.
	 * Position 3 also wires the start button. Each call creates a new view and bitmap, so a page
	 * the pager destroyed and later needs again is decoded anew.
	 */
	private View createPage(int pos) {
		View page = null;
		switch (pos) {
		case 0:
			page = layoutInflater.inflate(R.layout.guid_item1, null);
			page.setBackground(new BitmapDrawable(resources, decodeBitmap(R.drawable.guide01)));
			break;
		case 1:
			page = layoutInflater.inflate(R.layout.guid_item2, null);
			page.setBackground(new BitmapDrawable(resources, decodeBitmap(R.drawable.guide02)));
			break;
		case 2:
			page = layoutInflater.inflate(R.layout.guid_item3, null);
			page.setBackground(new BitmapDrawable(resources, decodeBitmap(R.drawable.guide03)));
			break;
		case 3:
			page = layoutInflater.inflate(R.layout.guid_item4, null);
			page.setBackground(new BitmapDrawable(resources, decodeBitmap(R.drawable.guide04)));
			// Only the fourth page's layout is searched for the start button.
			this.startButton = (Button) page.findViewById(R.id.startBtn);
			this.startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					presenter.toggle();
				}
			});
			break;
		default:
			break;
		}
		return page;
	}

	/**
	 * Decodes the raw resource with RGB_565, which uses 2 bytes per pixel instead of 4. A 1080 by
	 * 1920 image thus takes about 4 MB rather than 8 MB. The purgeable and input-shareable flags
	 * let older Android versions reclaim the pixel memory.
	 */
	private Bitmap decodeBitmap(int imageId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = AppContext.getContext().getResources().openRawResource(imageId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				logger.debug("close failed", e);
			}
		}
	}

	@Override
	public void showGuidePages() {
		// These fields must be ready before the adapter is set below, because setting the adapter
		// lets the pager start creating pages.
		resources = AppContext.getContext().getResources();
		layoutInflater = getLayoutInflater();
		pagerContainer = (ViewGroup) layoutInflater.inflate(
				R.layout.guid_main, null);
		viewPager = (ViewPager) pagerContainer.findViewById(R.id.guidePages);
		setContentView(pagerContainer);

		viewPager.setAdapter(new GuidePagerAdapter());
	}

	@Override
	public void openWelcome() {
		logger.debug("toAccountView...");
		startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
		// Finishing removes the guide from the back stack, so Back from WelcomeActivity does not
		// return here.
		finish();
	}

	/**
	 * Each page object is its own view, so isViewFromObject compares identity. saveState returns
	 * null and restoreState ignores its input, so no pager state survives recreation.
	 */
	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			logger.debug("isViewFromObject...");
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			logger.debug("getItemPosition...");
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// A null page, such as one createPage returned for an unknown position, is skipped
			// instead of being cast and removed.
			if (object != null) {
				logger.debug("destroyItem... hash:{}", object.hashCode());
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The page is added to the pager before being returned, which lets destroyItem remove
			// the same view later.
			View page = createPage(position);
			logger.debug("instantiateItem... index:{}; hash:{}", position,
					page.hashCode());
			((ViewPager) container).addView(page);
			return page;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			logger.debug("restoreState...");
		}

		@Override
		public Parcelable saveState() {
			logger.debug("saveState...");
			return null;
		}

		@Override
		public void startUpdate(View container) {
			logger.debug("startUpdate...");
		}

		@Override
		public void finishUpdate(View container) {
			logger.debug("finishUpdate...");
		}
	}
}
