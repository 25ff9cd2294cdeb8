/*
 * Binds the views of PublishedFourActivity's layout onto its fields and wires its click handlers;
 * ButterKnife.inject(this) reaches this class. inject looks up each id in source through the
 * finder, casts the view to the field's type and stores it on target. Five ids get only a click
 * listener that calls back into a target method, and no field holds them. reset clears the
 * fourteen stored view fields but leaves every listener attached to its view.
 */
package com.velderel.buildinglife.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.ui.view.FixedFramelayout;
import com.velderel.buildinglife.ui.view.scrollViewPager.AutoScrollViewPager;

public class PublishedFourActivity$$ViewInjector
{
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description when the id
   * is absent from source, so every id here must exist in the inflated layout. A cast throws
   * ClassCastException if the view has another type. target is final because each anonymous
   * listener captures it.
   */
  public static void inject(final ButterKnife.Finder finder, final PublishedFourActivity target, Object source)
  {
    // One local is reused for every lookup, and each step overwrites it before use.
    View view;
    view = finder.findRequiredView(source, R.id.pics_pager, "field 'pics_pager'");
    target.pics_pager = ((AutoScrollViewPager)view);
    
    view = finder.findRequiredView(source, R.id.points, "field 'points'");
    target.points = ((LinearLayout)view);
    
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = ((TextView)view);
    
    // iv_share both fills a field and gets a listener. The listener only forwards to
    // target.share(), so login and data checks stay in the activity.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'share'");
    target.ivShare = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.share();
    	}
	});
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'collect'");
    target.ivCollect = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.collect();
    	}
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_authentication_flag, "field 'tv_authentication_flag'");
    target.tv_authentication_flag = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tv_contact'");
    target.tv_contact = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mobile = ((TextView)view);
    
    view = finder.findRequiredView(source, R.id.pic_container, "field 'pic_container'");
    target.pic_container = ((FixedFramelayout)view);
    
    // From here on the ids are bound only for clicks. These views are not stored, which is why
    // reset has no entries for them.
    view = finder.findRequiredView(source, R.id.dial, "method 'checkPermissionToDial'");
	view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.checkPermissionToDial();
    	}
    });
    view = finder.findRequiredView(source, R.id.tv_report, "method 'report'");
	view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.report();
    	}
    });
    view = finder.findRequiredView(source, R.id.chat, "method 'jumpToChat'");
	view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.jumpToChat();
    	}
    });
    view = finder.findRequiredView(source, R.id.location, "method 'location'");
	view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.location();
    	}
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
	view.setOnClickListener(new View.OnClickListener() {
		  @Override
    		public void onClick(View v) {target.back();
    	}
    });
  }

  /**
   * Nulls the same view fields that inject filled. Listeners set on the views are not removed, so
   * a click after reset still reaches target.
   */
  public static void reset(PublishedFourActivity target)
  {
    target.pics_pager = null;
    target.points = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.title = null;
    target.tv_add_time = null;
    target.tv_authentication_flag = null;
    target.tv_service = null;
    target.tv_address = null;
    target.tv_content = null;
    target.tv_contact = null;
    target.tv_mobile = null;
    target.pic_container = null;
  }
}
