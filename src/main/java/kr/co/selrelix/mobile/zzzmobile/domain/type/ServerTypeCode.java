/*
 * Lists the four server environments, each tagged with a Gson SerializedName digit from 0 to 3.
 * toString reads that tag by reflection and intValue parses it, so Real.intValue() gives 3.
 */
package kr.co.selrelix.mobile.zzzmobile.domain.type;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import kr.co.selrelix.mobile.fw.util.AGLog;

public enum ServerTypeCode {
    @SerializedName ("0") Dev,
    @SerializedName ("1") Test,
    @SerializedName ("2") Staging,
    @SerializedName ("3") Real;

    public int intValue(){
        return Integer.parseInt(this.toString());
    }

    @Override
    public String toString() {
        // Stays empty if the field or its SerializedName tag isn't found, and intValue's parseInt
        // would then throw.
        String ret_str = "";
        try {
            Field field = getClass().getField(name());
            Annotation[] annotations = field.getAnnotations();
            for(Annotation an : annotations){
                if(an instanceof SerializedName) {
                    SerializedName sn = (SerializedName) an;
                    ret_str = sn.value();
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            AGLog.e(this, e);
        }
        return ret_str;
    }
}
