/*
 * Drives each bookkeeping job end to end through the app's screens, with a backend reached through
 * ChargeCase.call. Every test signs a fresh user in, seeds counterparts and records at the backend
 * with counterpart and record, then taps through the 记工 tab and checks the totals and rows the
 * screens show. A ledger row shows name, wages, loans and balance in tv1 to tv4. The ledger header
 * shows total wages, total loans and their difference in tv1 to tv3. statementOfZhang builds the
 * four-record statement that the edit, clear, delete, settle and export tests start from.
 */
package com.velderel.buildinglife.charge;

import android.provider.ContactsContract;
import android.widget.ListView;

import com.velderel.buildinglife.ui.activity.ChargeAddContactActivity;
import com.velderel.buildinglife.ui.activity.ChargeAddPhoneContactActivity;
import com.velderel.buildinglife.ui.activity.ChargeForemanActivity;
import com.velderel.buildinglife.ui.activity.ChargeForemanAddActivity;
import com.velderel.buildinglife.ui.activity.ChargeForemanDetailActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerAddActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerDetailActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerModifyActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The bookkeeping jobs, each from the 记工 tab of a signed-in user. */
public class ChargeJobsTest extends ChargeCase {

    @Test
    public void chargeTabOpensTheWorkerOrTheForemanLedger() throws Exception {
        signIn();
        phone.tap("charge_worker");
        assertScreen(ChargeWorkerActivity.class);
        assertShows("[tv_title] 工人记工");
        // Back returns to the 记工 tab, so the second ledger button can be tapped.
        phone.back();
        phone.tap("charge_foreman");
        assertScreen(ChargeForemanActivity.class);
        assertShows("[tv_title] 工头记工");
    }

    @Test
    public void workerLedgerListsEachForemanWithTotals() throws Exception {
        signIn();
        // 张工头 gets day-work 300 and a loan of 100, so his row is expected to read 300.00, 100.00
        // and a balance of 200.00.
        String zhang = counterpart(WORKER, "张工头");
        record(zhang, "1", "startime", "2026-05-03", "price", "300");
        record(zhang, "3", "startime", "2026-05-04", "price", "100");
        // A contract's amount is area times unit price: 10 x 50 = 500. The header totals are wages
        // 300 + 500 = 800, loans 100 and balance 700.
        record(counterpart(WORKER, "李工头"), "2", "startime", "2026-05-01", "endtime", "2026-05-10", "square", "10", "price", "50");
        // A counterpart in the foreman ledger, added only to check that it stays out of the worker
        // ledger.
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_worker");
        assertShows("[tv1] 800.00", "[] 总工钱(元)", "[tv2] 100.00", "[] 总借支(元)", "[tv3] 700.00");
        // The assertion expects 李工头, added later, ahead of 张工头.
        assertShows("[tv1] 李工头", "[tv2] 500.00", "[tv3] 0.00", "[tv4] 500.00", "[tv1] 张工头", "[tv2] 300.00", "[tv3] 100.00", "[tv4] 200.00");
        assertFalse(phone.texts().contains("王师傅"));
    }

    @Test
    public void bothLedgersLoadTheirNextPageAtTheLastRow() throws Exception {
        signIn();
        // 105 counterparts per ledger is more than one page, so the first load is expected to stop
        // at 100 rows.
        for (int i = 1; i <= 105; i++) counterpart(WORKER, "工头" + i);
        for (int i = 1; i <= 105; i++) counterpart(FOREMAN, "师傅" + i);
        for (String ledger : new String[]{"charge_worker", "charge_foreman"}) {
            phone.tap(ledger);
            ListView lv = (ListView) phone.find("lv");
            await(() -> lv.getCount() == 100);
            assertEquals(100, lv.getCount());
            // Pulling at the list's end loads the next page, which holds the remaining 5 rows.
            phone.pull("lv");
            await(() -> lv.getCount() == 105);
            assertEquals(105, lv.getCount());
            phone.back();
        }
    }

    @Test
    public void foremanLedgerListsEachWorkerWithTotals() throws Exception {
        signIn();
        // Overtime of 2 leaves the amount at 200. 王's row is expected to read 200.00, 0.00,
        // 200.00.
        record(counterpart(FOREMAN, "王师傅"), "1", "startime", "2026-05-03", "price", "200", "overtime", "2");
        // A loan alone gives a negative balance: 0 - 80 = -80.00. The header totals are 200, 80
        // and 120.
        record(counterpart(FOREMAN, "赵师傅"), "3", "startime", "2026-05-03", "price", "80");
        counterpart(WORKER, "张工头");
        phone.tap("charge_foreman");
        assertShows("[tv1] 200.00", "[] 总工钱(元)", "[tv2] 80.00", "[] 总借支(元)", "[tv3] 120.00");
        assertShows("[tv1] 赵师傅", "[tv2] 0.00", "[tv3] 80.00", "[tv4] -80.00", "[tv1] 王师傅", "[tv2] 200.00", "[tv3] 0.00", "[tv4] 200.00");
        assertFalse(phone.texts().contains("张工头"));
    }

    @Test
    public void addCounterpartByNameWithOrWithoutMobile() throws Exception {
        signIn();
        phone.tap("charge_foreman");
        phone.tap("bt_add");
        assertScreen(ChargeAddContactActivity.class);
        assertShows("[tv_title] 添加工人");
        phone.type("et_name", "王师傅");
        phone.type("et_phone", "13900001111");
        // Saving with a mobile number returns to the foreman ledger.
        tapSays("保存", "添加成功");
        assertScreen(ChargeForemanActivity.class);
        phone.tap("bt_add");
        phone.type("et_name", "赵师傅");
        // No mobile is typed, and this save is expected to succeed as well.
        phone.tap("保存");
        assertShows("[tv1] 赵师傅", "[tv2] 0.00", "[tv3] 0.00", "[tv4] 0.00", "[tv1] 王师傅");
    }

    @Test
    public void addCounterpartsFromThePhoneBook() throws Exception {
        // The contacts are written to the phone book before the app starts, with spaces, dashes
        // and a +86 prefix in their numbers.
        phone.contact("张三", "138 0000 3333");
        phone.contact("王五", "138-0000-1111");
        phone.contact("李四", "+86 139 0000 2222");
        // A contact with no number, which the picker is expected to leave out.
        phone.contact("无号码");
        signIn();
        phone.tap("charge_worker");
        phone.tap("bt_add");
        phone.tap("从手机通讯录添加");
        assertScreen(ChargeAddPhoneContactActivity.class);
        // The shown numbers have their spaces and dashes removed. The +86 prefix stays on screen.
        assertShows("[tv_name] 李四", "[tv_mobile] +8613900002222", "[add] 添加", "[tv_name] 王五", "[tv_mobile] 13800001111",
                "[add] 添加", "[tv_name] 张三", "[tv_mobile] 13800003333");
        assertFalse(phone.texts().contains("无号码"));
        // The keyword 139 narrows the list to 李四 alone, so the single add button on screen is his.
        phone.type("et_keyword", "139");
        tapSays("add", "添加成功");
        phone.type("et_keyword", "王");
        tapSays("add", "添加成功");
        phone.back();
        phone.back();
        assertScreen(ChargeWorkerActivity.class);
        assertShows("[tv1] 王五");
        assertShows("[tv1] 李四");
        assertFalse(phone.texts().contains("张三"));
        // The backend is expected to hold 李四's mobile without the +86 prefix.
        assertTrue(call("Record/recordList", "type", WORKER, "page", "1").contains("\"mobile\":\"13900002222\""));
    }

    @Test
    public void recordDayWork() throws Exception {
        signIn();
        counterpart(WORKER, "张工头");
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_worker");
        onRow("张工头", "记工");
        assertScreen(ChargeWorkerAddActivity.class);
        pickToday("choose_date");
        phone.type("et_salary", "300");
        phone.type("et_overtime", "2");
        phone.type("et_content", "砌墙");
        tapSays("btn_submit", "保存成功");
        // After a save, the date is cleared so the form is ready for the next entry.
        assertEquals("", text("tv_date"));
        phone.back();
        // The first back leaves the add screen, and the ledger is expected to show the new
        // day-work.
        assertShows("[tv1] 张工头", "[tv2] 300.00", "[tv3] 0.00", "[tv4] 300.00");
        phone.back();
        phone.tap("charge_foreman");
        onRow("王师傅", "记工");
        assertScreen(ChargeForemanAddActivity.class);
        pickToday("choose_date");
        phone.type("et_salary", "200");
        tapSays("btn_submit", "保存成功");
        phone.back();
        assertShows("[tv1] 王师傅", "[tv2] 200.00", "[tv3] 0.00", "[tv4] 200.00");
    }

    @Test
    public void recordContractWork() throws Exception {
        signIn();
        counterpart(WORKER, "张工头");
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_worker");
        onRow("张工头", "记工");
        // Switches the add screen to its contract form.
        phone.tap("记包工");
        pickToday("choose_startime");
        pickToday("choose_endtime");
        phone.type("et_square", "50");
        phone.type("et_price", "20");
        tapSays("btn_submit", "保存成功");
        // Both the start date and the area are expected to be cleared after a save, so the joined
        // text is empty.
        assertEquals("", text("tv_startime") + text("et_square"));
        phone.back();
        // 50 x 20 = 1000 for the contract.
        assertShows("[tv1] 张工头", "[tv2] 1000.00", "[tv3] 0.00", "[tv4] 1000.00");
        phone.back();
        phone.tap("charge_foreman");
        onRow("王师傅", "记工");
        // The foreman add screen labels its contract tab 记包公, and the test taps it by that label.
        phone.tap("记包公");
        pickDate("choose_startime", "2026-12-01");
        pickDate("choose_endtime", "2026-12-05");
        // Checks that the picker writes the chosen dates back into the start and end fields.
        assertEquals("2026-12-01 2026-12-05", text("tv_startime") + " " + text("tv_endtime"));
        phone.type("et_square", "10");
        phone.type("et_price", "30");
        tapSays("btn_submit", "保存成功");
        phone.back();
        // 10 x 30 = 300.
        assertShows("[tv1] 王师傅", "[tv2] 300.00", "[tv3] 0.00", "[tv4] 300.00");
    }

    @Test
    public void recordLoan() throws Exception {
        signIn();
        counterpart(WORKER, "张工头");
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_worker");
        onRow("张工头", "记工");
        phone.tap("记借支");
        pickToday("choose_date");
        phone.type("et_price", "100");
        phone.type("et_content", "生活费");
        tapSays("btn_submit", "保存成功");
        assertEquals("", text("tv_date") + text("et_price"));
        phone.back();
        // A loan adds to column three and subtracts from the balance: 0 - 100 = -100.00.
        assertShows("[tv1] 张工头", "[tv2] 0.00", "[tv3] 100.00", "[tv4] -100.00");
        phone.back();
        phone.tap("charge_foreman");
        onRow("王师傅", "记工");
        phone.tap("记借支");
        pickToday("choose_date");
        phone.type("et_price", "50");
        tapSays("btn_submit", "保存成功");
        phone.back();
        assertShows("[tv1] 王师傅", "[tv2] 0.00", "[tv3] 50.00", "[tv4] -50.00");
    }

    /** 张工头 in the worker ledger with day-work 300 (2 h overtime), day-work 200, contract 10 x 30 and a loan of 50. */
    private String statementOfZhang() throws Exception {
        signIn();
        String fuid = counterpart(WORKER, "张工头");
        record(fuid, "1", "startime", "2026-05-03", "price", "300", "overtime", "2", "content", "砌墙");
        record(fuid, "1", "startime", "2026-05-04", "price", "200");
        record(fuid, "2", "startime", "2026-05-01", "endtime", "2026-05-10", "square", "10", "price", "30");
        record(fuid, "3", "startime", "2026-05-05", "price", "50");
        phone.tap("charge_worker");
        onRow("张工头", "详情");
        assertScreen(ChargeWorkerDetailActivity.class);
        return fuid;
    }

    @Test
    public void statementShowsBalanceTotalsAndEveryRecord() throws Exception {
        statementOfZhang();
        assertShows("[tv_title] 与张工头工头明细");
        assertShows("[tv_total_price] 750.00", "[tv_total1] 应付总额 ￥800.00", "[tv_total2] 借支总额 ￥50.00",
                "[tv1] 加班工时：2", "[tv2] 点工天数：2");
        // Rows are expected newest start date first: 05-05, 05-04, 05-03, 05-01. A contract row
        // shows its start and end dates on two lines.
        assertShows("[tv1] 借支", "[tv2] 50.00", "[tv3] 2026-05-05", "[tv1] 点工", "[tv2] 200.00", "[tv3] 2026-05-04",
                "[tv1] 点工", "[tv2] 300.00", "[tv3] 2026-05-03", "[tv1] 包工", "[tv2] 300.00", "[tv3] 2026-05-01\n2026-05-10");
    }

    @Test
    public void editOneRecord() throws Exception {
        statementOfZhang();
        // The row is picked by its date text, which belongs to the 300 day-work only.
        onRow("2026-05-03", "修改");
        assertScreen(ChargeWorkerModifyActivity.class);
        // filled waits until the modify screen has loaded the record, and only then are the other
        // fields read.
        assertEquals("2026-05-03 300 2 砌墙", filled("tv_date") + " " + text("et_salary") + " " + text("et_overtime") + " " + text("et_content"));
        phone.type("et_salary", "350");
        tapSays("btn_submit", "修改成功");
        assertScreen(ChargeWorkerDetailActivity.class);
        // Raising 300 to 350 lifts wages to 850 and the balance to 800.
        assertShows("[tv_total_price] 800.00", "[tv_total1] 应付总额 ￥850.00");
        assertShows("[tv1] 点工", "[tv2] 350.00", "[tv3] 2026-05-03");
        phone.back();
        assertShows("[tv1] 张工头", "[tv2] 850.00", "[tv3] 50.00", "[tv4] 800.00");
    }

    @Test
    public void zeroOneRecord() throws Exception {
        statementOfZhang();
        onRow("2026-05-03", "清零");
        assertShows("[message] 是否确认清零？");
        tapSays("确定", "清零成功");
        assertShows("[tv1] 点工", "[tv2] 0.00", "[tv3] 2026-05-03");
        // Clearing the 300 day-work, which carries the 2 hours, drops wages to 500 and the balance
        // to 450. Overtime falls to 0 while the row itself stays, showing 0.00.
        assertShows("[tv_total_price] 450.00", "[tv_total1] 应付总额 ￥500.00", "[tv_total2] 借支总额 ￥50.00", "[tv1] 加班工时：0");
    }

    @Test
    public void deleteOneRecord() throws Exception {
        statementOfZhang();
        onRow("借支", "删除");
        assertShows("[message] 是否确认删除？");
        tapSays("确定", "删除成功");
        // With the loan gone, the balance equals total wages, 800.
        assertShows("[tv_total_price] 800.00", "[tv_total1] 应付总额 ￥800.00", "[tv_total2] 借支总额 ￥0.00");
        assertGone("[tv1] 借支\n");
        phone.back();
        assertShows("[tv1] 张工头", "[tv2] 800.00", "[tv3] 0.00", "[tv4] 800.00");
    }

    @Test
    public void settleEverythingWithACounterpart() throws Exception {
        statementOfZhang();
        // Back on the worker ledger, the whole counterpart is cleared from its row popup.
        phone.back();
        onRow("张工头", "清零");
        assertShows("[message] 是否确认清零？");
        phone.tap("确定");
        // Clearing a counterpart is expected to zero its row and the header totals.
        assertShows("[tv1] 0.00", "[] 总工钱(元)", "[tv2] 0.00", "[] 总借支(元)", "[tv3] 0.00");
        assertShows("[tv1] 张工头", "[tv2] 0.00", "[tv3] 0.00", "[tv4] 0.00");
    }

    @Test
    public void removeACounterpart() throws Exception {
        signIn();
        counterpart(FOREMAN, "王师傅");
        counterpart(FOREMAN, "赵师傅");
        phone.tap("charge_foreman");
        onRow("王师傅", "删除");
        assertShows("[message] 是否确认删除？");
        phone.tap("确定");
        assertGone("王师傅");
        assertShows("[tv1] 赵师傅");
    }

    @Test
    public void exportTheStatementAsASpreadsheet() throws Exception {
        String fuid = statementOfZhang();
        phone.tap("bt_save");
        String done = "下载成功，文件以保存到";
        // The success toast carries the saved file's path after its fixed prefix.
        await(() -> toast().startsWith(done));
        assertTrue(toast(), toast().startsWith(done));
        List<String> rows = new ArrayList<>();
        // The path is cut from the toast and opened as an .xls workbook.
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(toast().substring(done.length())))) {
            Sheet sheet = book.getSheetAt(0);
            // Each row is read as kind, date and the cell in column 4. A missing cell prints as
            // null.
            for (Row row : sheet) rows.add(row.getCell(0) + " " + row.getCell(1) + " " + row.getCell(4));
        }
        // Column 4 of the contract row holds its unit price, 30.0, not the 300 total. The closing
        // 结欠 row holds the 750 balance in column 1 and has no column 4 cell.
        assertTrue(rows.toString(), rows.containsAll(List.of("借支 2026-05-05 50.0", "点工 2026-05-04 200.0",
                "点工 2026-05-03 300.0", "包工 2026-05-01 30.0", "结欠 750.0 null")));
        // Removes the counterpart at the backend while the statement is still open, so the next
        // export has no data and is expected to fail.
        call("Record/relationDel", "fuid", fuid, "status", "1", "type", WORKER);
        tapSays("bt_save", "下载失败");
    }

    @Test
    public void foremanStatementAddsAndEditsThroughTheWorkerScreens() throws Exception {
        signIn();
        record(counterpart(FOREMAN, "王师傅"), "2", "startime", "2026-05-01", "endtime", "2026-05-10", "square", "10", "price", "30");
        phone.tap("charge_foreman");
        onRow("王师傅", "详情");
        assertScreen(ChargeForemanDetailActivity.class);
        assertShows("[tv_title] 与王师傅工人明细");
        // From a foreman statement, a row's 记工 opens the worker add screen.
        onRow("包工", "记工");
        assertScreen(ChargeWorkerAddActivity.class);
        pickToday("choose_date");
        phone.type("et_salary", "220");
        tapSays("btn_submit", "保存成功");
        phone.back();
        assertScreen(ChargeForemanDetailActivity.class);
        // 300 from the contract plus the new 220 day-work gives 520. The one day-work record
        // counts as 1 day.
        assertShows("[tv_total_price] 520.00", "[tv_total1] 应付总额 ￥520.00", "[tv_total2] 借支总额 ￥0.00", "[tv1] 加班工时：0", "[tv2] 点工天数：1");
        onRow("包工", "修改");
        assertScreen(ChargeWorkerModifyActivity.class);
        assertEquals("10 30", filled("et_square") + " " + text("et_price"));
        phone.type("et_price", "40");
        tapSays("btn_submit", "修改成功");
        assertScreen(ChargeForemanDetailActivity.class);
        // Raising the unit price from 30 to 40 gives 10 x 40 = 400, and the total becomes 400 +
        // 220 = 620.
        assertShows("[tv1] 包工", "[tv2] 400.00", "[tv3] 2026-05-01\n2026-05-10");
        assertShows("[tv_total_price] 620.00");
        phone.back();
        assertShows("[tv1] 王师傅", "[tv2] 620.00", "[tv3] 0.00", "[tv4] 620.00");
    }
}
