/*
 * Tracks which contacts are ticked on the contact search list, starting from the selection passed
 * in through the intent. A click on a view whose tag is a CheckBox, itself tagged with a contact,
 * adds or removes that contact and then flips the box; the list is created empty on first use when
 * the intent carried none.
 */
package com.dorrivik.yunhetong.linkman.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dorrivik.yunhetong.bean.UmUserContacts;

import java.util.ArrayList;
import java.util.List;

public class LinkManForSearchAdapterPresenter implements View.OnClickListener {
    public List<UmUserContacts> selected;

    /**
     * selected stays null here when the intent has no "SELECTBEIFORE" extra; checkList fills that
     * in later.
     */
    public LinkManForSearchAdapterPresenter(Intent intent) {
        selected = intent.getParcelableArrayListExtra("SELECTBEIFORE");
    }

    /**
     * Returns null if the intent had no selection and no add, remove or isSelectedBefore call has
     * run yet.
     */
    public List<UmUserContacts> getSelected() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof CheckBox) {
            CheckBox checkbox = (CheckBox) obj;
            Object data = checkbox.getTag();
            if (data instanceof UmUserContacts) {
                // The box still shows its old state here, so checked means the user is unticking
                // it; toggle() afterwards brings the box in line.
                if (checkbox.isChecked()) {
                    removeChecked((UmUserContacts) data);
                } else {
                    addChecked((UmUserContacts) data);
                }
                checkbox.toggle();
            }
        }
    }

    private void addChecked(UmUserContacts item) {
        checkList();
        if (!selected.contains(item)) {
            selected.add(item);
        }
    }

    private void removeChecked(UmUserContacts item) {

        checkList();
        if (selected.contains(item)) {
            selected.remove(item);
        }
    }

    public void checkList() {
        if (selected == null) {
            selected = new ArrayList<UmUserContacts>();
        }
    }

    public boolean isSelectedBefore(UmUserContacts data) {
        checkList();
        return selected.contains(data);
    }


}
