/*
 * Groups the friend list handed over by the hosting activity into buckets and shows one set of
 * buckets at a time in a ListView, switched by a radio group. The buckets are: friends whose
 * number is in the phone's contacts, field (interest ids), industry, location, company and
 * university. onCreate reads the friend list and the field table, then onCreateView builds every
 * bucket list before wiring the views. Phone contacts come from the application-wide cache or from
 * a background query of the contacts provider, whose result is applied on the UI thread. Tapping a
 * bucket opens a result screen with its friends, and the invite entry opens an invite screen
 * instead.
 */
package direct.contact.demo.app.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import direct.contact.android.AceAdapter;
import direct.contact.android.AceApplication;
import direct.contact.android.AceFragment;
import direct.contact.android.ParentActivity;
import direct.contact.android.R;
import direct.contact.android.own.OwnContatcsResultFragment;
import direct.contact.demo.model.MobileContact;
import direct.contact.entity.ContactsType;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.util.AceConstant;
import direct.contact.util.AceTools;
import direct.contact.util.AceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人界面，提供联系人筛选入口，
 * 分原有联系人和多种方式分类
 */
public class AutoGroupContactsFragment extends AceFragment implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    
    private ParentActivity mActivity;
    
    /**
     * Friend list from the activity's params under "contacts"; every grouping method reads it, so
     * it must be set before initData runs.
     */
    private List<FriendInfo> contacts;
    private SparseArray<String> fields; //领域
    /**
     * Keys of fields, copied out so groupContactsByField can test membership with contains.
     */
    private List<Integer> fieldIds;
    
    /**
     * Selectors for the id that filterContactsByType reads from each friend.
     */
    private final int TYPE_CONTACTS = 0; //手机联系人
    private final int TYPE_FIELD = 1; //领域
    private final int TYPE_INDUSTRY = 2; //行业
    private final int TYPE_LOCATION = 3; //所在地
    private final int TYPE_COMPANY = 4;
    private final int TYPE_UNIVERSITY = 5;
    
    /**
     * One bucket list per tab; initData replaces each list, and onCheckedChanged hands the
     * matching list to the adapter.
     */
    private List<ContactsType> industryTypeList = new ArrayList<ContactsType>(); // 行业
    private List<ContactsType> companyTypeList = new ArrayList<ContactsType>(); // 公司类型
    private List<ContactsType> universityTypeList = new ArrayList<ContactsType>(); // 学校类型
    private List<ContactsType> locationTypeList = new ArrayList<ContactsType>(); // 地区类型
    private List<ContactsType> fieldTypeList = new ArrayList<ContactsType>(); // 领域type
    private List<ContactsType> contactsTypeList = new ArrayList<ContactsType>(); // 手机联系人type
    private MyAdapter myAdapter;
    /**
     * Device contacts, taken from the application cache, or set by showMobileContacts when the
     * background query ends.
     */
    private List<MobileContact> mobileContacts;
    /**
     * Friend numbers found among the device contacts, appended on each match run and never
     * cleared; onItemClick leaves these numbers out of the invite list.
     */
    private List<String> phones = new ArrayList<String>(); //原有关系人的手机号
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ParentActivity) getActivity();
        // Unchecked cast; the params entry must hold FriendInfo objects.
        contacts = (List<FriendInfo>) mActivity.getParams_2().get("contacts");
        fields = AceConstant.getField();
        fieldIds = new ArrayList<Integer>();
        for(int i = 0; i < fields.size(); i++){
        	fieldIds.add(fields.keyAt(i));
        }
        mobileContacts = AceApplication.mobileContacts;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // initData must run before initView, because initView gives the adapter industryTypeList,
	    // which initData replaces.
	    View v = inflater.inflate(R.layout.demo_fragment_auto_contacts, null);
	    initData();
		initView(v);
	    return v;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // The title is only set while this fragment is the one the activity shows.
	    if (this == mActivity.currentFragment) {
	        mActivity.titleBarName.setText(R.string.demo_yidu_group);
        }
	}
	
	private void initView(View v){
		RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.rg_filter);
		radioGroup.setOnCheckedChangeListener(this);
		ListView listView = (ListView) v.findViewById(R.id.lv_list);
        // The list starts on the industry buckets whatever tab the layout checks first.
        myAdapter = new MyAdapter(mActivity, industryTypeList);
        listView.setOnItemClickListener(this);
		listView.setAdapter(myAdapter);
	}
	
	private void initData(){
		// With cached contacts the match runs now; otherwise a background thread queries them and
		// contactsTypeList is filled on the UI thread when the query ends (an open contacts tab is
		// then refreshed), and until then the contacts tab gets the initial empty list.
		if (mobileContacts != null && mobileContacts.size() > 0) { //手机联系人
			contactsTypeList = matchMobileContacts();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						queryMobileContacts(mActivity);
					} catch (Exception e) {
						e.printStackTrace();
						// On failure an empty list is still posted, so the contacts tab at least
						// gets the invite entry.
						showMobileContacts(new ArrayList<MobileContact>());
					}
				}
			}).start();
		}
		// The remaining groupings only read contacts and run synchronously.
		fieldTypeList = groupContactsByField(); //领域
		industryTypeList = filterContactsByType(TYPE_INDUSTRY); //行业
		companyTypeList = filterContactsByType(TYPE_COMPANY); //公司类型
		universityTypeList = filterContactsByType(TYPE_UNIVERSITY); //学校类型
		locationTypeList = filterContactsByType(TYPE_LOCATION); //所在地
	}
	
	/**
	 * 获取手机联系人
	 * @param context
	 * @throws Exception
	 */
	private void queryMobileContacts(Context context) throws Exception {
		// Filled locally; the field is only replaced on the UI thread once the query ends.
		final List<MobileContact> mobileContacts = new ArrayList<MobileContact>();
		// Two-step query: first every contact id, then the data rows of each id under its own URI.
		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver resolver = context.getContentResolver();
		
		// 获取手机联系人
		Cursor cursor = resolver.query(uri, new String[] { Contacts._ID }, null,
				null, null);
		while (cursor != null && cursor.moveToNext()) {//获取id
			int contractID = cursor.getInt(0);
			
			// 获取联系人详细数据
			uri = Uri.parse("content://com.android.contacts/contacts/" + contractID + "/data");
			Cursor cursor1 = resolver.query(uri, new String[] { Data.MIMETYPE, Data.DATA1, Data.DATA2},null,null,null);
			// When a contact has several rows of one kind, the last row read wins: with two phone
			// rows, the second number is kept.
			String phone = "";
			String name = "";
			String email = "";
			String company = "";
			while (cursor1 != null && cursor1.moveToNext()) {//获取电话、公司、邮箱、姓名
				String data1 = cursor1.getString(cursor1.getColumnIndex(Data.DATA1));
				String mimeType = cursor1.getString(cursor1.getColumnIndex(Data.MIMETYPE));
				if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					phone = data1;
				} else if (CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
					company = data1;
				} else if (CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					email = data1;
				} else if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
					name = data1;
				}
			}
			if (cursor1 != null) { //不能漏掉
				cursor1.close();
			}
			// Only contacts whose number passes isPhoneNumber are kept, and empty name, company or
			// email is replaced by a single space.
			if (AceTools.isPhoneNumber(phone)) {
				if (TextUtils.isEmpty(name)) name = " ";
				if (TextUtils.isEmpty(company)) company = " ";
				if (TextUtils.isEmpty(email)) email = " ";
				mobileContacts.add(new MobileContact(name, email, phone, company));
			}
		}
		if (cursor != null) { //不能漏掉
			cursor.close(); 
		}
		// The cache is filled before posting, so a later initData can match without querying
		// again.
		AceApplication.mobileContacts= mobileContacts;
		showMobileContacts(mobileContacts);
	}
	
	/**
	 * Posts to the UI thread so the fields and the adapter are only changed there. The adapter is
	 * refreshed only if the view exists and the contacts tab is checked; otherwise the next switch
	 * to that tab picks up the new contactsTypeList.
	 */
	private void showMobileContacts(final List<MobileContact> list) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mobileContacts = list;
				contactsTypeList = matchMobileContacts();
				View v = getView();
				if (v != null && myAdapter != null && ((RadioGroup) v.findViewById(R.id.rg_filter)).getCheckedRadioButtonId() == R.id.rb_tab_contacts) {
					myAdapter.setData(contactsTypeList);
				}
			}
		});
	}
	
	/**
	 * Returns an optional "once friends" bucket holding friends whose number is among the device
	 * contacts, followed by an invite entry with count -1, which getView and onItemClick treat as
	 * the invite row. Example: 3 friends, 2 of whose numbers are on the phone, give [once friends
	 * (2), invite (-1)], while no matches give only [invite (-1)].
	 */
	private List<ContactsType> matchMobileContacts() {
		// Null becomes an empty list, so a match before the query ends yields just the invite
		// entry.
		if (mobileContacts == null) {
			mobileContacts = new ArrayList<MobileContact>();
		}
		List<String> tmp = new ArrayList<String>();
		for (int i = 0; i < mobileContacts.size(); i++) {
			tmp.add(mobileContacts.get(i).getPhoneNumber());
		}
		List<FriendInfo> value = new ArrayList<FriendInfo>();
		for (int i = 0; i < contacts.size(); i++) {
			FriendInfo f = contacts.get(i);
			String phone = f.getPhoneNum();
			// Exact string comparison; numbers written differently on the phone and in the friend
			// data don't match.
			if (AceTools.isPhoneNumber(phone) && tmp.contains(phone)) {
				phones.add(phone);
				value.add(f);
			}
		}
		List<ContactsType> list = new ArrayList<ContactsType>();
		if (value.size() > 0) {
			list.add(new ContactsType(AceApplication.context.getString(R.string.once_friends), value.size(), value));
		}
		list.add(new ContactsType(AceApplication.context.getString(R.string.own_task_invite), -1, new ArrayList<FriendInfo>()));
		return list;
	}
	
	/**
	 * Two passes: first collect the distinct integer interest ids in first-seen order, then for
	 * each id scan every friend again, so the work grows with ids times friends.
	 */
	private List<ContactsType> groupContactsByField() { //按领域分类
    	List<String> fIds = new ArrayList<String>();
		for (int i = 0; i < contacts.size(); i++) {
		    FriendInfo f = contacts.get(i);
		    String interest = f.getInterest();
		    // Interest is a comma-separated id string and must not be null.
		    String[] interestArr = interest.split(",");
		    for (int j = 0; j < interestArr.length; j++) {
		        String fId = interestArr[j];
		        if(AceTools.isIntegerStr(fId) && !fIds.contains(fId)){
		        	fIds.add(fId);
		        }
		    }
		}
		int id = 0;
		SparseArray<List<FriendInfo>> map = new SparseArray<List<FriendInfo>>();
		for (int i = 0; i < fIds.size(); i++) {
			String fId = fIds.get(i);
			// Ids that are not all digits are filed under key 0.
			if (TextUtils.isDigitsOnly(fId)) {
				id = Integer.parseInt(fId);
			} else {
				id = 0;
			}
			for (int j = 0; j < contacts.size(); j++) {
				 FriendInfo f = contacts.get(j);
			    String interest = f.getInterest();
			    String[] interestArr = interest.split(",");
			    List<String> list = new ArrayList<String>(Arrays.asList(interestArr));
			    if (list.contains(fId)) {
			    	List<FriendInfo> value;
			    	if (map.get(id) == null) {
			    		value = new ArrayList<FriendInfo>();
			    	} else {
			    		value = map.get(id);
			    	}
			    	value.add(f);
			    	map.put(id, value);
				}
			}
		}
		List<ContactsType> list = new ArrayList<ContactsType>();
		List<FriendInfo> other = new ArrayList<FriendInfo>();
		// SparseArray walks its keys in ascending order, so the field buckets are ordered by id.
		// Known field ids get their own named bucket; all other ids are merged into one bucket,
		// with duplicates removed because a friend can carry several unknown ids.
		for (int i = 0; i < map.size(); i++) {  //按领域分类
			int key = map.keyAt(i);
			List<FriendInfo> value = map.get(key);
			if (fieldIds.contains(key)) { //是否是内置领域
				Integer typeCount = value.size();
				String typeName = fields.get(key);
				list.add(new ContactsType(typeName, typeCount, value));
			} else { //不是内置领域放进其他
				for (int j = 0; j < value.size(); j++) {
					if (!other.contains(value.get(j))) {
						other.add(value.get(j));
					}
				}
			}
		}
		// The "other" bucket is always appended last, even with a count of 0.
		list.add(new ContactsType(AceApplication.context.getString(R.string.demo_contacts_industry_other), other.size(), other));
		return list;
	}
	
	/**
	 * Groups friends by one id chosen by type, skipping friends whose id is null, and names each
	 * bucket from the first friend in it. Buckets come out in ascending id order.
	 */
	private List<ContactsType> filterContactsByType(int type){
		SparseArray<List<FriendInfo>> map = new SparseArray<List<FriendInfo>>();
		List<ContactsType> list  = new ArrayList<ContactsType>();
		Integer typeId = null;
		for (int i = 0; i < contacts.size(); i++) {
			FriendInfo info = contacts.get(i);
			if (type == TYPE_COMPANY) { //公司
				typeId = info.getCompanyId();
			} else if (type == TYPE_UNIVERSITY) { //学校
				typeId = info.getUniversityId();
			} else if (type == TYPE_INDUSTRY) { //行业
				typeId = info.getIndustryId();
			} else if (type == TYPE_LOCATION) { //所在地
				typeId = info.getLocationId();
			} 
			if (typeId == null) { //过滤没有行业/公司信息的关系人
				continue;
			}
			// Industry ids below 100 are raised by 100, so ids 5 and 105 land in the same bucket
			// 105.
			if (type == TYPE_INDUSTRY && typeId < 100) { //行业id若是小于100则+100
				typeId += 100;
			}
			List<FriendInfo> value;
			if (map.get(typeId) == null) { //直接取出
				value = new ArrayList<FriendInfo>();
			} else {
				value = map.get(typeId);
			}
			value.add(info);  
			map.put(typeId, value);
		}
		for (int i = 0; i < map.size(); i++) {  
			int key = map.keyAt(i);
			List<FriendInfo> value = map.get(key);
			Integer typeCount = value.size();
            String typeName = "";
            if (type == TYPE_INDUSTRY) { //行业
                String[] industryNames = getActivity().getResources().getStringArray(R.array.array_industry_name);
                // The name comes from the first friend's unshifted industry id, mapped by
                // AceUtil.getIndustry to an index into the industry name array.
                int industryId = AceUtil.getIndustry(value.get(0).getIndustryId());
                typeName = industryNames[industryId];
            } else if (type == TYPE_COMPANY) { //公司
                typeName = value.get(0).getStandardCompanyName();
                // Company id 0 is shown under the "other" label instead of a company name.
                if (value.get(0).getCompanyId() == 0) {
                    typeName = AceApplication.context.getString(R.string.demo_contacts_industry_other);
                }
            } else if (type == TYPE_UNIVERSITY) { //学校
                typeName = value.get(0).getStandardUniversityName();
				if (value.get(0).getUniversityId() == 0) {
					typeName = AceApplication.context.getString(R.string.demo_contacts_industry_other);
				}
            } else if (type == TYPE_LOCATION) { //所在地
                // Location names are looked up from the first friend's location id.
                typeName = AceTools.getLocationName(value.get(0).getLocationId());
            }
            list.add(new ContactsType(typeName, typeCount, value ));
		}
		return list;
	}

    /**
     * Each tab just swaps the list the adapter shows; unlisted ids change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rb_tab_industry: //行业
            myAdapter.setData(industryTypeList);
            break;
        case R.id.rb_tab_contacts: //手机联系人
            myAdapter.setData(contactsTypeList);
            break;
        case R.id.rb_tab_field: //领域
            myAdapter.setData(fieldTypeList);
            break;
        case R.id.rb_tab_location: //位置
        	myAdapter.setData(locationTypeList);
            break;
        case R.id.rb_tab_company: //公司
            myAdapter.setData(companyTypeList);
            break;
		case R.id.rb_tab_university: //学校
			myAdapter.setData(universityTypeList);
			break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A count of 0 or more marks a real bucket; -1 marks the invite entry built by
        // matchMobileContacts.
        ContactsType cType = (ContactsType) parent.getItemAtPosition(position);
        int count = cType.getTypeCount();
        if (count >= 0) { //查看该分类下的关系人
        	// The title and friend list are passed through activity fields, so they must be set
        	// before showFragment.
        	mActivity.title = cType.getTypeName();
        	mActivity.listData = cType.getContactsList();
        	mActivity.showFragment(9002, OwnContatcsResultFragment.class.getName(), this);
        } else { //邀请手机联系人
        	List<MobileContact> list = new ArrayList<MobileContact>();
        	// Invite candidates are the device contacts whose number was not matched to a friend.
        	for (int i = 0; i < mobileContacts.size(); i++) {
				MobileContact c = mobileContacts.get(i);
				if (!phones.contains(c.getPhoneNumber())) {
					list.add(c);
				}
			}
    		Map<String, Object> map = new HashMap<String, Object>();
            map.put("mobileContacts", list);
    		mActivity.setParams(map);
    		mActivity.showFragment(20022, InviteContactsFragment.class.getName(), this);
        }
    }
    
    /**
     * Holds a reference to the given list without copying it; setData swaps the list and redraws.
     */
    class MyAdapter extends AceAdapter {
        private LayoutInflater inflater;
        private List<ContactsType> data;
        
        public MyAdapter(Context context, List<ContactsType> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }
    
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }
    
        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Rows are reused through a Holder kept in the view's tag, so the views are only
        	// looked up once per inflated row.
        	ContactsType info = (ContactsType) getItem(position);
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_contacts_type, null);
                holder.typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
                holder.typeCount = (TextView) convertView.findViewById(R.id.tv_typeCount);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The invite row hides both the count and the icon; every row sets visibility, because
            // reused rows keep their last state.
            if (info.getTypeCount() >= 0) {
                holder.typeCount.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.typeCount.setVisibility(View.GONE);
                holder.icon.setVisibility(View.GONE);
            }
            holder.typeName.setText(info.getTypeName());
            // The count text is set even when hidden, for example "-1" plus the person label on
            // the invite row.
            holder.typeCount.setText(info.getTypeCount() + AceApplication.context.getString(R.string.demo_contacts_person));
            return convertView;
        }
    
        @Override
        public <T> void setData(List<T> data) {
            // Unchecked cast; callers must pass ContactsType lists.
            this.data = (List<ContactsType>) data;
            notifyDataSetChanged();
        }
    
        class Holder {
            TextView typeName;
            TextView typeCount;
            ImageView icon;
        }
    }
}
