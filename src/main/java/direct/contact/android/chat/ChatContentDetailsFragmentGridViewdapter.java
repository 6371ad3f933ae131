package direct.contact.android.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import direct.contact.android.R;
import direct.contact.library.database_model.GroupMember;
import direct.contact.util.AceUtil;
import direct.contact.util.ImageLoaderManager;

import java.util.List;

/**
 * 聊天详情的成员格子。格子顺序：成员 0..size-1，然后按模式追加功能格：
 * <ul>
 * <li>0 删除模式：只有成员，每个成员右上角显示删除按钮，点它把该成员移出群；</li>
 * <li>1 群主：“+”邀请格 和 “-”进入删除模式格；</li>
 * <li>2 成员 / 单聊、3 无群主：只有“+”邀请格。</li>
 * </ul>
 * 功能格的点击由 ChatContentDetailsFragment 按 position 处理。
 */
public class ChatContentDetailsFragmentGridViewdapter extends BaseAdapter implements ChatDeleteMenberInterface {

    private static final int VIEW_MEMBER = 0;
    private static final int VIEW_FUNCTION = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupMember> mList;
    private int mMode;
    /** 会话的 msgKey（调用方给出，格子本身不用） */
    private String mMsgKey;
    private int mGroupId;

    public ChatContentDetailsFragmentGridViewdapter(Context context, List<GroupMember> list, int mode,
            String msgKey) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mMode = mode;
        this.mMsgKey = msgKey;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    /**
     * @param mode 0 删除模式，1 群主，2 成员，3 无群主
     */
    public void setisGroupOrCreator(int mode) {
        this.mMode = mode;
    }

    public void setList(List<GroupMember> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 删除成员成功后 AceUtil.ChatDeleteMenber 回调，lists 已去掉该成员
     */
    @Override
    public void setListAdapter(List<GroupMember> lists) {
        setList(lists);
    }

    public void clear() {
        mList = null;
        notifyDataSetChanged();
    }

    private int getMemberCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getCount() {
        int count = getMemberCount();
        if (mMode == 1) {
            return count + 2;
        } else if (mMode == 0) {
            return count;
        }
        return count + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < getMemberCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getMemberCount() ? VIEW_MEMBER : VIEW_FUNCTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_chatcontentmsg_infodetails_grid_item, null);
            holder = new HolderView();
            holder.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        if (position >= getMemberCount()) {
            // 功能格：第一个是邀请，第二个（仅群主）是删除
            holder.ivDelete.setVisibility(View.GONE);
            holder.tvName.setText("");
            if (position == getMemberCount()) {
                holder.ivPortrait.setImageResource(R.drawable.ic_chat_add_menber);
            } else {
                holder.ivPortrait.setImageResource(R.drawable.ic_chat_delete_menber);
            }
            return convertView;
        }

        final GroupMember member = mList.get(position);
        holder.tvName.setText(member.getGroupMemberName() != null ? member.getGroupMemberName() : "");
        if (AceUtil.judgeStr(member.getUserAvatar())) {
            holder.ivPortrait.setImageResource(R.drawable.ace_user);
        } else {
            ImageLoaderManager.displayOval(member.getUserAvatar(), holder.ivPortrait);
        }
        if (mMode == 0) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setImageResource(R.drawable.msg_delete_groupmember);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 自己不能删除，由 ChatDeleteMenber 提示
                    AceUtil.ChatDeleteMenber(ChatContentDetailsFragmentGridViewdapter.this, mContext, mList,
                            member, mGroupId);
                }
            });
        } else {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivDelete.setOnClickListener(null);
        }
        return convertView;
    }

    static class HolderView {
        ImageView ivPortrait, ivDelete;
        TextView tvName;
    }
}
