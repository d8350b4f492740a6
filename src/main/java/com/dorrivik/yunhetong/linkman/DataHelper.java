/*
 * Builds the flat list shown by both contact adapters: the current user's contacts are read from
 * the database, sorted, and interleaved with String header entries. The adapters tell the two
 * kinds apart with instanceof String.
 */
package com.dorrivik.yunhetong.linkman;

import android.text.TextUtils;

import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.db.BaseDBBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataHelper {
    /**
     * Loads the current user's contacts, sorted by spelling, with a letter header before each group.
     */
    public static List<Object> initData(String key) {

        // The key is passed straight on as a filter; the adapters pass null for the full list and
        // a search string from search.
        List<UmUserContacts> mantemps =
                UmUserContacts.getUmUserContacts(BaseDBBean.getDatabaseHelper(), key, UserManager.getUserId(), true);

        //默认排序
        Collections.sort(mantemps, new Comparator<UmUserContacts>() {
            @Override
            public int compare(UmUserContacts lhs, UmUserContacts rhs) {
                return lhs.getFirstSpell().compareToIgnoreCase(rhs.getFirstSpell());
            }
        });

        List<Object> cacheTemp = new ArrayList<>();

        if (mantemps != null && mantemps.size() > 0) {
            String currentSp = null;
            for (UmUserContacts item : mantemps) {
                // Until the first non-empty letter is seen no header exists, so leading contacts
                // with an empty letter go in with no header above them.
                if (TextUtils.isEmpty(currentSp)) {
                    String sp = item.getFirstSpellChar();
                    if (!TextUtils.isEmpty(sp)) {
                        currentSp = sp;
                        cacheTemp.add(currentSp);
                    }
                } else {
                    // A header is added each time the letter differs from the previous one;
                    // letters A, B, B give "A", contact1, "B", contact2, contact3.
                    if (!currentSp.equals(item.getFirstSpellChar())) {
                        currentSp = item.getFirstSpellChar();
                        cacheTemp.add(currentSp);
                    }
                }

                cacheTemp.add(item);
            }
        }
        // Empty, never null, when no contacts match.
        return cacheTemp;
    }
}
