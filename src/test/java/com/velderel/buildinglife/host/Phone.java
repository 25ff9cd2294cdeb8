package com.velderel.buildinglife.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone under Robolectric: the launcher and activity manager (a stack of
 * activities, started and finished as the app asks, results handed back to the caller), the clock,
 * and the touch screen (tap, long press, typing, back). Used by the start (Start) and by the tests.
 */
public class Phone {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private CharSequence lastToast;
    private Activity any;
    private boolean fitted;
    private Intent foreign;

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    public Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        return start(intent, null);
    }

    /** Starts an activity from the given intent on top of the stack; requestIntent is the caller's request (or null). */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, Intent requestIntent) {
        fitOut();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) top().pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            any = current();
            requests.add(requestIntent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return current();
    }

    /** The phone's own parts the app uses: its SD card, media store and address book. */
    private void fitOut() {
        if (fitted) return;
        fitted = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Lets millis of the phone's time pass (whatever the machine's speed), and at least a little real
     * time for the network, following starts and finishes.
     */
    public void settle(long millis) {
        long realEnd = System.currentTimeMillis() + Math.max(300, millis / 4);
        long virtual = 0;
        do {
            if (virtual < millis) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                virtual += 50;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            follow();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (virtual < millis || System.currentTimeMillis() < realEnd);
        follow();
    }

    /** Follows what the app asked of the activity manager: new activities, finishes, results. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // The activity manager's queue is one for the whole app, whichever activity reads it.
            ShadowActivity.IntentForResult next = shadowOf(any).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next.intent.getComponent() != null && isOwn(next.intent.getComponent())) {
                    start(next.intent, next.requestCode >= 0 ? next.intent : null);
                } else {
                    System.out.println("[phone] for another app: " + next.intent);
                    foreign = next.intent;
                }
                changed = true;
                continue;
            }
            for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    finishAt(i);
                    changed = true;
                }
            }
        }
    }

    private boolean isOwn(ComponentName c) {
        return c.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    private void finishAt(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent request = requests.remove(i);
        Activity a = c.get();
        if (!a.isDestroyed()) c.pause().stop().destroy();
        if (i == stack.size() && !stack.isEmpty()) {
            Activity caller = current();
            if (request != null) {
                ShadowActivity s = shadowOf(a);
                shadowOf(caller).receiveResult(request, s.getResultCode(), s.getResultIntent());
            }
            top().restart().start().resume();
        }
    }

    /** Back key: to the top window (dialog, popup) first, then to the activity. */
    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle(500);
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The root view of the top window: a showing dialog, a showing popup, else the activity. */
    public View screen() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        if (popup() != null) return popup().getContentView().getRootView();
        return current().getWindow().getDecorView();
    }

    /** Finds a shown view by id name (the app's, else the system's, such as datePicker) or by its text (hint included) on the top window. */
    public View find(String key) {
        View root = screen();
        int id = root.getResources().getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        View v = id != 0 ? find(root, id, null) : null;
        int systemId = root.getResources().getIdentifier(key, "id", "android");
        if (v == null && systemId != 0) v = find(root, systemId, null);
        return v != null ? v : find(root, 0, key);
    }

    private View find(View v, int id, String text) {
        if (!v.isShown() || offPage(v)) return null;
        if (id != 0 && v.getId() == id) return v;
        if (text != null && v instanceof TextView) {
            TextView t = (TextView) v;
            if (text.contentEquals(t.getText()) || (t.getText().length() == 0 && t.getHint() != null && text.contentEquals(t.getHint()))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), id, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private View need(String key) {
        View v = find(key);
        if (v == null) throw new IllegalArgumentException("nothing shown is called " + key);
        return v;
    }

    /** Taps a view (or the list row holding it). */
    public void tap(String key) {
        View v = need(key);
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (x.isClickable() || x.hasOnClickListeners()) {
                x.performClick();
                break;
            }
        }
        settle(1000);
    }

    /** Presses a view (or the list row holding it) long. */
    public void longTap(String key) {
        View v = need(key);
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int pos = list.getPositionForView(x);
                AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (l != null) l.onItemLongClick(list, x, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (x.isLongClickable() && x.performLongClick()) break;
        }
        settle(1000);
    }

    /** Swipes a pager (by id name) on to its next page. */
    public void swipe(String key) {
        ViewPager pager = (ViewPager) need(key);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        settle(500);
    }

    /** Types text into a field (found by id name or its hint), replacing what it held; a date picker takes a date such as 2026-12-01. */
    public void type(String key, String text) {
        View v = need(key);
        if (v instanceof android.widget.DatePicker) {
            String[] date = text.split("-");
            ((android.widget.DatePicker) v).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } else {
            ((EditText) v).setText(text);
        }
        settle(300);
    }

    /** The texts shown on the top window, one a line (id name: text), and the newest toast. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(current() == null ? "(no activity)" : current().getClass().getSimpleName()).append('\n');
        collect(screen(), sb);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) sb.append("toast: ").append(toast).append('\n');
        lastToast = toast;
        return sb.toString();
    }

    private void collect(View v, StringBuilder sb) {
        if (!v.isShown() || offPage(v)) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
                sb.append(v instanceof EditText ? "[field " : "[").append(name).append("] ").append(s).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Writes a PNG of the top window. */
    public void png(String path) {
        View root = screen();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest showing dialog, unless its activity is gone (the system removes a finished activity's windows). */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        for (android.content.Context c = d.getContext(); c instanceof android.content.ContextWrapper; c = ((android.content.ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) return ((Activity) c).isDestroyed() ? null : d;
        }
        return d;
    }

    /** A pager's page other than its current one (pages lie side by side, one pager width each). */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager)) return false;
        ViewPager p = (ViewPager) v.getParent();
        return p.getWidth() > 0 && Math.round((float) v.getLeft() / (p.getWidth() + p.getPageMargin())) != p.getCurrentItem();
    }

    /** Plays the other app (gallery, camera, crop) the newest request went to: it gets that request and gives back the result data. */
    public void answer(int resultCode, java.util.function.Function<Intent, Intent> app) {
        Intent request = foreign;
        if (request == null) throw new IllegalStateException("no other app was asked");
        foreign = null;
        shadowOf(current()).receiveResult(request, resultCode, app.apply(request));
        settle(1000);
    }

    /** Plays the gallery, camera or crop the newest request went to, with a picture file: written where the request asks, else handed back. */
    public void pick(java.io.File picture) {
        answer(Activity.RESULT_OK, req -> {
            android.net.Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) return new Intent().setData(android.net.Uri.fromFile(picture));
            try {
                java.nio.file.Files.copy(picture.toPath(), new java.io.File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
    }

    /** Adds a person to the phone's address book, as the phone's contacts app would. */
    public void contact(String name, String... numbers) {
        android.content.ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        fitOut();
        long id = Long.parseLong(r.insert(ContactsContract.RawContacts.CONTENT_URI, new android.content.ContentValues()).getLastPathSegment());
        contactRow(r, id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        for (String n : numbers) contactRow(r, id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER, n);
    }

    private static void contactRow(android.content.ContentResolver r, long rawId, String mime, String key, String value) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        v.put(ContactsContract.Data.MIMETYPE, mime);
        v.put(key, value);
        r.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /** Pulls by id name: a SwipeRefreshLayout down (it refreshes), a list (RecyclerView, ListView, GridView) up at its last row (a drag that stops there). */
    public void pull(String key) {
        View v = need(key);
        if (v instanceof android.support.v4.widget.SwipeRefreshLayout) {
            android.support.v4.widget.SwipeRefreshLayout s = (android.support.v4.widget.SwipeRefreshLayout) v;
            try {
                java.lang.reflect.Field f = s.getClass().getDeclaredField("mListener");
                f.setAccessible(true);
                s.setRefreshing(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            if (v instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) v;
                list.setSelection(list.getCount() - 1);
            } else {
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            settle(300);
            long t = android.os.SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
            int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 500, actions[i], x, i == 0 ? y : y - 200, 0));
            }
        }
        settle(1000);
    }

    /** Presses the keyboard's action key (search, go, done) in a field found by id name or hint. */
    public void enter(String key) {
        TextView field = (TextView) need(key);
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action != 0 ? action : android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle(1000);
    }

    /** Home key and back to the app: the top activity is paused, saves its state and stops, the phone's time goes on, then it is shown again. */
    public void awayAndBack(long millis) {
        top().pause().saveInstanceState(new android.os.Bundle()).stop();
        settle(millis);
        top().restart().start().resume();
        settle(500);
    }

    /** Closes every activity, top first. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            requests.remove(requests.size() - 1);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
