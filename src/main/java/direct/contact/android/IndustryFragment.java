package direct.contact.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import direct.contact.util.AceUtil;
import direct.contact.util.PreferenceSetting;

/**
 * 行业选择，ParentActivity 按 id 5003 打开（extra industryId 为当前行业）。
 * 选中后两种方式交回结果：RESULT_OK 的 extras name / industryid（startActivityForResult 的调用方读取），
 * 以及偏好 industryName / industryId（用 startActivity 打开、在 onStart 里读取的调用方）。
 */
public class IndustryFragment extends AceFragment {

    private ParentActivity mParent;
    private String[] industryNames;
    private int industryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ParentActivity) getActivity();
        // 下标与 AceUtil.getIndustry 的结果一致
        industryNames = getResources().getStringArray(R.array.array_industry_name);
        industryId = mParent.getIntent().getIntExtra("industryId", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ListView listView = new ListView(mParent);
        listView.setAdapter(new ArrayAdapter<String>(mParent,
                android.R.layout.simple_list_item_single_choice, industryNames));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 0 表示还没有选过行业
        if (industryId != 0) {
            listView.setItemChecked(AceUtil.getIndustry(industryId), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        return listView;
    }

    /**
     * 交回第 position 项的行业名称和行业 id，然后关闭页面。
     */
    private void choose(int position) {
        String name = industryNames[position];
        int id = getIndustryId(position);
        PreferenceSetting.setStringValues(mParent, "industryName", name);
        PreferenceSetting.setIntValues(mParent, "industryId", id);
        Intent data = new Intent();
        data.putExtra("name", name);
        data.putExtra("industryid", id);
        mParent.setResult(Activity.RESULT_OK, data);
        mParent.finish();
    }

    /**
     * AceUtil.getIndustry 的反查：行业 id 为 100~114，其中 104 与 109 的下标互换。
     */
    private static int getIndustryId(int position) {
        for (int id = 100; id <= 114; id++) {
            if (AceUtil.getIndustry(id) == position) {
                return id;
            }
        }
        return 100 + position;
    }
}
