/*
 * Sends one POST request on a background thread, then on the UI thread parses the JSON reply into
 * a user, group, event, space, project or red-package record, writes it into views the caller
 * supplies and saves it through DBUtil. Callers build the task with a URL, configure it with the
 * setters, then call execute with a JSONObject body. The type field picks both how the request
 * body is encoded and which parser and view writer run. Most writers first check that a view's tag
 * still equals the stored Tag, and ask the activity to refresh when it does not. Group replies can
 * start follow-up tasks of this class for temporary-group avatars or event details.
 */
package direct.contact.android.xmpp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import direct.contact.android.AceApplication;
import direct.contact.android.R;
import direct.contact.entity.AceSpace;
import direct.contact.entity.AceUser;
import direct.contact.entity.EventInfo;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.ProjectInfo;
import direct.contact.entity.RedPackageInfo;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;
import direct.contact.util.DBUtil;
import direct.contact.util.HttpUtil;
import direct.contact.util.ImageLoaderManager;
import direct.contact.util.InterfaceUtil;
import direct.contact.view.MyChatGroupImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppGetInfoAsyTask extends AsyncTask {
    private static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    private String url;
    private InterfaceUtil.ChatRefreseAdater activity;
    private Context context;
    private DBUtil db;
    /**
     * Selects the request encoding and the reply handler: 1 user, 2 group, 3 event, 4 space, 5
     * temporary-group avatars, 6 project (form-encoded, judged by "result"), 14 red package; any
     * other value can succeed but writes nothing.
     */
    private int type;
    /**
     * Compared with the target view's tag before writing, so a recycled list row that now shows
     * another item is not overwritten with this reply.
     */
    private Object Tag;
    /**
     * Group row whose stored avatar is updated: setEventInfo writes to it only when nonzero, while
     * setTemGroupAvar always writes to it.
     */
    private int groupId;
    private AbsoluteLayout groupIamge;
    private Handler handler;
    private Integer uniId;
    private int index;
    private List<BasicNameValuePair> listB;
    /**
     * Raw bytes of the last response body, kept after being decoded into the returned string.
     */
    private byte[] datas;
    private TextView text;
    private ImageView image;
    private ImageView iv_group;
    private TextView text1;
    private TextView text2;
    private int[] imagePic;
    /**
     * Chooses the row layout: 1 means index 0 holds a group-avatar container, with the image at 1
     * and the name at 2; other values put the image at index 0.
     */
    private int entryType;
    private int groupType;
    /**
     * Shared by every instance and created lazily by newInstance, so connections and cookies are
     * reused across tasks.
     */
    private static HttpClient client = null;
    /**
     * Views the reply is written into, in positions fixed per type and entryType; set to null
     * after a successful reply so the task keeps no view references.
     */
    private List<View> listView;
    private ImageView industryImage;

    /**
     * Both adapter-based constructors take context from activity.getActivity(), which the re-login
     * path in onPostExecute needs.
     */
    public XmppGetInfoAsyTask(String url, Handler handler, InterfaceUtil.ChatRefreseAdater activity) {
        this.url = url;
        this.handler = handler;
        this.activity = activity;
        this.context = activity.getActivity();
    }

    public void setListView(List<View> listView) {
        this.listView = listView;
    }

    public XmppGetInfoAsyTask(String url, InterfaceUtil.ChatRefreseAdater activity) {
        this.url = url;
        this.activity = activity;
        this.context = activity.getActivity();
    }

    /**
     * Leaves activity null, so a tag mismatch only skips the view update and triggers no refresh.
     */
    public XmppGetInfoAsyTask(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public void setIndustryImage(int[] imagePic){
        this.imagePic = imagePic;
    }


    /**
     * Configures a per-row lookup: mTag must equal the tag already set on the target view, and
     * listview must be ordered as the writer for type expects.
     */
    public void setView(Object mTag, int type, DBUtil db, List<View> listview, int entryType) {
        this.Tag = mTag;
        this.type = type;
        this.db = db;
        this.listView = listview;
        this.entryType = entryType;
    }

    public void setUniId(Integer uniId) {
        this.uniId = uniId;
    }

    /**
     * Forces type 5 so the reply goes to setTemGroupAvar; a null groupinfo leaves groupId and
     * groupType unchanged.
     */
    public void setGroup(NewGroupInfo groupinfo, DBUtil db, Context context) {
        if (groupinfo != null) {
            this.groupId = groupinfo.getGroupId();
            this.groupType = groupinfo.getType();
        }
        this.type = 5;
        this.db = db;
        this.context = context;
    }

    /**
     * Same as the Context overload, but also keeps the adapter so it can be refreshed, taking
     * context from its activity.
     */
    public void setGroup(NewGroupInfo groupinfo, DBUtil db, InterfaceUtil.ChatRefreseAdater activity) {
        if (groupinfo != null) {
            this.groupId = groupinfo.getGroupId();
            this.groupType = groupinfo.getType();
        }
        this.type = 5;
        this.db = db;
        this.activity = activity;
        this.context = activity.getActivity();
    }

    public void setGroupImage(List<View> listview, int entryType) {
        this.listView = listview;
        this.entryType = entryType;
    }

    /**
     * Builds the shared client once: 10-second connect, read and pool-wait timeouts, at most 128
     * pooled connections, plain HTTP on port 80, behind a thread-safe connection manager so tasks
     * running at the same time can share it.
     */
    public HttpClient newInstance() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            ConnManagerParams.setMaxTotalConnections(params, 128);
            ConnManagerParams.setTimeout(params, 10000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUseExpectContinue(params, true);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            client = new DefaultHttpClientEx(cm, params);
        }
        return client;
    }

    /**
     * Form pairs sent only when type is 6; they must be set before execute for that type.
     */
    public void setProjectParmas(List<BasicNameValuePair> listB) {
        this.listB = listB;

    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient httpClient = newInstance();
        HttpPost httpPost = new HttpPost(url);
        // Every request carries the app-wide token header, whatever the body type.
        httpPost.setHeader("token", AceApplication.token);
        if (type != 6) {
            // A first argument whose string form is empty sends no body; anything else is cast to
            // JSONObject, so a non-empty argument of another class throws ClassCastException.
            String lenght = params[0].toString();
            if (lenght.length() != 0) {
                JSONObject param = (JSONObject) params[0];
                StringEntity entity = null;
                try {
                    entity = new StringEntity(param.toString(), "UTF-8");
                    httpPost.addHeader("Content-Type",
                            "application/json;charset=utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                httpPost.setEntity(entity);
            }
        } else {
            // Type 6 ignores the execute argument and sends listB as a UTF-8 form instead.
            UrlEncodedFormEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(listB, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            httpPost.setEntity(entity);
        }
        httpPost.getHeaders("token");
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            InputStream is = null;
            // Any status other than 200 aborts the request to release its connection and returns
            // the "ERROR" sentinel, which onPostExecute ignores.
            if (statusCode != 200) {
                httpPost.abort();
                Log.e("statusCode", statusCode + "");
                return "ERROR";

            }

            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                is = httpEntity.getContent();
                // Reads the whole body into memory in 1 KB chunks before decoding it.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int l;

                try {
                    while ((l = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, l);
                    }

                    datas = bos.toByteArray();

                    // Decoded with the platform default charset, not a charset taken from the
                    // response.
                    String string = new String(datas);
                    bos.reset();
                    return string;
                } catch (Exception e) {
                    return "ERROR";
                } finally {
                    // Runs on both the return and the error path, so the stream and buffer are
                    // closed even when reading fails.
                    if (is != null) {
                        is.close();
                    }
                    bos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "ERROR";
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread; only replies other than the "ERROR" sentinel are parsed.
        if (result != null) {
            String str = (String) result;
            Log.e("XmppGetInfo", str);
            if (!str.equals("ERROR")) {
                JSONObject json = null;
                try {
                    json = new JSONObject(str);
                    // Type 6 succeeds when "result" is the string "0000"; other types use the
                    // integer "opResult", where 1 means success.
                    int success = 0;
                    if (type == 6) {
                        if (json.getString("result").equals("0000")) {
                            success = 1;
                        }
                    } else {
                        success = json.getInt("opResult");
                        // Throws JSONException when "errMessage" is absent, which drops the whole
                        // reply through the catch below.
                        json.getString("errMessage");
                    }
                    if (success == 1) {
                        // For types 1 to 3 the id and name are pushed into the message list entry;
                        // an id of 0 or a blank name skips that update.
                        int mtype = 0;
                        String name = null;
                        if (type == 1) {
                            AceUser user = (AceUser) AceUtil.convert(str, AceUser.class);
                            mtype = user.getUserId();
                            name = user.getUserName();
                            setUserInfo(user);
                        } else if (type == 2) {
                            NewGroupInfo user = (NewGroupInfo) AceUtil.convert(str, NewGroupInfo.class);
                            mtype = user.getGroupId();
                            name = user.getGroupName();
                            setGroupInfo(user);
                        } else if (type == 3) {
                            EventInfo user = (EventInfo) AceUtil.convert(str, EventInfo.class);
                            mtype = user.getEventId();
                            name = user.getEventName();
                            setEventInfo(user);
                        } else if (type == 4) {
                            AceSpace user = (AceSpace) AceUtil.convert(str, AceSpace.class);
                            setSpace(user);
                        } else if (type == 5) {
                            setTemGroupAvar(json);
                        } else if (type == 6) {
                            String jsonInfo = new JSONObject(str).getString("projectInfo");
                            ProjectInfo info = (ProjectInfo) AceUtil.convert(jsonInfo, ProjectInfo.class);
                            setProject(info);
                        }else if (type == 14) {
                            RedPackageInfo info = (RedPackageInfo) AceUtil.convert(str, RedPackageInfo.class);
                            setRedPackageInfo(info);
                        }
                        if (mtype > 0 && !AceUtil.judgeStr(name)) {
                            db.upDateMsgListInfoName(mtype, name);
                        }
                        listView = null;
                    } else {
                        // On failure a project row shows a fixed message in its second view, and
                        // opResult 2 or 3 sends the user to the re-login flow when a context is
                        // known.
                        if (type == 6) {
                            ((TextView) listView.get(1)).setText(AceApplication.context.getString(R.string.demo_params_empty8));
                        }
                        if (success == 2 || success == 3) {
                            if (context != null) {
                                AceUtil.allopatryLogin(context);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With entryType 1 the image is at index 1 and the name at 2; otherwise the image is at 0 and
     * the name at 1 when present. The user record is saved whether or not the views match.
     */
    private void setUserInfo(AceUser user) {
        ImageView image = null;
        TextView textName = null;
        if (entryType == 1) {
            image = (ImageView) listView.get(1);
            textName = (TextView) listView.get(2);
        } else {
            image = (ImageView) listView.get(0);
            if (listView.size() > 1) {
                textName = (TextView) listView.get(1);
            }
        }
        if (user != null) {
            // Falls back to the medium avatar when the main avatar is blank.
            if (AceUtil.judgeStr(user.getUserAvatar())
                    && !AceUtil.judgeStr(user.getUserAvatar_m()))
                user.setUserAvatar(user.getUserAvatar_m());
            if (image.getTag().equals(Tag)) {
                Log.e("Tag", user.getUserAvatar() + "");
                if (textName != null)
                    textName.setText(user.getUserName());


                // The wider layout reads indexes 2 and 3 whenever more than one view is given, so
                // such a list must hold at least four entries, where nulls are allowed. Index 2
                // gets the industry icon, imagePic indexed by AceUtil.getIndustry, and index 3 the
                // company.
                if (entryType != 1 && listView.size()>1) {
                    if (listView.get(0) != null)
                        setImageView((ImageView) listView.get(0), user.getUserAvatar());

                    if(listView.get(2)!=null && imagePic!=null){
                        int industry=AceUtil.getIndustry(user.getIndustry());
                        ((ImageView) listView.get(2)).setImageResource(imagePic[industry]);
                    }

                    if (listView.get(3) != null)
                        ((TextView) listView.get(3)).setText(user.getCompany());
                }

            } else if (activity != null) {
                activity.refresh();
            }
            db.savaUserInfo(user);
        }
    }

    /**
     * Writes into the image field rather than a local. With entryType 1 the name goes to index 2;
     * otherwise index 1 gets the name, 2 the start date and 3 the address.
     */
    private void setEventInfo(EventInfo user) {
        if (user != null) {
            if (entryType == 1) {
                image = (ImageView) listView.get(1);
            } else {
                image = (ImageView) listView.get(0);
            }
            if (image.getTag().equals(Tag)) {
                setImageView(image, user.getEventAlbum());
                if (entryType == 1) {
                    ((TextView) listView.get(2)).setText(user.getEventName());
                } else {
                    if (listView.get(1) != null)
                        ((TextView) listView.get(1)).setText(user.getEventName());
                    if (listView.get(3) != null)
                        ((TextView) listView.get(3)).setText(user.getEventAddress());
                    if (listView.get(2) != null)
                        ((TextView) listView.get(2)).setText(user.getFromDate());
                }

                // A nonzero groupId means this task was started by setGroupInfo for an event
                // group, so the event album also becomes the group avatar.
                if (groupId != 0)
                    db.updateGroupAvatar(groupId, user.getEventAlbum());
            } else if (activity != null) {
                activity.refresh();
            }
            // the cache keeps the album and date under the names getXmppChatInfo reads
            user.setEventAvatarName(user.getEventAlbum());
            user.setStartTime(user.getFromDate());
            db.savaEventInfo(user);

        }
    }

    /**
     * With entryType 1, index 0 is a container made visible for temporary groups (type 0). Group
     * type 0 starts a type-5 avatar lookup and type 1 a type-3 event lookup, both sharing
     * listView. The group record is always saved.
     */
    private void setGroupInfo(NewGroupInfo user) {
        if (user != null) {
            ImageView image = null;
            if (entryType == 1) {
                AbsoluteLayout groupView = (AbsoluteLayout) listView.get(0);
                if (groupView != null && user.getType().equals(0))
                    groupView.setVisibility(View.VISIBLE);
                image = (ImageView) listView.get(1);
            } else {
                image = (ImageView) listView.get(0);
            }
            // "userListAvatar" group avatars and event albums from the follow-ups arrive in a
            // later UI-thread callback, so they replace the group album set below rather than
            // being overwritten by it.
            if (image.getTag().equals(Tag)) {
                if (user.getType() != null && user.getType() == 0) {//临时群
                    XmppGetInfoAsyTask task = new XmppGetInfoAsyTask(HttpUtil.PERSISTENCETEMPAVATAR, context);
                    task.setGroup(user, db, context);
                    task.setGroupImage(listView, entryType);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("groupId", user.getGroupId());
                        params.put("userId", AceApplication.userID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    task.execute(params);
                } else if (user.getType() != null && user.getType() == 1) {
                    XmppGetInfoAsyTask task = new XmppGetInfoAsyTask(HttpUtil.PERSISTENCEEVENTINFO, context);
                    // Fields are assigned directly so the follow-up keeps the adapter and targets
                    // this group's row.
                    task.activity = activity;
                    if (entryType == 1) {
                        listView.get(0).setVisibility(View.GONE);
                        listView.get(1).setVisibility(View.VISIBLE);
                    }
                    // The image is retagged with the event id and the follow-up gets the same Tag,
                    // so its tag check in setEventInfo passes for this row.
                    image.setTag(user.getEventId());
                    task.Tag = user.getEventId();
                    task.db = db;
                    task.groupId = user.getGroupId();
                    task.setGroupImage(listView, entryType);
                    task.type = 3;
                    task.groupType = 0;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("eventId", user.getEventId());
                        params.put("userId", AceApplication.userID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    task.execute(params);
                }
                // A three-view list puts the name at index 1 and the address at 2; longer lists
                // put the name at 2 and show index 3 for groups of type 2.
                if (listView.size() == 3) {
                    ((TextView) listView.get(1)).setText(user.getGroupName());
                    ((TextView) listView.get(2)).setText(user.getGroupAddress());
                } else {
                    ((TextView) listView.get(2)).setText(user.getGroupName());
                    if (user.getType() == 2) {
                        listView.get(3).setVisibility(View.VISIBLE);
                    }
                }
                setImageView(image, user.getGroupAlbum());


            } else if (activity != null) {
                activity.refresh();
            }
            db.savaGroupInfo(user);
        }
    }

    /**
     * Shows the placeholder portrait while loading and on failure; on success the loader's bitmap
     * is left as displayed.
     */
    private void setImageView(final ImageView image, String avatar) {
        ImageLoaderManager.chatDisImage(avatar, image, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                image.setImageResource(R.drawable.ic_portraited);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                image.setImageResource(R.drawable.ic_portraited);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Index 0 is both the tag holder and the photo view, and index 1 shows the message text; the
     * space record is saved either way.
     */
    private void setSpace(AceSpace user) {
        if (user != null) {
            if (listView.get(0).getTag().equals(Tag)) {
                Log.e("Tag", user.getUserAvatar() + "");
                setImageView((ImageView) listView.get(0), user.getMessagePhoto());
                if (listView.get(1) != null)
                    ((TextView) listView.get(1)).setText(user.getMessage());
            } else if (activity != null) {
                activity.refresh();
            }
            db.savaSpaceInfo(user);

        }
    }

    /**
     * Uses a locally cached bitmap for the project photo when one exists, otherwise the image
     * loader. Indexes 0 to 6 must all be present: photo, name, description, payment, earn percent,
     * finish percent and remaining days.
     */
    private void setProject(ProjectInfo info) {
        if (info != null) {
            if (listView != null) {
                ImageView iv_info = (ImageView) listView.get(0);
                if (iv_info.getTag().equals(Tag)) {
                    Bitmap bit = AceUtil.getBitmapTemp(info.getProjectPhoto());
                    if (bit != null)
                        ((ImageView) listView.get(0)).setImageBitmap(bit);
                    else
                        ImageLoaderManager.chatDisImage(info.getProjectPhoto(), (ImageView) listView.get(0));
                    ((TextView) listView.get(1)).setText(info.getProjectName());
                    ((TextView) listView.get(2)).setText(info.getProjectDesc());
                    // A null payment shows as 0, so 5000 becomes "￥5000" followed by the money
                    // suffix.
                    int fundPayment = 0;
                    if (info.getCurrentFundPayment() != null)
                        fundPayment = info.getCurrentFundPayment();
                    ((TextView) listView.get(3)).setText("￥" + fundPayment + AceApplication.context.getString(R.string.demo_msg_money));
                    // A blank earn percent shows as "0%".
                    String earnP = "0";
                    if (!AceUtil.judgeStr(info.getEarnPercent()))
                        earnP = info.getEarnPercent();
                    ((TextView) listView.get(4)).setText(earnP + "%");
                    ((TextView) listView.get(5)).setText(info.getFinishPercent());
                    // Remaining days: null shows not started, 0 the last-day text, a negative
                    // count the time-over text, and a positive count such as 3 shows "3" plus the
                    // day suffix.
                    String day = info.getRemainDay() + AceApplication.context.getString(R.string.demo_msg_day);
                    if (info.getRemainDay() != null) {
                        if (info.getRemainDay() == 0) {
                            day = AceApplication.context.getString(R.string.demo_msg_lastday);
                        } else if (info.getRemainDay() < 0) {
                            day = AceApplication.context.getString(R.string.demo_msg_time_over);
                        }
                    } else {
                        day = AceApplication.context.getString(R.string.demo_msg_NotStarted);
                    }
                    ((TextView) listView.get(6)).setText(day);
                    listView = null;
                } else if (activity != null) {
                    activity.refresh();
                }
            } else if (activity != null) {
                activity.refresh();
            }

        }
    }

    /**
     * Index 0 is both the tag holder and the name view. AceTools.setProjectTag fills indexes 1 to
     * 3 from the request list, and its result decides whether index 4 is shown. The record is
     * saved even when the tag does not match.
     */
    private void setRedPackageInfo(RedPackageInfo info){
        if(listView.get(0).getTag().equals(Tag)){
            ((TextView)listView.get(0)).setText(info.getAbutmentName());
            TextView [] arr=new TextView[3];
            arr[0]=(TextView)listView.get(1);
            arr[1]=(TextView)listView.get(2);
            arr[2]=(TextView)listView.get(3);
            boolean flag = AceTools.setProjectTag(info.getRequestList(),arr);
            if(flag){
                listView.get(4).setVisibility(View.VISIBLE);
            }else{
                listView.get(4).setVisibility(View.GONE);
            }
        }
        db.savaRedPackageInfo(info);

    }

    /**
     * "userListAvatar" holds a JSON array serialized as a string, so it is parsed a second time.
     * Unlike the other writers, this one does no tag check.
     */
    private void setTemGroupAvar(JSONObject object) {
        try {
            String strUser = object.getString("userListAvatar");
            JSONArray array = new JSONArray(strUser);
            List<String> listsA = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                String strAvatar = array.getString(i).toString();
                listsA.add(strAvatar);
            }
            // Hides the single image at index 1 and refills the composite view at index 0 with the
            // avatars at size 63.
            if (listView != null && listView.get(0) != null) {
                listView.get(1).setVisibility(View.INVISIBLE);
                MyChatGroupImageView imageView = (MyChatGroupImageView) listView.get(0);
                imageView.setVisibility(View.VISIBLE);
                imageView.removeAllViews();
                imageView.setList(listsA, 63);
            }
            // Joins the avatars with commas and drops the trailing one, so ["a","b"] is stored as
            // "a,b"; an empty list leaves the stored avatar unchanged.
            if (listsA.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < listsA.size(); i++) {
                    sb.append(listsA.get(i)).append(",");
                }
                db.updateGroupAvatar(groupId, sb.deleteCharAt(sb.length() - 1).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Keeps the cookie store the client creates in a field. Because the client is shared, cookies
     * set by one response go out with later requests from any task.
     */
    static class DefaultHttpClientEx extends DefaultHttpClient {
        CookieStore cookieStore;
        public DefaultHttpClientEx(ClientConnectionManager cm, HttpParams hp) {
            super(cm, hp);
        }
        protected CookieStore createCookieStore(){
            cookieStore  = new BasicCookieStore();
            return cookieStore;
        }

    }
}
