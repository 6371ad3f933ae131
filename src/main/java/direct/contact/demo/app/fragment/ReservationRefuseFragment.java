package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 Reservation2Fragment 打开的页面。
 */
public class ReservationRefuseFragment extends AceFragment {
}
