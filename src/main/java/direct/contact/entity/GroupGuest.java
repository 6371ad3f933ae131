package direct.contact.entity;

import java.io.Serializable;

/**
 * 群嘉宾（NewGroupInfo.guestList 的一项）。
 */
public class GroupGuest implements Serializable {

    private static final long serialVersionUID = 1L;
}
