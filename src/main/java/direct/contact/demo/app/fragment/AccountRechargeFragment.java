package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * ParentActivity 按 id 20014 打开的页面。
 */
public class AccountRechargeFragment extends AceFragment {
}
