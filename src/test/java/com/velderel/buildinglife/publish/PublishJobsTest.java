/*
 * Runs each publishing flow through the UI after a fresh sign-in, filling forms with typed text,
 * pickers and picture answers from PublishCase. Each test then checks the toast and where the item
 * shows up: the home lists, My publish rows, edit screens and detail screens. Tests that need
 * items already present seed them straight to the backend with seed, titling them with own()
 * counts so they differ from other tests' items.
 */
package com.velderel.buildinglife.publish;

import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The publishing jobs, each from the start on typed input. */
public class PublishJobsTest extends PublishCase {
    @Test
    public void teamSeeksWorkersFromHomePlusIsInHomeListAndMyPublish() {
        signIn();
        openPublish("队找人");
        pick("choose_craft", "钢筋工", "木工");
        phone.type("et_person_number", "5");
        phone.type("et_age1", "20");
        phone.type("et_age2", "45");
        pick("choose_salary", "200-300");
        area();
        // The location picker writes its place into et_detail_address, as the assertion below
        // checks.
        pick("location", "故宫博物院");
        contact("张工", "13800138000");
        phone.type("et_content", "需要有经验的");
        String s = phone.texts();
        assertTrue(s, s.contains("[tv_craft] 钢筋工,木工") && s.contains("[tv_salary] 200-300")
                && s.contains("[tv_choose_area] 广东省广州市天河区") && s.contains("[field et_detail_address] 故宫博物院"));
        assertEquals("发布成功", submit());
        assertEquals("MainActivity", screen());
        phone.tap("tv_one");
        phone.settle(1500);
        // Chosen crafts join with a comma, so two crafts and 5 people give the title 招钢筋工,木工5名.
        assertTrue(phone.texts(), shows("招钢筋工,木工5名"));
        phone.tap("tab_myself");
        phone.tap("我的发布");
        phone.settle(1500);
        assertTrue(phone.texts(), shows("招钢筋工,木工5名"));
    }

    @Test
    public void projectSeeksTeamFromMyPublishPlusPricedInWan() {
        signIn();
        myPublish();
        phone.tap("add_publish");
        phone.tap("活找队");
        // Beijing has no city level, so its area takes only two picks.
        pick("choose_area", "北京市", "朝阳区");
        pick("choose_craft", "瓦工");
        pick("project_type", "厂房");
        // The amount is entered in units of ten thousand and later shown as 工程总价：35 万.
        phone.type("et_salary", "35");
        phone.type("et_detail_address", "建国路1号");
        contact("李经理", "010-12345678");
        assertEquals("发布成功", submit());
        // Publishing returns to the screen it started from; backing out and reopening reloads the
        // list.
        assertEquals("MyPublishActivity", screen());
        phone.back();
        myPublish();
        String s = phone.texts();
        assertTrue(s, s.contains("朝阳区厂房项目找瓦工队伍") && s.contains("工程总价：35 万"));
    }

    @Test
    public void teamSeeksWorkFromHomePlus() {
        signIn();
        openPublish("队找活");
        pick("choose_craft", "焊工", "杂工");
        phone.type("et_person_number", "8");
        area();
        contact("王班长", "13900001111");
        assertEquals("发布成功", submit());
        myPublish();
        assertTrue(phone.texts(), shows("焊工,杂工队伍8人找活"));
    }

    @Test
    public void auxiliaryAsVendorAndAsBusinessWithLicenceAndCasePictures() {
        signIn();
        openPublish("辅材信息");
        phone.type("et_name", "宏达建材厂");
        area();
        pick("choose_service", "钢材");
        phone.type("et_detail_address", "工业园8号");
        contact("赵厂长", "13700001111");
        // The vendor form takes a licence from the gallery and a case picture from the camera.
        galleryPicture("business_licence_add", RED);
        cameraPicture("pic", BLUE);
        assertEquals("发布成功", submit());
        openPublish("辅材信息");
        // Swipes to the second form, which the later edit title names 商家.
        phone.swipe("viewPager");
        phone.type("et_name", "顺发五金店");
        area();
        pick("choose_service", "电线电缆");
        phone.type("et_detail_address", "五金街2号");
        contact("钱老板", "13700002222");
        // The business form refuses to submit until a licence picture is added.
        assertEquals("请上传营业执照", submit());
        cameraPicture("business_licence_add", RED);
        galleryPicture("idcard_z_add", BLUE);
        assertEquals("发布成功", submit());
        myPublish();
        row("宏达建材厂", "tv_edit");
        assertTrue(phone.texts(), shows("[tv_title] 编辑-辅材信息-厂家"));
        assertTrue(phone.texts(), shows("[tv_service] 钢材"));
        // One case picture plus the "+" cell gives 2.
        assertEquals(2, ((android.widget.GridView) phone.find("gv1")).getCount()); // the case picture and "+"
        phone.back();
        row("顺发五金店", "tv_edit");
        assertTrue(phone.texts(), shows("[tv_title] 编辑-辅材信息-商家"));
        assertTrue(phone.texts(), shows("[tv_service] 电线电缆"));
    }

    @Test
    public void equipmentRentalWithPhotos() {
        signIn();
        openPublish("设备出租");
        phone.type("et_owner", "恒通租赁");
        pick("choose_device", "挖掘机");
        phone.type("et_device_number", "2");
        area();
        phone.type("et_standard", "SY215C");
        phone.type("et_detail_address", "机场路9号");
        phone.tap("rb_yes");
        contact("孙师傅", "13600001111");
        galleryPicture("pic", RED);
        cameraPicture("pic", BLUE);
        // Two photos plus the "+" cell gives 3, the same count the edit screen must show after
        // reloading.
        assertEquals(3, ((android.widget.GridView) phone.find("gv1")).getCount());
        assertEquals("发布成功", submit());
        myPublish();
        assertTrue(phone.texts(), shows("挖掘机出租2台"));
        row("挖掘机出租2台", "tv_edit");
        phone.settle(1500);
        assertEquals(3, ((android.widget.GridView) phone.find("gv1")).getCount());
    }

    @Test
    public void myPublishListsMyItemsOfEveryCategoryEachWithItsEditAndDetailScreen() {
        signIn();
        String n = own();
        // Six seeds cover statuses 4, 2, 3 and 1, plus both ptype values of status 5.
        seed("status", "4", "craftid", "1", "num", n, "age1", "20", "age2", "40", "price", "200-300");
        seed("status", "2", "craftid", "3", "moldid", "203", "price", "500000");
        seed("status", "3", "craftid", "7", "num", n);
        seed("status", "1", "owner", "恒通", "deviceid", "101", "num", n, "model", "M1", "driver", "0");
        seed("status", "5", "ptype", "0", "shopname", "厂" + n, "alcorid", "301");
        seed("status", "5", "ptype", "1", "shopname", "店" + n, "alcorid", "401");
        myPublish();
        assertEquals(phone.texts(), 6, list().getCount());
        assertTrue(phone.texts(), shows("[tv_edit]") && shows("[tv_delete]"));
        String ok = "修改成功", review = "已提交修改，客服正在审核中。";
        // Columns: row title, edit screen title, detail screen, and the toast for resubmitting
        // unchanged; materials go to review, and equipment is refused because its owner field
        // comes back empty.
        String[][] rows = {{"招钢筋工" + n + "名", "编辑-队找人", "PublishedOneActivity", ok},
                {"广州市厂房项目找瓦工队伍", "编辑-活找队", "PublishedTwoActivity", ok},
                {"焊工队伍" + n + "人找活", "编辑-队找活", "PublishedThreeActivity", ok},
                {"挖掘机出租" + n + "台", "编辑-设备出租", "PublishedFiveActivity", "请输入物主名称"},
                {"厂" + n, "编辑-辅材信息-厂家", "PublishedFourActivity", review},
                {"店" + n, "编辑-辅材信息-商家", "PublishedFourActivity", review}};
        for (String[] r : rows) {
            row(r[0], "tv_edit");
            assertTrue(phone.texts(), shows("[tv_title] " + r[1]));
            // The seeded price 500000 is shown as 50, in units of ten thousand.
            if (r[1].equals("编辑-活找队")) assertTrue(phone.texts(), shows("[field et_salary] 50"));
            // saved unchanged (the equipment's owner is not filled in again)
            assertEquals(r[3], submit());
            // A refused save leaves the edit screen open, so back returns to the list.
            if (r[3].startsWith("请")) phone.back();
            assertEquals("MyPublishActivity", screen());
            row(r[0], "row");
            assertEquals(r[2], screen());
            phone.back();
        }
        // Saving edits added no items; the list still holds six.
        assertEquals(6, list().getCount());
    }

    @Test
    public void editingAnItemChangesItInPlace() {
        signIn();
        // Two own() calls give two distinct counts, so the changed title differs from the seeded
        // one.
        String n = own(), m = own();
        seed("status", "4", "craftid", "1", "num", n, "age1", "20", "age2", "40", "price", "200-300", "content", "要熟手");
        myPublish();
        row("招钢筋工" + n + "名", "tv_edit");
        assertEquals("EditPublishOneActivity", screen());
        for (String shown : new String[]{"[tv_craft] 钢筋工", "[field et_person_number] " + n, "[field et_age1] 20",
                "[field et_age2] 40", "[tv_salary] 200-300", "[tv_choose_area] 广东省广州市", "[field et_detail_address] 中山路1号",
                "[field et_username] 老周", "[field et_mobile] 13800000001", "[field et_content] 要熟手"}) {
            assertTrue(shown + " in\n" + phone.texts(), shows(shown));
        }
        assertTrue(((android.widget.RadioButton) phone.find("rb_all")).isChecked());
        phone.type("et_person_number", m);
        pick("choose_salary", "300-400");
        assertEquals("修改成功", submit());
        assertEquals("MyPublishActivity", screen());
        // The edit changed the single item in place rather than adding a new one.
        assertEquals(1, list().getCount());
        row("招钢筋工" + m + "名", "row");
        // The detail screen shows the new head count and salary.
        assertTrue(phone.texts(), shows(m + " 人") && shows("300-400 / 天"));
    }

    @Test
    public void deletingOneByItsRowAndSeveralAfterALongPress() {
        signIn();
        String[] t = new String[3];
        for (int i = 0; i < 3; i++) {
            String n = own();
            seed("status", "3", "craftid", "7", "num", n);
            t[i] = "焊工队伍" + n + "人找活";
        }
        myPublish();
        // The row's own delete button asks for confirmation before removing one item.
        row(t[0], "tv_delete");
        assertTrue(phone.texts(), shows("是否确认删除所选内容？"));
        phone.tap("确定");
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(2, list().getCount());
        // The long press only starts choosing, so delete first asks for a choice.
        row(t[1], "long");
        phone.tap("iv_delete");
        assertEquals("请选择要删除的发布记录", toast());
        // In choosing mode a row tap chooses the row instead of opening it.
        row(t[1], "row");
        row(t[2], "row");
        ShadowToast.reset();
        phone.tap("iv_delete");
        phone.tap("确定");
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(0, list().getCount());
        phone.back();
        phone.tap("tab_home");
        // The deleted items must also be gone from the home list that tv_three shows.
        phone.tap("tv_three");
        phone.settle(1500);
        for (String title : t) assertFalse(phone.texts(), shows(title));
    }
}
