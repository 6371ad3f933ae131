/*
 * Lets the user pick PNG or JPG images from the folders directly under the external storage DCIM
 * directory, at most eight at a time by clicking, and returns the chosen paths to the caller.
 * Paths already chosen arrive in the "selectList" extra. They seed the selection list and get
 * thumbnails in a preview strip. The grid adapter reads that same list object, so its checkmarks
 * follow the strip. A background task fills the grid's path list. Toggle clicks from the adapter
 * add or remove a path and its preview together. Tapping a preview opens AlbumActivity over the
 * current selection, and the finish button hands the selection back as the result.
 */
package direct.contact.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import direct.contact.entity.AcePhoto;
import direct.contact.util.ImageManager2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择图片界面
 */

public class MultiImageChooserActivity extends AllParentActivity implements
        View.OnClickListener {
    /**
     * The adapter holds this same list object, so onPostExecute refills it in place rather than
     * replacing it; onDestroy sets it to null.
     */
    private List<String> lists = new ArrayList<String>();// 存放本地文件夹图片路径集合
    /**
     * Kept in selection order, which is also the order of the previews in the strip; the adapter
     * reads it on every bind to set each toggle.
     */
    private List<String> selectLists = new ArrayList<String>();// 存放选中图片的路径
    private MultiImageChooserAdapter adapter;
    private GridView gv_photo;
    private ProgressBar pb_loader;// 加载图片进度条
    private TextView tv_notphoto;// 没有图片时的提示
    private LinearLayout ll_select_photo;// 存放预览图片的布局
    /**
     * Keys are exactly the selected paths, so a path's presence here is what removePath uses to
     * decide whether it is selected.
     */
    private HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();// 存放预览图片的集合
    private String cameraDir = "/DCIM/";// 文件夹路径
    private Button bt_add;// 完成按钮
    /**
     * Holds the index tagged onto the most recently created preview; only creatImageView writes
     * it.
     */
    int position = 0;// 最后添加的预览图片的下标

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_multiimage_chooser_main);
        // init must come first because creatImageView adds to ll_select_photo and the click
        // handling needs the adapter.
        init();

        ArrayList<String> array = getIntent().getStringArrayListExtra(
                "selectList");
        if (array != null && array.size() > 0) {
            // The paths are copied into selectLists before the passed list is cleared, so clearing
            // it does not empty the selection.
            selectLists.addAll(array);
            for (String path : array) {
                hashMap.put(path, creatImageView(path));
            }
            array.clear();
        }
        // Loading starts after the preselection is in place, so those paths show as checked once
        // the grid fills.
        getDCIMPhoto();
    }

    private void init() {
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_titlebar_left);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        TextView tvSave = (TextView) findViewById(R.id.tv_titlebar_name);
        tvSave.setText("选择照片");

        gv_photo = (GridView) findViewById(R.id.gv_photo);
        adapter = new MultiImageChooserAdapter(lists, selectLists, this);
        gv_photo.setAdapter(adapter);
        initListener();

        pb_loader = (ProgressBar) findViewById(R.id.pb_loader);

        ll_select_photo = (LinearLayout) findViewById(R.id.ll_select_photo);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);
        tv_notphoto = (TextView) findViewById(R.id.tv_notphoto);
    }

    private void initListener() {
        adapter.setOnItemClickListener(new MultiImageChooserAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(ToggleButton toggleBtn, boolean isCheck,
                                    int position, String path) {

                //一次最多只能选择8张
                if (selectLists.size() >= 8) {
                    // At the limit every click ends with the toggle unchecked: a path already
                    // selected is removed, so unchecking still works, while a new path is refused
                    // and the false result shows the toast. With eight chosen, tapping a ninth
                    // image shows the toast; tapping one of the eight drops the count to seven.
                    toggleBtn.setChecked(false);//取消选中
                    if (!removePath(path)) {

                        Toast.makeText(MultiImageChooserActivity.this, "一次最多只能选择8张", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 选中
                    if (isCheck) {
                        // Below the limit a check creates the preview, records it and the path,
                        // and relabels the button, e.g. "已选择(3/8)" after the third pick.
                        ImageView image = creatImageView(path);
                        hashMap.put(path, image);
                        selectLists.add(path);
                        bt_add.setText("已选择(" + selectLists.size() + "/8)");
                    } else {

                        // If the path has no preview, removePath changes nothing.
                        removePath(path);
                    }
                }
            }
        });
    }

    /**
     * 移除预览&&返回是否已经移除
     *
     * @param path
     * @return
     */
    private boolean removePath(String path) {
        // Detaching the view, dropping the map entry and removing from the list happen together,
        // so strip, map and list stay consistent; the label is then rebuilt from the new list
        // size.
        boolean state = false;
        if (hashMap.containsKey(path)) {
            ImageView image = hashMap.get(path);
            ll_select_photo.removeView(image);
            hashMap.remove(path);
            removeOneData(selectLists, path);
            bt_add.setText("已选择(" + selectLists.size() + "/8)");
            state = true;
        }
        return state;
    }

    /**
     * 移除一个数据
     *
     * @param list
     * @param path
     */
    private void removeOneData(List<String> list, String path) {
        // Stops at the first match, so only one entry is removed even if a path occurs twice.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * 创建IV预览
     *
     * @param path
     */
    private ImageView creatImageView(String path) {
        // The preview is appended to the strip at once, so the order of calls decides its place in
        // the strip.
        final ImageView image = new ImageView(this);
        image.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
        image.setPadding(30, 0, 0, 2);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The thumbnail is requested at 100×100 with the crow_file placeholder; onDestroy builds
        // its cache keys from these same sizes.
        ImageManager2.from(this).displayImage(image, path, R.drawable.crow_file, 100, 100);
        ll_select_photo.addView(image);

        // The new view is always the last child, so its index is count - 1. The tag keeps that
        // index, which goes stale when an earlier preview is removed, so a click hands AlbumActivity
        // the view's current index as "position".
        int count = ll_select_photo.getChildCount();
        if (count > 0) {
            position = count - 1;
        }
        image.setTag(position);

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 用于图片集传递的数据
                ParentActivity.photos = new ArrayList<AcePhoto>();
                // The shared photo list is rebuilt when the preview is tapped, so the album sees
                // removals made after this preview was created.
                for (int i = 0; i < selectLists.size(); i++) {
                    ParentActivity.photos.add(new AcePhoto(selectLists.get(i)));
                }
                // 点击预览图片
                Intent intent = new Intent(MultiImageChooserActivity.this,
                        AlbumActivity.class);
                intent.putExtra("position", ll_select_photo.indexOfChild(image));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        return image;
    }

    /**
     * 根据文件夹路径设置得到对应图片集合
     */
    private void getDCIMPhoto() {
        // Reads the folders off the main thread, with the progress bar shown before and hidden
        // after.
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pb_loader.setVisibility(View.VISIBLE);
            }

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return (ArrayList<String>) getDate();
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // onDestroy sets lists to null, so a task that finishes after the activity is gone
                // stops here and leaves the views alone.
                if (lists == null) {
                    return;
                }
                pb_loader.setVisibility(View.GONE);
                // An empty result keeps the old grid contents and shows the no-photo hint instead.
                if (result != null && result.size() > 0) {
                    lists.clear();
                    lists.addAll(result);
                    result.clear();
                } else {
                    tv_notphoto.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Scans only the direct subfolders of DCIM. Plain files there return null from listFiles and
     * are skipped, and so are entries whose names begin with a dot. For each folder the PNG paths
     * come before the JPG paths, and the suffix match is case-sensitive, so ".JPG" files are not
     * listed. For example, DCIM/Camera holding a.jpg and b.png yields .../b.png and then
     * .../a.jpg.
     */
    private List<String> getDate() {
        File file;
        List<String> listF = new ArrayList<String>();
        file = new File(Environment.getExternalStorageDirectory() + cameraDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                // 区分后缀
                for (File pictureFile : files) {
                    if (!pictureFile.getName().substring(0, 1).equals(".")) {
                        File[] filsP = pictureFile
                                .listFiles(new MyFileNameFilter(".png"));
                        // 不是文件夹时为null
                        if (filsP != null) {
                            for (File f : filsP) {
                                listF.add(f.getPath());
                            }
                        }
                        filsP = pictureFile
                                .listFiles(new MyFileNameFilter(".jpg"));
                        if (filsP != null) {
                            for (File f : filsP) {
                                listF.add(f.getPath());
                            }
                        }
                    }
                }
            }
        }
        return listF;
    }


    /**
     * 判断文件后缀
     */
    class MyFileNameFilter implements FilenameFilter {
        /**
         * The suffix a name must end with, such as ".png".
         */
        private String type;

        @Override
        public boolean accept(File dir, String filename) {

            return (filename.endsWith(type));// 判断文件后缀
        }

        public MyFileNameFilter(String type) {
            this.type = type;
        }
    }

    @Override
    public void onClick(View v) {
        // The finish button returns the selection; the title-bar back control returns without it.
        switch (v.getId()) {
            case R.id.bt_add:
                closeActivity(selectLists);
                break;
            case R.id.ll_titlebar_left:
                closeActivity(null);
                break;
            default:
                break;
        }
    }

    /**
     * Both ways out report RESULT_OK with "finish" true; only the finish button adds "selectList",
     * so a caller can tell a cancel by that missing extra.
     */
    private void closeActivity(List<String> date) {
        Intent i = new Intent();
        i.putExtra("finish", true);
        if (date != null) {
            i.putStringArrayListExtra("selectList", (ArrayList<String>) date);
        }

        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (hashMap != null) {
            hashMap.clear();
            hashMap = null;
        }

        if (lists != null) {
            for (String path : lists) {
                // The key appends both sizes to the path as text, so "/a.jpg" becomes
                // "/a.jpg100100", matching the 100×100 request in creatImageView.
                ImageManager2.from(this).removeImageCache(path + 100 + 100);
            }
            lists.clear();
            lists = null;
        }
        if (selectLists != null) {

            for (String path : selectLists) {
                ImageManager2.from(this).removeImageCache(path + 100 + 100);
            }
            selectLists.clear();
            selectLists = null;
        }
        // Stops the image manager only after the cache entries are removed.
        ImageManager2.from(this).stop();
    }
}
