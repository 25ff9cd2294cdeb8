package com.velderel.buildinglife.publish;

import android.view.View;
import android.widget.GridView;

import com.velderel.buildinglife.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the publishing jobs rest on: each form's checks in order, the phone rule, conversions, picker results. */
public class PublishRulesTest extends PublishCase {
    /**
     * A signed-out user tapping the add button is taken to the login screen, not to a form.
     */
    @Test
    public void homePlusAsksASignedOutUserToSignIn() {
        launch();
        phone.tap("fab");
        assertEquals("LoginAndRegisterActivity", screen());
    }

    @Test
    public void teamSeeksWorkersChecksInOrderAndSendsNegotiableAsZero() {
        signIn();
        openPublish("队找人");
        // crafts come back in list order; a second tap unticks
        step("请选择工种", () -> pick("choose_craft", "瓦工", "钢筋工", "木工", "瓦工"));
        // Picking 瓦工, 钢筋工, 木工, 瓦工 ticks 瓦工 and then unticks it, so only 钢筋工,木工 remain, in list
        // order.
        assertTrue(phone.texts(), shows("[tv_craft] 钢筋工,木工"));
        step("请输入人数", () -> phone.type("et_person_number", "3"));
        step("请输入年龄", () -> phone.type("et_age1", "18"));
        step("请输入年龄", () -> phone.type("et_age2", "50"));
        step("请选择工资待遇", () -> pick("choose_salary", "面议"));
        step("请选择地区", this::area);
        // the map returns nothing for a plain tap, nor on back
        phone.tap("location");
        phone.tap("map_view");
        phone.back();
        step("请输入详细地址", () -> phone.type("et_detail_address", "中山路1号"));
        step("请选择权限", () -> phone.tap("rb_authentication"));
        step("请输入联系人", () -> phone.type("et_username", "周工"));
        // The empty phone fails first. After that, 0571-1234567-12345 gets the format message,
        // while 0571-12345678-12 is accepted.
        step("请输入联系电话", () -> phone.type("et_mobile", "0571-1234567-12345"));
        step("联系电话格式有误", () -> phone.type("et_mobile", "0571-12345678-12"));
        assertEquals("发布成功", submit());
        myPublish();
        assertTrue(phone.texts(), shows("招钢筋工,木工3名") && shows("[tv_content] 面议"));
    }

    @Test
    public void projectSeeksTeamChecksInOrderAndSendsZeroPriceAsZero() {
        signIn();
        openPublish("活找队");
        step("请选择地区", () -> pick("choose_area", "北京市", "海淀区"));
        assertTrue(phone.texts(), shows("[tv_choose_area] 北京市海淀区"));
        step("请选择工种", () -> pick("choose_craft", "油漆工"));
        step("请选择项目类型", () -> pick("project_type", "装饰装修"));
        step("请输入工程总价", () -> phone.type("et_salary", "99999999999"));
        step("请输入详细地址", () -> phone.type("et_detail_address", "中关村1号"));
        step("请选择权限", () -> phone.tap("rb_all"));
        step("请输入联系人", () -> phone.type("et_username", "吴总"));
        step("请输入联系电话", () -> phone.type("et_mobile", "123456"));
        step("联系电话格式有误", () -> phone.type("et_mobile", "12345678"));
        step("请输入正确的工程总价", () -> phone.type("et_salary", "0"));
        assertEquals("发布成功", submit());
        myPublish();
        assertTrue(phone.texts(), shows("海淀区装饰装修项目找油漆工队伍") && shows("工程总价：0 万"));
    }

    @Test
    public void teamSeeksWorkChecksInOrderAndTheFormOfThePhone() {
        signIn();
        openPublish("队找活");
        step("请选择工种", () -> pick("choose_craft", "防水工"));
        step("请输入人数", () -> phone.type("et_person_number", "6"));
        step("请选择地区", this::area);
        step("请选择权限", () -> phone.tap("rb_all"));
        step("请输入联系人", () -> phone.type("et_username", "郑班长"));
        assertEquals("请输入联系电话", submit());
        for (String bad : new String[]{"1380013800", "138001380001", "0571-123456", "12345678-12345", "1380013800a"}) {
            phone.type("et_mobile", bad);
            assertEquals(bad, "联系电话格式有误", submit());
        }
        phone.type("et_mobile", "13800138000");
        assertEquals("发布成功", submit());
    }

    @Test
    public void auxiliaryChecksInOrderUpToTheLicence() {
        signIn();
        openPublish("辅材信息");
        step("请输入企业名称", () -> phone.type("et_name", "建材厂"));
        step("请选择地区", this::area);
        step("请选择服务范围", () -> pick("choose_service", "水泥"));
        step("请输入详细地址", () -> phone.type("et_detail_address", "工业园1号"));
        step("请选择权限", () -> phone.tap("rb_all"));
        step("请输入联系人", () -> phone.type("et_username", "冯厂长"));
        step("请输入联系电话", () -> phone.type("et_mobile", "0571-88888888"));
        step("请上传营业执照", () -> galleryPicture("business_licence_add", RED));
        assertEquals("发布成功", submit());
        openPublish("辅材信息");
        // The second page of the same form has its own first check, the shop name.
        phone.swipe("viewPager");
        assertEquals("请输入店铺名称", submit());
    }

    @Test
    public void equipmentChecksInOrderAndTakesNinePhotosAtMost() {
        signIn();
        openPublish("设备出租");
        step("请输入物主名称", () -> phone.type("et_owner", "陈老板"));
        step("请选择设备类型", () -> pick("choose_device", "塔吊"));
        step("请输入设备数量", () -> phone.type("et_device_number", "1"));
        step("请选择地区", this::area);
        step("请输入设备规格型号", () -> phone.type("et_standard", "QTZ80"));
        step("请输入详细地址", () -> phone.type("et_detail_address", "港口路3号"));
        step("请选择有无司机", () -> phone.tap("rb_no"));
        step("请选择权限", () -> phone.tap("rb_all"));
        step("请输入联系人", () -> phone.type("et_username", "陈老板"));
        step("请输入联系电话", () -> phone.type("et_mobile", "1234567"));
        GridView grid = (GridView) phone.find("gv1");
        // Nine alternating pictures fill the grid. The ninth tile then shows a delete mark,
        // meaning it is a picture, not the add tile.
        for (int i = 0; i < 9; i++) galleryPicture("pic", i % 2 == 0 ? RED : BLUE);
        assertEquals(9, grid.getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.delete).getVisibility()); // no add tile
        // Deleting the first picture frees a slot, so tile eight turns back into the add tile and
        // one more picture fits.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        phone.settle(300);
        assertEquals(View.INVISIBLE, grid.getChildAt(8).findViewById(R.id.delete).getVisibility()); // the add tile is back
        galleryPicture("pic", RED);
        assertEquals("发布成功", submit());
        myPublish();
        // Editing the published row reloads all nine pictures into the grid.
        row("塔吊出租1台", "tv_edit");
        phone.settle(1500);
        grid = (GridView) phone.find("gv1");
        assertEquals(9, grid.getCount());
        assertEquals(View.VISIBLE, grid.getChildAt(8).findViewById(R.id.delete).getVisibility()); // pic0..pic8 came back
    }

    @Test
    public void editsOfEquipmentAskTheOwnerAgainAndOfAuxiliaryGoToReview() {
        signIn();
        String n = own();
        // Two records are seeded, and each carries n so its row can be found by text: equipment
        // with a driver, and an auxiliary shop.
        seed("status", "1", "owner", "恒通", "deviceid", "102", "num", n, "model", "ZL50", "driver", "1");
        seed("status", "5", "ptype", "0", "shopname", "厂" + n, "alcorid", "303");
        myPublish();
        row("装载机出租" + n + "台", "tv_edit");
        // The seeded driver value shows as the yes option checked.
        assertTrue(((android.widget.RadioButton) phone.find("rb_yes")).isChecked());
        // The edit form asks for the owner name even though the record was seeded with one.
        assertEquals("请输入物主名称", submit());
        phone.type("et_owner", "恒通");
        phone.type("et_standard", "ZL60");
        assertEquals("修改成功", submit());
        assertEquals("MyPublishActivity", screen());
        row("厂" + n, "tv_edit");
        phone.type("et_name", "新厂" + n);
        // An auxiliary edit is not applied at once; the form reports it as sent for review.
        assertEquals("已提交修改，客服正在审核中。", submit());
        assertEquals(2, list().getCount());
        phone.back();
        myPublish();
        // Both edits show in the list after returning to it.
        assertTrue(phone.texts(), shows("新厂" + n) && shows("型号：ZL60"));
    }
}
