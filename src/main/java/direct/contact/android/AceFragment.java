package direct.contact.android;

import android.support.v4.app.Fragment;

/**
 * 所有碎片的基类（support-v4 Fragment）
 */
public class AceFragment extends Fragment {
}
