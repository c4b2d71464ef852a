/*
 * Builds one scrollable column of check boxes, one for each child tag of the category passed in
 * the arguments, and pre-checks them from the shared selection string. On every toggle a box
 * re-reads that string, adds or removes its own id, writes the joined set back and reports the new
 * count to the host. Because of this, every page edits the same selection whichever page is on
 * screen. The host activity must implement TagNumListener, or the cast in the listener fails.
 */
package com.pelroria.android.ynmf.presentation.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelroria.android.ynmf.presentation.model.dto.TagListDto;
import com.pelroria.android.ynmf.presentation.view.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One page of the tag-category pager: the category's child tags as check boxes. The selection of
 * all pages is kept in MainActivity.tagIds (comma-joined ids) and its size is reported to the host
 * through TagNumListener.
 */
public class TagEventFragment extends Fragment {

    private static final String ARG_TAG_LIST = "tag_list";

    /**
     * The DTO travels as a Serializable argument so that a fragment the system recreates gets the
     * same list; onCreateView reads it back under the same key.
     */
    public static TagEventFragment newInstance(TagListDto tagListDto) {
        TagEventFragment fragment = new TagEventFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TAG_LIST, tagListDto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is only filled by newInstance, so the fragment must be created through
        // it.
        TagListDto dto = (TagListDto) getArguments().getSerializable(ARG_TAG_LIST);
        ArrayList<Integer> ids = dto.getTag_category_ids();
        String[] names = dto.getTag_category_names();
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        // 15 dp in pixels; for example, a density of 2.0 gives 30 px on every side.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        // If either array is null no boxes are built, and the loop stops at the shorter of the
        // two, so extra ids or extra names are skipped.
        if (ids != null && names != null) {
            Set<String> selected = selectedIds();
            for (int i = 0; i < ids.size() && i < names.length; i++) {
                final String id = String.valueOf(ids.get(i));
                CheckBox item = new CheckBox(getActivity());
                item.setText(names[i]);
                // The checked state is set before the listener is attached, so it does not trigger
                // a write back.
                item.setChecked(selected.contains(id));
                item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Set<String> selectedIds = selectedIds();
                        if (isChecked) {
                            selectedIds.add(id);
                        } else {
                            selectedIds.remove(id);
                        }
                        MainActivity.tagIds = TextUtils.join(",", selectedIds);
                        ((TagNumListener) getActivity()).showTagNum(selectedIds.size());
                    }
                });
                list.addView(item);
            }
        }
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(list);
        return scrollView;
    }

    /** The ids now in MainActivity.tagIds. */
    private static Set<String> selectedIds() {
        // A null or empty string gives an empty set instead of being split.
        Set<String> ids = new LinkedHashSet<String>();
        if (!TextUtils.isEmpty(MainActivity.tagIds)) {
            ids.addAll(Arrays.asList(MainActivity.tagIds.split(",")));
        }
        return ids;
    }

    /** Host of the pages, told the number of selected tags after each change. */
    public interface TagNumListener {
        void showTagNum(int num);
    }
}
