package com.velderel.buildinglife.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderel.buildinglife.R;

/**
 * "Registration succeeded" dialog. Its two buttons only report to the listener, which dismisses
 * the dialog itself: cancel() goes to the login page, submit() goes there and logs in.
 */
public class RegisterDialogFragment extends DialogFragment {

    private CancelAndSubmitListener cancelAndSubmitListener;

    public void setCancelAndSubmitListener(CancelAndSubmitListener cancelAndSubmitListener) {
        this.cancelAndSubmitListener = cancelAndSubmitListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Only the two buttons close it, so the listener always learns the choice.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_register_success, container, false);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelAndSubmitListener != null) {
                    cancelAndSubmitListener.cancel();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelAndSubmitListener != null) {
                    cancelAndSubmitListener.submit();
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    public interface CancelAndSubmitListener {
        void cancel();

        void submit();
    }
}
