package direct.contact.demo.app.fragment;

import direct.contact.android.AceFragment;

/**
 * 由 SignInWallFragment 打开的页面。
 */
public class SignInWallSetting extends AceFragment {
}
