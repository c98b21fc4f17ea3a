/*
 * Maps account status integers to NORMAL, BANNED and CANCELLED, with UNKNOWN as the fallback.
 */
package com.lanvalix.model.vo.user;

public enum UserStatus {

    NORMAL(1),
    BANNED(2),
    CANCELLED(3),
    UNKNOWN(0);

    private final int status;
    private UserStatus(int status){
        this.status=status;
    }
    public int value(){
        return status;
    }
    /**
     * Unmatched values, including 0 and any code above 3, return UNKNOWN.
     */
    public static UserStatus valueOf(int status){
        for(UserStatus type:UserStatus.values()){
            if(status==type.status){
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Compares the raw int with BANNED's value, 2, without going through valueOf.
     */
    public static boolean isBan(int status){
        return status == BANNED.value();
    }
}
