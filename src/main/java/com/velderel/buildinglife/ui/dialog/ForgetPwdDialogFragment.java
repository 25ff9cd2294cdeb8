package com.velderel.buildinglife.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velderel.buildinglife.R;

/**
 * "Password reset" dialog with one button: it closes itself and then calls the listener's
 * submit(), which leaves the screen.
 */
public class ForgetPwdDialogFragment extends DialogFragment {

    private ForgetPwdListener forgetPwdListener;

    /**
     * Named like RegisterDialogFragment's setter; the caller registers its ForgetPwdListener here.
     */
    public void setCancelAndSubmitListener(ForgetPwdListener forgetPwdListener) {
        this.forgetPwdListener = forgetPwdListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Only the button closes it, so the screen is always left afterwards.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_forget_pwd_success, container, false);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (forgetPwdListener != null) {
                    forgetPwdListener.submit();
                }
            }
        });
        return view;
    }

    public interface ForgetPwdListener {
        void submit();
    }
}
