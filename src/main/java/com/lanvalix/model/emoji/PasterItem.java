/*
 * Serializable value holder for one sticker of a pack, with public mutable fields.
 */
package com.lanvalix.model.emoji;

import java.io.Serializable;

/**
 * One sticker of a pack.
 */
public class PasterItem implements Serializable {

    public String pasterFid;

    public String pasterPackId;

    public String pasterId;

    public String pasterCoverFid;

    public PasterType pasterType;

    public String pasterName;

    /**
     * Stores each argument in the field of the same name without checks, so nulls are kept as
     * given.
     */
    public PasterItem(String pasterFid, String pasterPackId, String pasterId, String pasterCoverFid, PasterType pasterType, String pasterName) {
        this.pasterFid = pasterFid;
        this.pasterPackId = pasterPackId;
        this.pasterId = pasterId;
        this.pasterCoverFid = pasterCoverFid;
        this.pasterType = pasterType;
        this.pasterName = pasterName;
    }
}
