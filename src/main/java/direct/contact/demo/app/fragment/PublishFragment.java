/*
 * Builds the form for publishing a new requirement or editing an existing one. The form holds the
 * question text, a reward, a field of interest, an urgency level and up to nine photos. Photos
 * come from the gallery or the camera and arrive in onActivityResult, either directly or through
 * pictureload when the parent activity forwards them. Each photo is compressed, base64-encoded and
 * kept in three parallel lists. Tapping the title-bar button runs checkInfo and then publish,
 * which posts one JSON object to the save-or-update endpoint. The fragment shares state with
 * ParentActivity: it reads the requirement to edit from object, drives its title bar and loader,
 * and sets flag after a successful edit.
 */
package direct.contact.demo.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.AceVerticalDialog;
import direct.contact.android.NoScrollGridView;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.demo.app.activity.FieldChooseActivity;
import direct.contact.demo.app.adapter.PhotoSelectAdapter;
import direct.contact.demo.model.Requirement;
import direct.contact.entity.FieldInfo;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.Base64;
import direct.contact.util.HttpHelper;
import direct.contact.util.HttpUtil;
import direct.contact.util.InterfaceUtil;
import direct.contact.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishFragment extends AceFragment implements View.OnClickListener, InterfaceUtil.InPictureLoad {

    /**
     * Root view inflated in onCreateView, which initView searches for child widgets; onClick's
     * parameter of the same name shadows it.
     */
    private View v;
    private EditText etMoney, input;
    private TextView tvExpireDate;
    private RelativeLayout rlExpireDate;
    private NoScrollGridView gvPhoto;
    /**
     * When true, the next loaded image replaces the photo at photoPosition instead of being
     * appended.
     */
    private boolean isUpdatePhoto = false;
    /**
     * Grid position of the tapped photo, which indexes sharePhotos directly and photoStrings and
     * fileNames at one less.
     */
    private int photoPosition = 0;
    private PhotoSelectAdapter adapter;
    /**
     * Grid contents whose index 0 is always the null add tile, so real photos start at 1;
     * photoStrings and fileNames hold one entry per real photo in the same order.
     */
    private List<Drawable> sharePhotos = new ArrayList<Drawable>();
    private List<String> photoStrings = new ArrayList<String>();
    private List<String> fileNames = new ArrayList<String>();
    /**
     * Bytes of the most recently compressed image, written by loadPhotoBytes and read by
     * loadBase64String and onActivityResult.
     */
    private byte[] photoBytes;
    private String imageData;// 本次上传图片的base64字符串
    private String title;
    private ParentActivity mParent;
    private InputMethodManager imm;
    private int type = 0;// 紧急程度，默认0是正常，1是紧急
    /**
     * Requirement being edited, taken from the parent's object; null means a new publication, and
     * that choice changes the button text, the id parameter, picture merging and the photo limit.
     */
    private Requirement r;
    /**
     * favFields holds comma-separated field ids and favFieldsText the matching comma-separated
     * names; dates holds the urgency labels indexed by type.
     */
    private String favFields = "", favFieldsText = "", dates[];
    private TextView tvField;
    private RelativeLayout rlField;
    /**
     * List handed to FieldChooseActivity through AceApplication.lists.
     */
    private List<FieldInfo> fieldData = new ArrayList<FieldInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent = (ParentActivity) getActivity();
        // Registers for picture results so the parent activity can forward them to pictureload.
        mParent.setInpictureLoad(this);
        r = (Requirement) mParent.object;
        // The null entry is the add tile; it goes in first so that photo positions start at 1.
        sharePhotos.add(null);
        title = getString(R.string.release_demand);
        imm = (InputMethodManager) mParent.getSystemService(Context.INPUT_METHOD_SERVICE);
        dates = new String[] { "正常", "紧急" };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.demo_fragment_publish, null);
        AceUtil.TouchOnFocus(getActivity(), v);
        initView();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mParent != null) {
            mParent.titleBarName.setText(title);
            // Only the fragment the parent shows as current claims the right-hand title button;
            // the text reads 编辑 (edit) when r is set and 发布 (publish) otherwise.
            if (this == mParent.currentFragment) {
                if (r != null) {
                    mParent.titleBarRightCText.setText("编辑");
                } else
                    mParent.titleBarRightCText.setText("发布");
                mParent.titleBarRightC.setVisibility(View.VISIBLE);
                mParent.titleBarRightC.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the shared title button again so that other fragments do not inherit it.
        mParent.titleBarRightC.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private void initView() {
        etMoney = (EditText) v.findViewById(R.id.et_money);
        input = (EditText) v.findViewById(R.id.et_input);
        rlField = (RelativeLayout) v.findViewById(R.id.rl_field);
        rlField.setOnClickListener(this);
        tvField = (TextView) v.findViewById(R.id.tv_field);
        /** 期限设置 */
        rlExpireDate = (RelativeLayout) v.findViewById(R.id.rl_expireDate);
        tvExpireDate = (TextView) v.findViewById(R.id.tv_expireDate);
        tvExpireDate.setText(dates[0]);
        rlExpireDate.setOnClickListener(this);
        gvPhoto = (NoScrollGridView) v.findViewById(R.id.gv_photo);
        gvPhoto.setSelector(R.color.default_transparent);
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sharePhotos.get(position) == null) {
                    isUpdatePhoto = false;
                    createPhotoDialog();
                } else {
                    photoPosition = position;
                    createPhotoOperateDialog();
                }

            }
        });
        adapter = new PhotoSelectAdapter(getActivity(), sharePhotos);
        gvPhoto.setAdapter(adapter);
        input.requestFocus();
        // Shows the keyboard 300 ms after layout; the task runs once on the timer's own thread and
        // then cancels the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 300);
        if (r != null) {
            // Existing pictures count against the limit of nine, so a requirement with 3 pictures
            // allows 6 new ones.
            adapter.setMaxImg(9 - r.getPicList().size());
            initValue();
        }

    }

    private void initValue() {
        etMoney.setText("" + r.getReward());
        input.setText("" + r.getQuestion());

        // Only a single integer id is turned into a name; a value such as "3,7" leaves the field
        // label and favFields empty.
        if (AceTools.isIntegerStr(r.getInterestCatlogIds())) {
            favFieldsText = AceTools.getFieldNameById(Integer.parseInt(r.getInterestCatlogIds()));
            favFields = r.getInterestCatlogIds();
            tvField.setText("" + favFieldsText);
        }

        // An emerge value of 1 means urgent; any other value is treated as normal.
        if (r.getEmerge() == 1) {
            type = 1;
            tvExpireDate.setText(dates[1]);
        } else {
            type = 0;
            tvExpireDate.setText(dates[0]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_titlebar_right_C:
            if (checkInfo()) {
                // Removes the listener so a second tap cannot send a duplicate request; the
                // response handler puts it back when opResult is not 1.
                mParent.titleBarRightC.setOnClickListener(null);
                publish();
            }
            break;
        case R.id.rl_field:
            /** 将布局中字符串展开赋值给数据集合 */
            if (!TextUtils.isEmpty(favFields) && !TextUtils.isEmpty(favFieldsText)) {
                String[] ids = favFields.split(",");
                String[] names = favFieldsText.split(",");
                if (ids.length == names.length) {
                    List<FieldInfo> fields = new ArrayList<FieldInfo>();
                    for (int i = 0; i < ids.length; i++) {
                        fields.add(new FieldInfo(Integer.valueOf(ids[i]), names[i]));
                    }
                    fieldData = fields;
                }
            }
            /** 将数据传递到下个界面 */
            AceApplication.lists = fieldData;
            Intent intent = new Intent(mParent, FieldChooseActivity.class);
            // Request code 438 is matched in onActivityResult to read back the chosen fields.
            startActivityForResult(intent, 438);
            break;
        case R.id.rl_expireDate:
            createDialog();
            break;
        }
    }

    private boolean checkInfo() {
        boolean stateTag = true;
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            AceTools.showToast(AceApplication.context.getString(R.string.demo_search_input_content2));
            stateTag = false;
        } else {
            // Returns true only when the trimmed content is not empty and favFields is not empty;
            // each failure shows its own toast, and the reward is not checked.
            stateTag = favFields != null && favFields.length() > 0 ? false : true;
            if (stateTag) {
                AceTools.showToast(AceApplication.context.getString(R.string.demo_search_input_content1));
                stateTag = false;
            } else
                stateTag = true;
        }
        return stateTag;
    }

    /** 选择紧急程度 */
    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("紧急程度").setCancelable(true)
                .setSingleChoiceItems(dates, type, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the chosen index into dates, and it is later sent as the
                            // "type" parameter.
                            type = which;
                            tvExpireDate.setText(dates[which]);
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /** 发布 */
    private void publish() {
        String content = input.getText().toString();
        String money = etMoney.getText().toString();
        JSONObject params = new JSONObject();
        try {
            // New photos come first, then an edit appends the existing pictures; new [a] with
            // existing [x, y] is sent as "a,x,y".
            List<String> pictures = new ArrayList<String>(photoStrings);
            if (r != null) {
                params.put("id", r.getRequirementId());
                // 如果是修改，还需要把没修改的信息也加载
                pictures.addAll(r.getPicList());
            }
            params.put("userId", AceApplication.userID);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < pictures.size(); i++) {
                if (i == 0) {
                    buffer.append(pictures.get(i));
                } else {
                    buffer.append(",").append(pictures.get(i));
                }
            }
            // pictureStr is left out entirely when there are no pictures.
            if (buffer.length() > 0)
                params.put("pictureStr", buffer.toString());
            params.put("type", type);
            params.put("content", content);
            // Money is sent only if it is an integer string, so "12.5" or an empty field drops it.
            if (AceTools.isIntegerStr(money)) {
                params.put("money", money);
            }
            params.put("interestCatalog", favFields);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postUrl = HttpUtil.SAVEORUPDATEREQUIREMENT;
        HttpHelper helper = new HttpHelper<Object>(postUrl, params, mParent);
        helper.setOnJsonDataReturnListener(new HttpHelper.OnJsonDataReturnListener() {

            // opResult 1 means success; after an edit the parent's object is cleared and flag is
            // set before the fragment goes back.
            public void OnJsonDataReturned(JSONObject json, String responseString) {
                Log.e("post", "" + responseString);
                if (json != null) {
                    int opResult;
                    try {
                        opResult = json.getInt("opResult");
                        if (opResult == 1) {
                            if (r != null) {
                                AceTools.showToast("编辑成功！");
                            } else
                                AceTools.showToast("发布成功！");
                            if (r != null) {
                                mParent.flag = true;
                                mParent.object = null;
                            }
                            AceApplication.isMainNeedRefresh = true;
                            mParent.onBackPressed();
                        } else {
                            mParent.titleBarRightC.setOnClickListener(PublishFragment.this);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The loader is hidden on every response, including a null json.
                mParent.loader.setVisibility(View.GONE);
            }
        });
        helper.loadJsonData();
        // Shows the loader only after the request has been started.
        mParent.loader.setVisibility(View.VISIBLE);

    }

    /**
     * Each entry pairs a label with the name of a public method of this fragment, which is passed
     * to the dialog as its second constructor argument.
     */
    public void createPhotoOperateDialog() {
        AceVerticalDialog dialog = new AceVerticalDialog(getActivity(), this);
        dialog.setDialogTitle("图片操作");
        dialog.addFunction("修改该图片", "updatePhoto");
        dialog.addFunction("删除该图片", "deletePhoto");
        dialog.showDialog();
    }

    public void updatePhoto() {
        // Switches to update mode before a source is picked, so the loaded image replaces the
        // photo at photoPosition.
        isUpdatePhoto = true;
        createPhotoDialog();
    }

    public void deletePhoto() {
        // photoPosition is the grid position: sharePhotos holds the add tile at 0, the other lists do not.
        sharePhotos.remove(sharePhotos.get(photoPosition));
        // Tapping grid position 2 removes sharePhotos[2], photoStrings[1] and fileNames[1].
        photoStrings.remove(photoStrings.get(photoPosition - 1));
        fileNames.remove(fileNames.get(photoPosition - 1));
        // The adapter gets the list again and is told to redraw without the removed tile.
        adapter.setData(sharePhotos);
        adapter.notifyDataSetChanged();
    }

    public void createPhotoDialog() { 
        AceVerticalDialog dialog = new AceVerticalDialog(this.getActivity(), this);
        dialog.setDialogTitle("获取图片");
        dialog.addFunction("选取相册图片", "choosePhotoFromGallery");
        dialog.addFunction("拍摄图片", "choosePhotoFromCamera");
        dialog.showDialog();
    }

    public void choosePhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, AceConstant.ATT_VIA_GALLERY);
    }

    public void choosePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to AceConstant.tmp, which onActivityResult reads back
        // by the same file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AceConstant.tmp));
        startActivityForResult(intent, AceConstant.ATT_VIA_CAMERA);
    }

    private void loadPhotoBytes(ByteArrayInputStream picStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[256];
        int count;
        // Copies the stream in 256-byte chunks until read returns a non-positive count, which is
        // -1 at end of stream.
        while ((count = picStream.read(buff, 0, 256)) > 0) {
            baos.write(buff, 0, count);
        }
        photoBytes = baos.toByteArray();
        baos.reset();
    }

    private void loadBase64String() {
        // Names the file "head" plus the current millisecond time; in update mode the name
        // replaces the entry at photoPosition - 1, otherwise it is appended.
        String fileName = "head" + System.currentTimeMillis();
        if (isUpdatePhoto) {
            fileNames.set(photoPosition - 1, fileName);
        } else {
            fileNames.add(fileName);
        }
        AceUtil.saveContentToSd(photoBytes, fileName, 1);
        // Encodes with flag 0 and keeps the string in imageData for the caller to store in
        // photoStrings.
        imageData = Base64.encodeToString(photoBytes, 0);
    }

    @Override
    public void pictureload(int requestCode, int resultCode, Intent data) {
        // Sends results forwarded by the parent through the same handling as results delivered
        // directly.
        onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == AceConstant.ATT_VIA_GALLERY || requestCode == AceConstant.ATT_VIA_CAMERA) {

                Uri uri = null;
                // The code passed to compressBitmap is 1 for a gallery image and 2 for a camera
                // image.
                int code = 1;
                if (requestCode == AceConstant.ATT_VIA_GALLERY && data != null) {
                    uri = data.getData();
                } else if (requestCode == AceConstant.ATT_VIA_CAMERA) {
                    uri = Uri.fromFile(AceConstant.tmp);
                    code = 2;
                }
                // uri stays null when the gallery returns no data, and then nothing is loaded.
                if (uri != null) {
                    ContentResolver cr = mParent.getContentResolver();
                    try {
                        InputStream is = cr.openInputStream(uri);
                        ByteArrayInputStream picStream = AceUtil.compressBitmap(
                                is,
                                AceConstant.tmp,
                                code);
                        loadPhotoBytes(picStream);
                        // Must run after loadPhotoBytes because it reads photoBytes.
                        loadBase64String();
                        // Update mode overwrites the slot at photoPosition. Otherwise the image is
                        // appended to both lists. isUpdatePhoto is cleared after a successful load;
                        // a failure leaves update mode set until the add tile is tapped.
                        if (isUpdatePhoto) {
                            photoStrings.set(photoPosition - 1, imageData);
                            sharePhotos.set(photoPosition,
                                    Drawable.createFromStream(new ByteArrayInputStream(
                                            photoBytes), "temp"));
                        } else {
                            photoStrings.add(imageData);
                            sharePhotos.add(Drawable.createFromStream(new ByteArrayInputStream(
                                    photoBytes), "temp"));
                        }
                        adapter.setData(sharePhotos);
                        isUpdatePhoto = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 438) {
                /** 领域选择后回调，显示所选领域 */
                favFields = data.getStringExtra("favFields");
                favFieldsText = data.getStringExtra("favFieldsText");
                if (tvField != null) {
                    tvField.setText("" + favFieldsText);
                }
            }
        }

    }
}
