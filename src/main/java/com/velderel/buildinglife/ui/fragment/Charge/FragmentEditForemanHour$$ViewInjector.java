/*
 * Binds the hour-edit fragment's widgets and click handlers to an inflated layout, and later drops
 * those bindings. inject looks up each id with findRequiredView, which makes ButterKnife fail with
 * the given description if the id is absent. It casts each view into the target's package-visible
 * fields and adds click listeners that forward to submit() and chooseBirthDate(). reset nulls the
 * same fields.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditForemanHour$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentEditForemanHour target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = (TextView) view;
        // One lookup serves both the btn_submit field and the click listener, so the button must
        // exist for either to work.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
        target.btn_submit = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.submit();
                    }
                });
        view = finder.findRequiredView(source, R.id.et_salary, "field 'et_salary'");
        target.et_salary = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_overtime, "field 'et_overtime'");
        target.et_overtime = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (EditText) view;
        // choose_date is bound only to a method, so no field keeps it and reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.choose_date, "method 'chooseBirthDate'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View p0
                    ) {
                        target.chooseBirthDate();
                    }
                });
    }

    /**
     * Only the field references are cleared; the click listeners added in inject stay on the
     * views.
     */
    public static void reset(FragmentEditForemanHour target) {
        target.tv_date = null;
        target.btn_submit = null;
        target.et_salary = null;
        target.et_overtime = null;
        target.et_content = null;
    }
}
