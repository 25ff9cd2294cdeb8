package com.velderel.buildinglife.ui.fragment.publish_auxiliary;

import com.velderel.buildinglife.R;

/**
 * 发布-辅材信息-商家. The vender form with ptype "1", a shop name, and the ID card front and back
 * as optional terracepic2 and terracepic3 (as EditPublishFourBusinessActivity sends them).
 */
public class FragmentBusiness extends FragmentVender {

    public FragmentBusiness() {
        ptype = "1";
        nameHint = "请输入店铺名称";
        slots = new int[][]{{R.id.business_licence, R.id.business_licence_add},
                {R.id.idcard_z, R.id.idcard_z_add}, {R.id.idcard_f, R.id.idcard_f_add}};
    }
}
