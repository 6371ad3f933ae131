package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 AppointmentFragment/Reservation2Fragment 打开的页面。
 */
public class SelectVoucherListFragment extends AceFragment {
}
