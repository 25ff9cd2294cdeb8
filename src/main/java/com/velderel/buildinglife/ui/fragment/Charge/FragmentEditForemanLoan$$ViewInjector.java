/*
 * Binds the loan-edit fragment's date, amount and note widgets and its two click handlers to an
 * inflated layout, and clears the field bindings again. inject uses findRequiredView for every id,
 * so each must be in the layout. Taps on the submit button and the date chooser are forwarded to
 * submit() and chooseBirthDate(), and reset nulls the four fields.
 */
package com.velderel.buildinglife.ui.fragment.Charge;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velderel.buildinglife.R;

public class FragmentEditForemanLoan$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FragmentEditForemanLoan target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
        target.et_price = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = (EditText) view;
        // The same lookup fills btn_submit and receives the listener that calls submit().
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
        // Method-only binding: no field holds choose_date, so reset leaves it alone.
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
     * Click listeners set in inject are not removed here, only the field references.
     */
    public static void reset(FragmentEditForemanLoan target) {
        target.tv_date = null;
        target.et_price = null;
        target.et_content = null;
        target.btn_submit = null;
    }
}
