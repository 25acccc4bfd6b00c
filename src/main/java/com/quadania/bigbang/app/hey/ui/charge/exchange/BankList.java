/*
 * Holds a fixed catalogue of banks, each pairing a numeric id with a display name and an icon
 * resource, and turns an id into its entry. The constructor fills the list with ids 0 through 17
 * in order and appends the fallback entry with id -1 last, and getInstance builds one shared copy
 * the first time it is asked for. getBankById scans the list in order and returns the first match,
 * so looking up an id that is not in the list, such as 42, returns the fallback entry rather than
 * null.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import com.quadania.bigbang.app.hey.R;

import java.util.ArrayList;
import java.util.List;

public class BankList {

    /**
     * Marked volatile so that a thread which sees a non-null reference also sees the list the
     * constructor filled, which the double check in getInstance relies on.
     */
    private static volatile BankList instance = null;

    private List<BankItem> banks = new ArrayList<>();
    /**
     * This entry is both stored in the list and returned directly for unknown ids, so id -1 and
     * any missing id resolve to the same object.
     */
    private BankItem otherBank = new BankItem(-1, "其他银行", R.mipmap.icon_bank_other);

    public BankList() {
        banks.add(new BankItem(0, "中国工商银行", R.mipmap.icon_bank_gongshang));
        banks.add(new BankItem(1, "中国农业银行", R.mipmap.icon_bank_nongye));
        banks.add(new BankItem(2, "中国银行", R.mipmap.icon_bank_zhongguo));
        banks.add(new BankItem(3, "中国建设银行", R.mipmap.icon_bank_jianshe));
        banks.add(new BankItem(4, "交通银行", R.mipmap.icon_bank_jiaotong));
        banks.add(new BankItem(5, "中信银行", R.mipmap.icon_bank_zhongxin));
        banks.add(new BankItem(6, "光大银行", R.mipmap.icon_bank_guangda));
        banks.add(new BankItem(7, "华夏银行", R.mipmap.icon_bank_huaxia));
        banks.add(new BankItem(8, "民生银行", R.mipmap.icon_bank_minsheng));
        banks.add(new BankItem(9, "广发银行", R.mipmap.icon_bank_guangfa));
        banks.add(new BankItem(10, "深圳发展银行", R.mipmap.icon_bank_sfz));
        banks.add(new BankItem(11, "招商银行", R.mipmap.icon_bank_zhaoshang));
        banks.add(new BankItem(12, "兴业银行", R.mipmap.icon_bank_xingye));
        banks.add(new BankItem(13, "浦发银行", R.mipmap.icon_bank_pufa));
        banks.add(new BankItem(14, "恒丰银行", R.mipmap.icon_bank_hengfeng));
        banks.add(new BankItem(15, "浙商银行", R.mipmap.icon_bank_zheshang));
        banks.add(new BankItem(16, "渤海银行", R.mipmap.icon_bank_bohai));
        banks.add(new BankItem(17, "中国邮政储蓄银行", R.mipmap.icon_bank_youzheng));

        banks.add(otherBank);

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * makes sure two threads that both pass the first check create only one instance.
     */
    public static BankList getInstance() {

        if (instance == null) {
            synchronized (BankList.class) {
                if (instance == null) {
                    instance = new BankList();
                }
            }
        }

        return instance;
    }

    // Unknown ids fall back to the "other bank" entry
    public BankItem getBankById(int id) {
        // The ids as built are unique, so the first match is the only match.
        for (BankItem item : banks) {
            if (item.getId() == id) {
                return item;
            }
        }

        return otherBank;
    }

    /**
     * Returns the list field itself rather than a copy, so any change a caller makes to it also
     * affects later calls to getBankById.
     */
    public List<BankItem> getBanks() {
        return banks;
    }

    public static class BankItem {
        private int id;
        private String name;
        private int iconRes;

        public BankItem(int id, String name, int iconRes) {
            this.id = id;
            this.name = name;
            this.iconRes = iconRes;
        }

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getId() {
            return id;
        }
    }

}
