/*
 * Fixes the build's environment in SERVER_TYPE and derives every page URL from it. The URL getters
 * switch on SERVER_TYPE and return the Dev, Test or Real copy of a page, each built as that
 * environment's root plus a shared path. Staging has no URL set, so every getter returns null when
 * it is selected. The nested classes also hold lock-screen request and result codes, string
 * identifiers, the background-detect interval and network timeouts.
 */
package kr.co.selrelix.mobile.zzzmobile.etc;

import kr.co.selrelix.mobile.zzzmobile.domain.type.ServerTypeCode;

public class ZZZEnvironment {

    /**
     * Every URL getter reads this. With Real, getMain() returns REAL_ROOT + "/v2/page/intro.html";
     * with Staging, all getters return null.
     */
    public static final ServerTypeCode SERVER_TYPE  = ServerTypeCode.Real;

    /**
     * 2 * 60 * 1000 = 120000 ms, i.e. two minutes.
     */
    public static final long 	BACKGROUND_DETECT_TIME = 2 * 60 * 1000;	//잠금 화면으로 가야하는 시간 기준 : 분 * 초 * 밀리초

    /**
     * Request 1 and result 100 fall outside both of ZZZCode's ranges (1001 and 2001 upward), so
     * the two sets of codes don't collide.
     */
    public static class RequestCode {
        public static final int LOCKPASSWPRD = 1;
    }

    public static class ResultCode {
        public static final int LOCKPASSWPRD_OK = 100;
    }

    public static class Code {
        public static final String BR_LGUPLUS_ISP_RETURN = "brLgUPlusIspReturn";
        public static final String BR_INICIS_ISP_RETURN = "brInicisIspReturn";
        public static final String BR_REFRESH_MAINPAGE = "brRefreshMainpage";
    }

    /**
     * Each environment has six strings: a root and five pages that append identical paths to it,
     * so only the root differs between Dev, Test and Real. All six are private and reached only
     * through the getters below.
     */
    public static class URL {
        private static final String DEV_ROOT = "http://192.168.71.207";
        private static final String DEV_MAIN = DEV_ROOT + "/v2/page/intro.html";
        private static final String DEV_CUSTOMERSUPPORT = DEV_ROOT + "/html/cs/cs_main.html";
        private static final String DEV_MYPAGE = DEV_ROOT + "/html/mypage/mypage.html";
        private static final String DEV_AGREEMENT = DEV_ROOT + "/html/etc/list_agreement.html";
        private static final String DEV_NATIVE_LINK_URL = DEV_ROOT + "/html/etc/service_external.html";

        private static final String TEST_ROOT = "http://m.testsite.example";
        private static final String TEST_MAIN = TEST_ROOT + "/v2/page/intro.html";
        private static final String TEST_CUSTOMERSUPPORT = TEST_ROOT + "/html/cs/cs_main.html";
        private static final String TEST_MYPAGE = TEST_ROOT + "/html/mypage/mypage.html";
        private static final String TEST_AGREEMENT = TEST_ROOT + "/html/etc/list_agreement.html";
        private static final String TEST_NATIVE_LINK_URL = TEST_ROOT + "/html/etc/service_external.html";

        private static final String REAL_ROOT = "https://m.service.example";
        private static final String REAL_MAIN = REAL_ROOT + "/v2/page/intro.html";
        private static final String REAL_CUSTOMERSUPPORT = REAL_ROOT + "/html/cs/cs_main.html";
        private static final String REAL_MYPAGE = REAL_ROOT + "/html/mypage/mypage.html";
        private static final String REAL_AGREEMENT = REAL_ROOT + "/html/etc/list_agreement.html";
        private static final String REAL_NATIVE_LINK_URL = REAL_ROOT + "/html/etc/service_external.html";

        /**
         * Returns the bare root with no trailing slash; the page constants above add paths that
         * start with '/'. Under Staging it returns null.
         */
        public static String getRootUrl() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_ROOT;
                case Test:
                    return TEST_ROOT;
                case Real:
                    return REAL_ROOT;
                // Staging, and any constant added later, falls through to the null return after
                // the switch.
                case Staging:
                default:
                    break;
            }
            return null;
        }

        public static String getMain() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_MAIN;
                case Test:
                    return TEST_MAIN;
                case Real:
                    return REAL_MAIN;
                case Staging:
                default:
                    break;
            }
            return null;
        }

        /**
         * Same switch as getRootUrl. Under Test, for example, it returns TEST_ROOT +
         * "/html/cs/cs_main.html".
         */
        public static String getCustomSupport() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_CUSTOMERSUPPORT;
                case Test:
                    return TEST_CUSTOMERSUPPORT;
                case Real:
                    return REAL_CUSTOMERSUPPORT;
                case Staging:
                default:
                    break;
            }
            return null;
        }

        public static String getMyPage() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_MYPAGE;
                case Test:
                    return TEST_MYPAGE;
                case Real:
                    return REAL_MYPAGE;
                case Staging:
                default:
                    break;
            }
            return null;
        }

        public static String getAgreement() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_AGREEMENT;
                case Test:
                    return TEST_AGREEMENT;
                case Real:
                    return REAL_AGREEMENT;
                case Staging:
                default:
                    break;
            }
            return null;
        }

        /**
         * Returns the external-service page for the current environment, or null under Staging
         * like the other getters.
         */
        public static String getNativeLinkUrl() {
            switch (SERVER_TYPE) {
                case Dev:
                    return DEV_NATIVE_LINK_URL;
                case Test:
                    return TEST_NATIVE_LINK_URL;
                case Real:
                    return REAL_NATIVE_LINK_URL;
                case Staging:
                default:
                    break;
            }
            return null;
        }
    }

    /**
     * Both timeouts are 15000 ms, i.e. 15 seconds each.
     */
    public static class NETWORK {
        public static final int CONNECTION_TIMEOUT = 15000; //ms
        public static final int READ_TIMEOUT = 15000; //ms
    }
}
