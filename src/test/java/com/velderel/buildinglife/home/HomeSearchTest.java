/*
 * Tests search from the home search bar through SearchActivity to SearchResultActivity, and the
 * history stored by SearchHistoryDao. The first test seeds items whose addresses contain a word
 * tied to the user, then reaches results by typing, by history entry and by hot word. The second
 * test works on the DAO alone, without the UI.
 */
package com.velderel.buildinglife.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.model.SearchHistory;
import com.velderel.buildinglife.util.db.SearchHistoryDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home search bar: hot words, local history and the paged results. */
public class HomeSearchTest extends HomeCase {

    /** Types a keyword and presses the keyboard's search key. */
    private void search(String word) {
        phone.type("search_src_text", word);
        phone.enter("search_src_text");
    }

    private String screen() {
        return phone.current().getClass().getSimpleName();
    }

    private List<String> texts(String group) {
        List<String> out = new ArrayList<>();
        for (View v : children((ViewGroup) phone.find(group))) out.add(((TextView) v).getText().toString());
        return out;
    }

    @Test
    public void searchByTypedWordHistoryAndHotWordOpensPagedMatches() {
        JsonObject u = user();
        String word = "巷" + own(u), other = "弄" + own(u);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 11; i++) found.add(0, seed.publish(u, "4", "address", word + i + "号"));
        String elsewhere = seed.publish(u, "4", "address", other + "号");
        launch();
        phone.tap("search");
        // A blank keyword must not start a search, so the app stays on SearchActivity.
        search("  ");
        assertEquals("SearchActivity", screen());

        search(word);
        assertEquals("SearchResultActivity", screen());
        // Eleven matches give a full page of ten, then the eleventh after scrolling; a second
        // scroll finds nothing more.
        assertEquals(found.subList(0, 10), pids());
        scrollToEnd();
        assertEquals(found, pids());
        scrollToEnd();
        assertEquals("已无更多信息", toast());
        phone.back();
        search(other);
        assertEquals(Arrays.asList(elsewhere), pids());
        phone.back();
        // History lists the latest search first. Searching word again through its entry moves it
        // back to the top.
        assertEquals(Arrays.asList(other, word), texts("lv"));
        phone.tap(word);
        assertEquals("SearchResultActivity", screen());
        assertEquals(found.subList(0, 10), pids());
        phone.back();
        assertEquals(Arrays.asList(word, other), texts("lv"));
        phone.tap("clear_history");
        assertEquals(new ArrayList<String>(), texts("lv"));

        // A word with no match gives the no-more toast and an empty result list.
        search("无此词" + own(u));
        assertEquals("已无更多信息", toast());
        assertEquals(0, pids().size());
        phone.back();
        phone.back();
        phone.tap("search");
        // The hot word group must include both searched words, and tapping one must open its
        // results as a typed search does.
        assertTrue(texts("flowlayout").containsAll(Arrays.asList(word, other)));
        phone.tap(word);
        assertEquals("SearchResultActivity", screen());
        assertEquals(found.subList(0, 10), pids());
    }

    @Test
    public void historyKeepsEachWordOnceNewestFirstEvenAtTheSameTime() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        for (String w : new String[]{"钢筋", "木工", "塔吊"}) {
            SearchHistory h = new SearchHistory();
            h.keyword = w;
            // All three words share addtime 1000. Their expected order after the update, 塔吊 before
            // 木工, means ties list the later addition first.
            h.addtime = 1000;
            dao.add(h);
        }
        SearchHistory again = dao.queryOne("钢筋");
        again.addtime = 2000;
        dao.updateAddtime(again);
        List<String> order = new ArrayList<>();
        for (SearchHistory h : dao.query()) order.add(h.keyword);
        assertEquals(Arrays.asList("钢筋", "塔吊", "木工"), order);
        // queryOne matches the whole keyword, so the prefix 钢 finds nothing.
        assertNull(dao.queryOne("钢"));
        dao.deleteAllRecord();
        assertEquals(0, dao.query().size());
    }
}
