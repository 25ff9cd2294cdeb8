/*
 * Checks the rules under the bookkeeping screens through the same signed-in setup. The add-contact
 * form refuses an empty name, a wrong-length mobile and an existing name. Each record form names
 * its first empty field in form order. The modify screen shows only the fields of the record's
 * kind. A ledger or statement with no records shows zeros and an empty list.
 */
package com.velderel.buildinglife.charge;

import android.widget.ListView;

import com.velderel.buildinglife.ui.activity.ChargeAddContactActivity;
import com.velderel.buildinglife.ui.activity.ChargeForemanAddActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerAddActivity;
import com.velderel.buildinglife.ui.activity.ChargeWorkerModifyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the bookkeeping jobs rest on: form checks, the record kind choosing its editor, empty ledgers. */
public class ChargeRulesTest extends ChargeCase {

    /**
     * Submits the open record form and expects the given toast.
     */
    private void submitSays(String message) {
        tapSays("btn_submit", message);
    }

    @Test
    public void addContactRefusesAnEmptyNameAShortMobileAndADuplicate() throws Exception {
        signIn();
        counterpart(WORKER, "张工头");
        phone.tap("charge_worker");
        phone.tap("bt_add");
        tapSays("保存", "请输入姓名");
        phone.type("et_name", "张工头");
        phone.type("et_phone", "1391234");
        // A 7-digit mobile is refused for its length.
        tapSays("保存", "手机号码长度不正确");
        // With the mobile emptied, the length check passes, and the name that already exists is
        // refused instead.
        phone.type("et_phone", "");
        tapSays("保存", "该联系人已存在");
        assertScreen(ChargeAddContactActivity.class);
    }

    @Test
    public void recordFormsNameTheFirstMissingFieldInFormOrder() throws Exception {
        signIn();
        counterpart(WORKER, "张工头");
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_worker");
        onRow("张工头", "记工");
        assertScreen(ChargeWorkerAddActivity.class);
        // Each tab is checked on the same add screen, which is left with a loan form whose amount
        // is still empty.
        checkForms("记包工");
        phone.back();
        // Two backs leave the add screen and then the worker ledger.
        phone.back();
        phone.tap("charge_foreman");
        onRow("王师傅", "记工");
        assertScreen(ChargeForemanAddActivity.class);
        checkForms("记包公");
    }

    private void checkForms(String contractTab) {
        submitSays("请选择日期");
        pickToday("choose_date");
        // With a date picked, the day-work form's next missing field is the wage.
        submitSays("请输入工资");
        phone.tap(contractTab);
        // The contract form needs its own dates. The day-work date does not count toward them.
        submitSays("请选择开始日期");
        pickToday("choose_startime");
        submitSays("请选择结束日期");
        pickToday("choose_endtime");
        submitSays("请输入面积");
        phone.type("et_square", "10");
        // The area is typed but the unit price is not, so the price is named next.
        submitSays("请输入工程单价");
        phone.tap("记借支");
        // The loan form asks for a date again after the switch.
        submitSays("请选择日期");
        pickToday("choose_date");
        submitSays("请输入金额");
    }

    @Test
    public void eachRecordKindOpensItsOwnEditorFilledIn() throws Exception {
        signIn();
        String fuid = counterpart(FOREMAN, "王师傅");
        record(fuid, "1", "startime", "2026-05-03", "price", "200", "overtime", "1.5");
        record(fuid, "2", "startime", "2026-05-01", "endtime", "2026-05-10", "square", "12.5", "price", "30", "content", "二楼抹灰");
        record(fuid, "3", "startime", "2026-05-05", "price", "80");
        phone.tap("charge_foreman");
        onRow("王师傅", "详情");
        onRow("点工", "修改");
        assertScreen(ChargeWorkerModifyActivity.class);
        // Decimal values such as 1.5 are expected back exactly as they were recorded.
        assertEquals("2026-05-03 200 1.5", filled("tv_date") + " " + text("et_salary") + " " + text("et_overtime"));
        // The day-work editor has no area field.
        assertNull(phone.find("et_square"));
        phone.back();
        onRow("包工", "修改");
        assertEquals("2026-05-01 2026-05-10 12.5 30 二楼抹灰",
                filled("tv_startime") + " " + text("tv_endtime") + " " + text("et_square") + " " + text("et_price") + " " + text("et_content"));
        phone.back();
        onRow("借支", "修改");
        assertEquals("2026-05-05 80", filled("tv_date") + " " + text("et_price"));
        // The loan editor shows only a date and an amount.
        assertNull(phone.find("et_salary"));
        assertNull(phone.find("et_square"));
    }

    @Test
    public void emptyLedgersAndStatementsListNothingAndOweNothing() throws Exception {
        signIn();
        phone.tap("charge_worker");
        assertEquals(0, ((ListView) phone.find("lv")).getCount());
        // With no counterparts, the worker ledger header reads 0.00 for wages, loans and balance.
        assertEquals("0.00 0.00 0.00", text("tv1") + " " + text("tv2") + " " + text("tv3"));
        phone.back();
        counterpart(FOREMAN, "王师傅");
        phone.tap("charge_foreman");
        // A counterpart with no records leaves the foreman header at zero.
        assertShows("[tv1] 0.00", "[] 总工钱(元)", "[tv2] 0.00", "[] 总借支(元)", "[tv3] 0.00");
        onRow("王师傅", "详情");
        // Its statement shows zero totals, no overtime and no days.
        assertShows("[tv_total_price] 0.00", "[tv_total1] 应付总额 ￥0.00", "[tv_total2] 借支总额 ￥0.00", "[tv1] 加班工时：0", "[tv2] 点工天数：0");
        assertEquals(0, ((ListView) phone.find("lv")).getCount());
    }
}
