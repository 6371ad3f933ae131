/*
 * Backs the chooser grid: each cell shows a 100×100 thumbnail of one path and a toggle whose
 * checked state is rebuilt from the shared selection list each time the cell is bound. All toggle
 * clicks come to this adapter. It finds the path from the position stored in the toggle's tag and
 * passes it, with the new checked state, to the registered listener. The adapter itself never
 * changes the selection; the listener does that.
 */
package direct.contact.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import direct.contact.util.ImageManager2;

import java.util.List;

public class MultiImageChooserAdapter extends AceAdapter implements View.OnClickListener {
    /**
     * Both lists are the caller's objects, not copies, so changes appear after
     * notifyDataSetChanged.
     */
    private List<String> lists;
    private List<String> selectLists;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;

    public MultiImageChooserAdapter(List<String> lists,
                                    List<String> selectLists, Context mContext) {
        this.lists = lists;
        this.selectLists = selectLists;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView vederView = null;
        // Recycled cells reuse their holder; the tag and checked state are set again on every
        // bind, so a reused toggle does not keep another row's state.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.activity_multiimage_chooser_item, null);
            vederView = new HolderView(convertView);
            convertView.setTag(vederView);
        } else {
            vederView = (HolderView) convertView.getTag();
        }

        String path = lists.get(position);
        // The tag carries the row index that onClick uses to look the path back up.
        vederView.togglebtn.setTag(position);

        if (inIsSelectList(path)) {
            vederView.togglebtn.setChecked(true);
        } else {
            vederView.togglebtn.setChecked(false);
        }
        vederView.togglebtn.setOnClickListener(this);

        ImageManager2.from(mContext).displayImage(vederView.image, path, R.drawable.crow_file, 100, 100);
        return convertView;
    }

    private boolean inIsSelectList(String path) {
        boolean result = false;
        // Checked means the path is in the shared list, compared by string equality.
        for (String str : selectLists) {
            if (str.equals(path)) {
                result = true;
                break;
            }
        }
        return result;
    }

    class HolderView {
        ImageView image;
        ToggleButton togglebtn;

        HolderView(View v) {
            image = (ImageView) v.findViewById(R.id.image);
            togglebtn = (ToggleButton) v.findViewById(R.id.togglebtn);
        }
    }


    @Override
    public <T> void setData(List<T> data) {
    }

    interface OnItemClickListener {
        void OnItemClick(ToggleButton toggleBtn, boolean isCheck, int position, String path);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ToggleButton) {
            ToggleButton toggleBtn = (ToggleButton) v;
            // A ToggleButton flips its state before its click listener runs, so isChecked here is
            // the new state.
            int position = (Integer) toggleBtn.getTag();
            if (lists != null && (listener != null)) {
                // Checks that the tagged index is still inside the current list before reading it.
                if (position < lists.size()) {
                    listener.OnItemClick(toggleBtn, toggleBtn.isChecked(), position, lists.get(position));
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }
}
