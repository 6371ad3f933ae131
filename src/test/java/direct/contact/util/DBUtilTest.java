package direct.contact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import direct.contact.android.AceApplication;
import direct.contact.entity.AceSpace;
import direct.contact.entity.AceUser;
import direct.contact.entity.EventInfo;
import direct.contact.entity.Interest;
import direct.contact.entity.NewGroupInfo;
import direct.contact.entity.ProjectInfo;
import direct.contact.entity.RedPackageInfo;
import direct.contact.library.database_model.FriendInfo;
import direct.contact.library.database_model.LikeUserInfo;
import direct.contact.library.database_model.MessagelistInfo;
import direct.contact.library.database_model.MsgContentInfo;
import direct.contact.library.database_model.SpaceReplyMessage;
import direct.contact.testsupport.Ui;

/** The local database: the per-user tables the home creates at sign-in, and DBUtil's stores and reads on them. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilTest {

    private static MessagelistInfo row(String key, int msgId, int type, String name, int count, long date) {
        return new MessagelistInfo(AceApplication.userID, msgId, 0, key, type, name, count, "内容" + name, "", "" + date, 0);
    }

    private static MessagelistInfo find(List<MessagelistInfo> list, String key) {
        for (MessagelistInfo info : list) {
            if (key.equals(info.getMsg_key())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void signingInStoresTheAssistantsWelcome() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        String key = AceUtil.createUserId(4, 0);
        MessagelistInfo welcome = find(db.getMsgListInfo(home), key);
        assertEquals("星桥助手", welcome.getMsg_name());
        assertTrue(welcome.getMsg_content().startsWith("欢迎使用星桥"));
        List<MsgContentInfo> content = db.getMsgSingleContentAll(key);
        assertEquals(1, content.size());
        assertEquals(welcome.getMsg_content(), content.get(0).getContent());
    }

    @Test
    public void conversationListCountsOrderAndUnreadTotal() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        int me = AceApplication.userID;
        long now = System.currentTimeMillis();
        String a = AceUtil.createUserId(1, 20001);
        String b = AceUtil.createUserId(1, 20002);
        db.saveMsgList(Arrays.asList(row(a, 20001, 1, "甲", 3, now + 1000)));
        db.saveMsgList(Arrays.asList(row(a, 20001, 1, "甲", 2, now + 3000)));   // added: 5
        db.savaMsgListInfo(row(b, 20002, 1, "乙", 1, now + 2000));
        db.savaMsgListInfo(row(b, 20002, 1, "乙", 1, now + 2000));               // added: 2
        db.savaMsgInfo(row(b, 20002, 1, "乙", 7, now + 2000));                   // replaced: 7
        MessagelistInfo event = row(AceUtil.createUserId(2, 30), 30, 2, "活动群", 4, now + 4000);
        event.setGrouptype(10);                                                // GROUPTYPE 10 and up is not listed
        db.savaMsgInfo(event);
        db.savaMsgInfo(row(AceUtil.createUserId(2, 0), 0, 2, "零", 9, now + 5000)); // key G_<me>_0 is left out

        List<MessagelistInfo> list = db.getMsgListInfo(home);
        assertEquals(3, list.size());
        assertEquals(a, list.get(0).getMsg_key());
        assertEquals(5, (int) list.get(0).getMsg_count());
        assertEquals(b, list.get(1).getMsg_key());
        assertEquals(7, (int) list.get(1).getMsg_count());
        assertEquals(AceUtil.createUserId(4, 0), list.get(2).getMsg_key());
        assertEquals(12, PreferenceSetting.getIntValues(home, me + PreferenceSetting.CHATNEWMESSAGE));
    }

    @Test
    public void messageContentPagesOfTwentyFromTheEnd() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        String key = AceUtil.createUserId(1, 20001);
        PreferenceSetting.setBooleanValues(home, key, true); // as ChatXmpp marks a conversation it stores
        for (int i = 0; i < 45; i++) {
            db.savaSingleMsgContent(new MsgContentInfo(key, 20001, AceApplication.userID, "m" + i, 0, "" + i, "甲", 1, "id" + i), 0);
        }
        assertEquals(45, db.getSingleMsgContentCount(key));
        List<MsgContentInfo> page1 = db.getPageMsgSingleList(key, 45, 1);
        assertEquals(20, page1.size());
        assertEquals("m25", page1.get(0).getContent());
        assertEquals("m44", page1.get(19).getContent());
        List<MsgContentInfo> page3 = db.getPageMsgSingleList(key, 45, 3);
        assertEquals(5, page3.size());
        assertEquals("m0", page3.get(0).getContent());
        assertTrue(db.getPageMsgSingleList(key, 45, 4).isEmpty());
    }

    @Test
    public void userAndGroupCachesReplaceByIdAndFeedTheList() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        AceUser user = new AceUser();
        user.setUserId(20001);
        user.setUserName("王五");
        user.setCompany("甲公司");
        db.savaUserInfo(user);
        user.setUserName("王六");
        db.savaUserInfo(user);
        assertEquals("王六", db.getUserInfo(20001).getUserName());
        assertEquals("甲公司", db.getUserInfo(20001).getCompany());
        // the conversation list takes the cached name, once
        db.savaMsgInfo(row(AceUtil.createUserId(1, 20001), 20001, 1, "旧名", 0, System.currentTimeMillis()));
        List<MessagelistInfo> list = db.getMsgListInfo(home);
        assertEquals(2, list.size());
        assertEquals("王六", find(list, AceUtil.createUserId(1, 20001)).getMsg_name());

        // an event group shows its event's poster
        EventInfo event = new EventInfo();
        event.setEventId(7);
        event.setEventAvatarName("event7.png");
        db.savaEventInfo(event);
        NewGroupInfo group = new NewGroupInfo(30, "group30.png", "活动群");
        group.setType(1);
        group.setEventId(7);
        db.savaGroupInfo(group);
        assertEquals("event7.png", db.getGroupInfo(30).getGroupAlbum());
        assertEquals(1, db.getGroupType(30));
        assertEquals(-1, db.getGroupType(31));
    }

    @Test
    public void eventAndGroupCachesUpdateInPlaceAndDelete() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        EventInfo event = new EventInfo();
        event.setEventId(8);
        event.setEventName("路演");
        event.setStartTime("2015-03-04 09:00");
        db.savaEventInfo(event);
        event.setEventName("路演日");
        db.updateEventInfo(event);
        assertEquals("路演日", db.getEventInfo(8).getEventName());
        assertEquals("2015-03-04 09:00", db.getEventInfo(8).getStartTime());
        db.deleteEventInfo(8);
        assertNull(db.getEventInfo(8));

        NewGroupInfo group = new NewGroupInfo(31, "a.png,b.png", "讨论组");
        group.setType(0);
        db.savaGroupInfo(group);
        db.updateGroupName(31, "项目讨论组");
        db.updateGroupAvatar(31, "c.png");
        db.updateGroupAvatar(31, "null"); // no avatar: the last one stays
        assertEquals("项目讨论组", db.getGroupInfo(31).getGroupName());
        assertEquals("c.png", db.getGroupInfo(31).getGroupAlbum());
        group.setType(2);
        group.setDescription("每周例会");
        db.updateGroupInfo(group);
        assertEquals(2, db.getGroupType(31));
        assertEquals("每周例会", db.getGroupInfo(31).getDescription());
        db.deleteGroupInfo(31);
        assertNull(db.getGroupInfo(31));
    }

    @Test
    public void spacesProjectsAndRedPackagesRoundTrip() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        AceSpace space = (AceSpace) AceUtil.convert("{\"id\":5,\"message\":\"新动态\",\"messagePhoto\":\"p5.png\"}",
                AceSpace.class);
        db.savaSpaceInfo(space);
        db.savaSpaceInfo(space);
        AceSpace cached = db.getSpaceInfo(5);
        assertEquals("新动态", cached.getMessage());
        assertEquals("p5.png", cached.getUserAvatar()); // the post's photo is what its chat row shows
        cached.setMessage("改过的动态");
        db.updateSpaceInfo(cached);
        assertEquals("改过的动态", db.getSpaceInfo(5).getMessage());
        db.deleteSpaceInfo(5);
        assertNull(db.getSpaceInfo(5));

        ProjectInfo project = new ProjectInfo(3, "智能硬件", "p3.png", "项目简介", 50000, "10%", 12, "40%");
        db.savaProjectInfo(project);
        db.savaProjectInfo(project);
        ProjectInfo read = db.getProjectInfo(3);
        assertEquals("智能硬件", read.getProjectName());
        assertEquals(50000, (int) read.getCurrentFundPayment());
        assertEquals("40%", read.getFinishPercent());
        db.deleteProjectInfo(3);
        assertNull(db.getProjectInfo(3));

        db.savaRedPackageInfo(new RedPackageInfo(4, "对接项目", Arrays.asList("资金", "渠道")));
        assertEquals(Arrays.asList("资金", "渠道"), db.findRedPackageInfo(4).getRequestList());
        db.updateRedPackageInfo(new RedPackageInfo(4, "对接项目二", null)); // no list: the stored one stays
        assertEquals("对接项目二", db.findRedPackageInfo(4).getAbutmentName());
        assertEquals(Arrays.asList("资金", "渠道"), db.findRedPackageInfo(4).getRequestList());
    }

    @Test
    public void likesAreKeptPerInsert() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        db.savaLikeUserInfo(new LikeUserInfo(null, 20001, "甲", null, 1));
        db.savaLikeUserInfo(new LikeUserInfo(null, 20001, "甲", null, 1));
        db.savaLikeUserInfo(new LikeUserInfo(null, 20002, "乙", "b.png", 0));
        assertEquals(3, db.getLikeUserInfo().size());
        db.delLikeUserInfo(20001);
        List<LikeUserInfo> likes = db.getLikeUserInfo();
        assertEquals(1, likes.size());
        assertEquals("乙", likes.get(0).getUserName());
        assertEquals(0, (int) likes.get(0).getIsFriends());
    }

    @Test
    public void spaceRepliesPageByTenFromTheNewest() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        int me = AceApplication.userID;
        db.createSpaceReplyMessageTable(me);
        for (int i = 1; i <= 25; i++) {
            db.insertSpaceReplyMessage(me, new SpaceReplyMessage(i, 5, 20001, "甲", null, "回复" + i, "2015-03-04", null,
                    "动态", 0));
        }
        assertEquals(25, db.getSpaceReplyMessageCount(me));
        List<SpaceReplyMessage> first = db.getSpaceReplyMessageByPage(me, 25, 0);
        assertEquals(10, first.size());
        assertEquals("回复25", first.get(0).getReplyContext());
        List<SpaceReplyMessage> last = db.getSpaceReplyMessageByPage(me, 25, 2);
        assertEquals(5, last.size());
        assertEquals("回复1", last.get(4).getReplyContext());
        // ten or fewer come whole, newest first
        db.createSpaceReplyMessageTable(me + 1);
        db.insertSpaceReplyMessage(me + 1, new SpaceReplyMessage(1, 5, 20001, "甲", null, "早", "", null, "", 0));
        db.insertSpaceReplyMessage(me + 1, new SpaceReplyMessage(2, 5, 20001, "甲", null, "晚", "", null, "", 0));
        List<SpaceReplyMessage> few = db.getSpaceReplyMessageByPage(me + 1, 2, 0);
        assertEquals(Arrays.asList("晚", "早"), Arrays.asList(few.get(0).getReplyContext(), few.get(1).getReplyContext()));
    }

    @Test
    public void contactsUpsertAndReadInNameOrder() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        db.savaContactsList(new FriendInfo(20002, "赵", "乙公司", "Z"));
        db.savaContactsList(new FriendInfo(20001, "李", "甲公司", "L"));
        db.savaContactsList(new FriendInfo(20002, "赵二", "乙公司", "Z"));
        List<FriendInfo> contacts = db.getPageContacts();
        assertEquals(2, contacts.size());
        assertEquals("李", contacts.get(0).getUserName());
        assertEquals("赵二", contacts.get(1).getUserName());
        db.delFriendInfo(20001);
        assertEquals(1, db.getPageContacts().size());
    }

    @Test
    public void blacklistKeepsEachIdOnce() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        int me = AceApplication.userID;
        db.savaBlack(me, 20003, home);
        db.savaBlackList(Arrays.asList(20003, 20004), me, home);
        assertTrue(db.getBlackList(me, 20003, home));
        assertTrue(db.getBlackList(me, 20004, home));
        assertFalse(db.getBlackList(me, 20005, home));
        db.deleteBlackList(me, 20003, home);
        assertFalse(db.getBlackList(me, 20003, home));
    }

    @Test
    public void searchRecordsNewestFirstWithoutRepeats() {
        Activity home = Ui.signIn();
        DBUtil db = DBUtil.getInstance(home);
        db.savaSearchRecordContent("投资", 1);
        db.savaSearchRecordContent("融资", 1);
        db.savaSearchRecordContent("投资", 1);
        db.savaSearchRecordInterest(new Interest(5, "教育"), 2);
        db.savaSearchRecordInterest(new Interest(6, "医疗"), 2);
        db.savaSearchRecordInterest(new Interest(5, "教育"), 2);
        List<Interest> contents = db.getSearchRecord(home, 1);
        assertEquals(2, contents.size());
        assertEquals("投资", contents.get(0).getSearchContent());
        assertEquals("融资", contents.get(1).getSearchContent());
        List<Interest> interests = db.getSearchRecord(home, 2);
        assertEquals(2, interests.size());
        assertEquals(5, interests.get(0).getId());
        assertEquals("医疗", interests.get(1).getName());
    }

    @Test
    public void requestsAndNotificationsGoToTheirOwnLists() {
        // the older home (opened after registering) creates no notification table of its own
        Activity home = Ui.signIn(direct.contact.android.MainActivity.class);
        DBUtil db = DBUtil.getInstance(home);
        int me = AceApplication.userID;
        List<MessagelistInfo> received = new ArrayList<MessagelistInfo>();
        received.add(new MessagelistInfo(me, 20001, AceUtil.createUserId(1, 20001), 20)); // friend request
        MessagelistInfo notice = new MessagelistInfo(me, 20002, AceUtil.createUserId(1, 20002), 16);
        notice.setMsg_content("通知内容");
        received.add(notice);
        db.savaMsgRequestListInfo(received);

        List<MessagelistInfo> requests = db.getMsgRequestListInfo(home);
        assertEquals(1, requests.size());
        assertEquals(20, (int) requests.get(0).getMsg_type());
        List<MessagelistInfo> notices = db.getMsgNotificationListInfo(home);
        assertEquals(1, notices.size());
        assertEquals("通知内容", notices.get(0).getMsg_content());
        assertNotNull(notices.get(0).getMsg_key());
    }
}
