/*
 * Data holder for an app version reply: a return flag plus version, package, download URL and logo
 * details.
 */
package com.alvazo.npclib.www.model;

public class AppVersionBean {
    public boolean J_return;
    public AppVersion J_data;
    public class AppVersion{
        public int app_versionCode;
        public String app_Name;
        public int upCode;
        public String app_packName;
        public String downUrl;
        public String comment;
        public String logo;
    }
}
