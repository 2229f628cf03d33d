/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package kr.co.selrelix.mobile.zzzmobile;

public final class Manifest {
    
    public final static class permission {
        public final static String C2D_MESSAGE = "kr.co.selrelix.mobile.zzzmobile.permission.C2D_MESSAGE";
    }
}
