package com.pelroria.android.ynmf.presentation.view.bean;

import java.io.Serializable;

public class SearchBqInfo implements Serializable {

    /**
     * All three ids are String, matching the quoted numbers in the sample, such as "17".
     */
    public String tag_id;
    public String tag_name;
    public String tag_category_id;


//    "tag_id": "17",
//            "tag_name": "OPPO",
//            "tag_category_id": "1"
// "tag_id": "193",
//                "tag_name": "宝贝的日常",
//                "tag_category_id": "1"
}
