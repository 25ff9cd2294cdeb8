/*
 * Wires a FragmentEditForemanProject to its inflated layout: inject finds each required view under
 * source, casts it into the matching target field and attaches click listeners that forward to
 * submit, chooseStarttime and chooseEndtime. reset clears the six view fields again. The
 * description string passed with each lookup names the field or method that needs that id.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditForemanProject$$ViewInjector {
    public static void inject(ButterKnife.Finder finder,final FragmentEditForemanProject target,Object source){
        View view;
        // Each lookup is required, so a layout lacking one of these ids fails here instead of
        // leaving a null field. Each cast must match the widget type used in the layout.
        view = finder.findRequiredView(source,R.id.tv_startime,"field 'tv_startime'");
        target.tv_startime = (TextView)view;
        view = finder.findRequiredView(source,R.id.tv_endtime,"field 'tv_endtime'");
        target.tv_endtime = (TextView)view;
        view = finder.findRequiredView(source,R.id.et_square,"field 'et_square'");
        target.et_square = (EditText)view;
        view = finder.findRequiredView(source,R.id.et_price,"field 'et_price'");
        target.et_price = (EditText)view;
        view = finder.findRequiredView(source,R.id.et_content,"field 'et_content'");
        target.et_content = (EditText)view;
        view = finder.findRequiredView(source,R.id.btn_submit,"field 'btn_submit' and method 'submit'");
        target.btn_submit = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.submit();
            }
        });
        // The two date rows are never stored in a field; only their listeners keep a reference to
        // the target.
        view = finder.findRequiredView(source,R.id.choose_startime,"method 'chooseStarttime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.chooseStarttime();
            }
        });
        view = finder.findRequiredView(source,R.id.choose_endtime,"method 'chooseEndtime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.chooseEndtime();
            }
        });
    }
    
    /**
     * Only the fields are nulled; the listeners set in inject stay on the views.
     */
    public static void reset(FragmentEditForemanProject target) {
        target.tv_startime = null;
        target.tv_endtime = null;
        target.et_square = null;
        target.et_price = null;
        target.et_content = null;
        target.btn_submit = null;
    }
}
