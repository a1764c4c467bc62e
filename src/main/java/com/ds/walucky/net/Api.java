/*
 * Holds the server paths that callers pass to NetUtil as the path argument. NetUtil prefixes each
 * with its base URL and a slash, so every value here is relative and has no leading slash.
 */
package com.ds.walucky.net;

public class Api {
    /**
     * This is the same path as FRAGMENTSEND, so both constants reach one endpoint.
     */
    public static final String SENDCHIPTOFEIEND="chipActivity/givePersonChip";
    public static final String REWARDLIST="chipActivity/rewardList";
    public static final String MYTASK="api/user/task/allMyTask";
    public static final String GETUSERINFO="api/user/security/getUserPersonalInfo";
    public static final String MYWACOIN="api/user/security/myWaCoin";
    public static final String STARTTASK="api/user/task/taskStart";
    public static final String TASKOPERATE="api/user/task/taskOperate";
    public static final String FRAGMENTSEND="chipActivity/givePersonChip";
    public static final String FIRSTGETCHIP="chipActivity/getChip";
    /**
     * This path, LOGIN and THIRDLOGIN are the only ones NetUtil.post sends without user_id, so
     * they can be called before anyone is logged in.
     */
    public static final String GETVERCODE="api/common/sys/getCode";
    public static final String LOGIN="api/user/security/codeLogin";
    public static final String GETTASK="api/user/task/getTask";
    public static final String AWARDLIST="chipActivity/awardList";
    public static final String ADDADDRESS="chipActivity/addAwardAddress";
    public static final String AWARDDETIL="chipActivity/awardDetail";
    /**
     * This is the same path as COMPOSECHIP.
     */
    public static final String CHIPCOMPOSE="chipActivity/chipCompose";
    public static final String MYAWARD ="chipActivity/myAward";
    public static final String NEARBYTASKS="chipActivity/taskListBylocal";
    public static final String COMPOSECHIP="chipActivity/chipCompose";
    public static final String INVITE="chipActivity/presentChip";
    public static final String THIRDLOGIN ="api/user/security/thirdRegisterLogin";
    public static final String CHIPINFO="chipActivity/myChipMessage";
}
