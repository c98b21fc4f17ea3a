/*
 * Maps system-message kinds to int codes for storage; valueOf(int) scans the constants and returns
 * Unknown when none matches, so for example 2 gives SYS_TYPE_WARN and 5 gives Unknown.
 */
package com.lanvalix.model.vo.message;

public enum SysType {
    SYS_TYPE_TIPS(1),
    SYS_TYPE_WARN(2),
    Unknown(0)
    ;
    private final int code;
    private SysType(int code){
        this.code = code;
    }
    public int value(){
        return code;
    }

    public static SysType valueOf(int value){
        for(SysType type:values()){
            if(value==type.code){
                return type;
            }
        }
        return Unknown;
    }
}
