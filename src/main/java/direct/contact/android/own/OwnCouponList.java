package direct.contact.android.own;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 10006（优惠卷列表）打开的页面。
 */
public class OwnCouponList extends AceFragment {
}
