package direct.contact.demo.app.adapter;

import android.content.Context;

import direct.contact.android.find.FindPeopleAdapter;
import direct.contact.entity.AceUser;

import java.util.List;

/**
 * 搜索结果里的人：和附近的人同样的行（头像、名字、性别、行业、公司、标签、WOM、距离）。
 * 列表按引用显示，调用方改了列表后 notifyDataSetChanged 或 setData 即可。
 */
public class SearchNewPeopleAdapter extends FindPeopleAdapter {

    /**
     * @param type 0 不显示在线状态（调用方只传 0），1 显示
     */
    public SearchNewPeopleAdapter(Context context, List<AceUser> data, int type) {
        super(context, data, type);
    }
}
