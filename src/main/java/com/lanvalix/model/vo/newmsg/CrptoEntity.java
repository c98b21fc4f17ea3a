package com.lanvalix.model.vo.newmsg;

/**
 * Socket auth data decrypted from the login "secret"; key signs the handshake.
 */
public class CrptoEntity {
    public String key;
    public long uin;
    public int random;
    public long expiration;
    public long timestamp;
}
