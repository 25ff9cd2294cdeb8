/*
 * Binds the title, refresh layout, recycler view, input container, message field and send button
 * to the activity's fields through the finder, which requires each id to be present. It also
 * attaches click listeners that call submitReply on the send button and back on the back view,
 * while reset nulls the six view fields.
 */
package com.velderel.buildinglife.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class DynamicsAboutMeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DynamicsAboutMeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.input_container, "field 'input_container'");
        target.input_container = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'et_sendmessage'");
        target.et_sendmessage = (EditText) view;
        // The send button is both stored in a field and given a listener, because the activity
        // disables and re-enables it around a reply request.
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'submitReply'");
        target.btn_send = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.submitReply();
            }
        });
        // The back view only gets a listener and is kept in no field, so reset does not touch it.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * The listeners set in inject stay on their views; only the field references are dropped.
     */
    public static void reset(DynamicsAboutMeActivity target) {
        target.tvTitle = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.input_container = null;
        target.et_sendmessage = null;
        target.btn_send = null;
    }
}
