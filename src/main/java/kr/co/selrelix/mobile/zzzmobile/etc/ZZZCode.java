/*
 * Groups shared constants in nested classes: string keys, integer request codes in the 1001 range
 * and response codes from 2001 to 2011, so no request code equals a response code.
 */
package kr.co.selrelix.mobile.zzzmobile.etc;

public class ZZZCode {

    public static class Key {
        /**
         * IntentManager uses IS_RESTART as an extra key, and its main-page intent uses the literal
         * "leftmenu", which matches LEFTMENU's value.
         */
        public static final String MAINMENU = "mainmenu";
        public static final String LEFTMENU = "leftmenu";
        public static final String RIGHTMENU = "rightmenu";
        public static final String PAYMENT_RESULT = "paymentResult";
        public static final String IS_RESTART = "isRestart";
    }

    public static class RequestCode {
        public static final int LAUNCHE_NEWPAGE = 1001;
        public static final int PASSWORD_NEWPAGE = 1002;
    }

    public static class ResponseCode {
        public static final int REFRESH = 2001;
        public static final int SUCCESS = 2002;
        public static final int FAIL = 2003;
        public static final int CANCEL = 2004;
        public static final int MODIFY = 2005;
        public static final int DELETE = 2006;
        public static final int LOGOFF = 2007;
        public static final int LOGIN = 2008;
        public static final int MAIN = 2009;
        public static final int FINISH_AND_MAIN = 2010;
        public static final int FINISH = 2011;
    }
}
