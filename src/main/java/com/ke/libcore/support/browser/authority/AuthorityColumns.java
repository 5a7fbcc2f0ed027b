/*
 * Column names for the token authority table; COLUMNS fixes which columns, and in what order, are
 * read back when a row is queried.
 */
package com.ke.libcore.support.browser.authority;

import android.provider.BaseColumns;

public interface AuthorityColumns extends BaseColumns {

    String TOKEN = "token";
    String AUTHORITY = "authority_list";
    String EXPIRE_TIME = "invalid_time"; // 过期时间
    String DELETABLE_TIME = "deletable_time"; // 可删除时间

    String[] COLUMNS = {
            TOKEN,
            AUTHORITY,
            EXPIRE_TIME,
            DELETABLE_TIME
    };
}
