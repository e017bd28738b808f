/*
 * Builds the content URIs for the two providers in this package: CONTENT_URI_1 from the authority
 * naming MyContentProvider and CONTENT_URI_2 from the one naming SubjectTypeProvider, each parsed
 * once when the nested class loads.
 */
package com.sylario.jyx.babydrawchina.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentProviderConstant {
    public static final String AUTHORITY_1 = "content://com.sylario.jyx.babydrawchina.db.MyContentProvider";
    public static final String AUTHORITY_2 = "content://com.sylario.jyx.babydrawchina.db.SubjectTypeProvider";

    public static final class UserContentProvider_1 implements BaseColumns {
        public static final Uri CONTENT_URI_1 = Uri.parse(AUTHORITY_1);
        public static final Uri CONTENT_URI_2 = Uri.parse(AUTHORITY_2);
    }
}
