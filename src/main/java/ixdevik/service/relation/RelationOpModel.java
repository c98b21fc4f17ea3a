/*
 * Parses a relation change from JSON into two user ids and a RelationOp, reporting success as a
 * boolean.
 */
package ixdevik.service.relation;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.vo.relation.RelationOp;

public class RelationOpModel {

    private long fromUid;
    private long toUid;
    private RelationOp relationOp;

    /**
     * Fields are assigned as parsing proceeds. If the relationOp key is missing, for example,
     * fromUid and toUid keep their new values while false is returned.
     */
    public boolean parseJson(String json){
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(json);

            fromUid = jsonWrapper.getLong("fromUid");
            toUid = jsonWrapper.getLong("toUid");

            int op = jsonWrapper.getInt("relationOp");
            relationOp = RelationOp.valueOf(op);

            return true;
        }catch (Exception e){
            Ln.e(e);
        }
        return false;
    }

    public long getFromUid() {
        return fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public RelationOp getRelationOp() {
        return relationOp;
    }
}
