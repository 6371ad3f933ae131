package direct.contact.demo.app.adapter;

/**
 * 搜索记录长按选中的记录：id 和行号（DemandAdapter 的长按监听写入这里）。
 */
public class SearchHistoryAdapter {

    public static int id;
    public static int position;
}
