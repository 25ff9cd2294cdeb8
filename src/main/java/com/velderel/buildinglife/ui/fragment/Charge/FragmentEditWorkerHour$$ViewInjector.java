/*
 * Binds a FragmentEditWorkerHour to its layout. inject stores the date text view, the submit
 * button and the three edit texts on the target, and it routes clicks on btn_submit and on the
 * choose_date row to submit and chooseBirthDate. reset nulls those five fields.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditWorkerHour$$ViewInjector {
    public static void inject(ButterKnife.Finder finder,final FragmentEditWorkerHour target,Object source){
        View view;
        view = finder.findRequiredView(source,R.id.tv_date,"field 'tv_date'");
        target.tv_date = (TextView)view;
        view = finder.findRequiredView(source,R.id.btn_submit,"field 'btn_submit' and method 'submit'");
        target.btn_submit = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.submit();
            }
        });
        // Cast straight from the finder without using the shared view variable; the next lookup
        // reassigns view in any case.
        target.et_salary = (EditText)finder.findRequiredView(source,R.id.et_salary,"field 'et_salary'");
        view = finder.findRequiredView(source,R.id.et_overtime,"field 'et_overtime'");
        target.et_overtime = (EditText)view;
        view = finder.findRequiredView(source,R.id.et_content,"field 'et_content'");
        target.et_content = (EditText)view;
        // choose_date is looked up only to attach its listener and is not kept on the target.
        view = finder.findRequiredView(source,R.id.choose_date,"method 'chooseBirthDate'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.chooseBirthDate();
            }
        });
    }
    
    public static void reset(FragmentEditWorkerHour target) {
        target.tv_date = null;
        target.btn_submit = null;
        target.et_salary = null;
        target.et_overtime = null;
        target.et_content = null;
    }
}
