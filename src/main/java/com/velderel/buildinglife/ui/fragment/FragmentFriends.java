/*
 * Switches between a conversation list and a contact list, with an add-contact page alongside. All
 * three are stacked in one container and toggled with hide and show rather than replaced. The view
 * and the three child fragments are built once per instance on the first onCreateView. The two
 * lists' top-bar buttons call back into this class to slide between the lists or to open
 * AddContactActivity.
 */
package com.velderel.buildinglife.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velderel.buildinglife.R;
import com.velderel.buildinglife.global.BuildingApplication;
import com.velderel.buildinglife.hx.ui.AddContactActivity;
import com.velderel.buildinglife.hx.ui.fragment.ContactListFragment;
import com.velderel.buildinglife.hx.ui.fragment.ConversationListFragment;
import com.velderel.buildinglife.ui.fragment.hx.AddContactFragment;
import com.velderel.buildinglife.util.AnimUtil;

import java.lang.reflect.Field;

public class FragmentFriends extends Fragment {

    private View rootView;
    private InputMethodManager inputMethodManager;
    private FragmentManager fm;

    /**
     * Both fields stay null until the first onCreateView; contactIsShowing reads
     * contactListFragment.
     */
    public ContactListFragment contactListFragment;
    public ConversationListFragment conversationListFragment;
    private AddContactFragment addContactFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_friends, null);
            // fm is set before initChildFragments, which commits its first transaction through it.
            fm = getChildFragmentManager();
            // The input method service comes from the application context; hideSoftKeyboard uses
            // it.
            inputMethodManager = (InputMethodManager) BuildingApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            initChildFragments();
        }
        return rootView;
    }

    private void initChildFragments() {
        contactListFragment = new ContactListFragment();
        conversationListFragment = new ConversationListFragment();
        addContactFragment = new AddContactFragment();
        // All three fragments go into R.id.container in one transaction, and two are hidden in
        // that same transaction. So only the conversation list is visible at start, and the hidden
        // ones keep their state.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.container, contactListFragment);
        transaction.add(R.id.container, conversationListFragment);
        transaction.add(R.id.container, addContactFragment);
        transaction.hide(contactListFragment);
        transaction.hide(addContactFragment);
        transaction.commit();

        // The first listener is passed as null; the second switches to the contact list.
        conversationListFragment.setTopButtonLayoutClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationToContact();
            }
        });

        contactListFragment.setTopButtonLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactToConversation();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtil.jump2NextPage(getActivity(), AddContactActivity.class);
            }
        });
    }

    public void conversationToContact() {
        FragmentTransaction transaction = fm.beginTransaction();
        // Animations are set before hide and show so that they apply to both; the contact list
        // slides in from the right while the conversation list leaves to the left.
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        transaction.hide(conversationListFragment);
        transaction.show(contactListFragment);
        transaction.commit();
    }

    public void contactToConversation() {
        // The keyboard is closed first, and then the opposite slide moves back to the conversation
        // list.
        hideSoftKeyboard();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.hide(contactListFragment);
        transaction.show(conversationListFragment);
        transaction.commit();
    }

    public boolean contactIsShowing() {
        // isVisible is false while the fragment is hidden or not yet added, so it is true only
        // when the contact list is on screen.
        return contactListFragment.isVisible();
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the soft input mode already equals SOFT_INPUT_STATE_HIDDEN, and also
        // when nothing has focus, since the focused view supplies the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
