/*
 * Keeps the set of unread folder ids in memory as an enum singleton. The set is loaded from
 * IxdeVikPref on first use, and the whole set is written back after each change.
 */
package ixdevik.service.store;

import com.lanvalix.model.pref.data.IxdeVikPref;

import java.util.HashSet;
import java.util.Set;

public enum FolderIdStoreImpl{

	INSTANCE;

    private Set<String> folderIds=new HashSet<String>();
    private FolderIdStoreImpl() {
    	loadUnreadFolders();
    }

    
    private void loadUnreadFolders() {
        folderIds = IxdeVikPref.getUnreadFolder();
    }


    public void saveUnreadFolder(Set<String> ids) {
    	folderIds.addAll(ids);
    	saveUnreadFolders();
    }

    public void saveUnreadFolder(String folderId) {
    	// Adding an id already present, or deleting one that is absent, skips the write.
    	if(!folderIds.contains(folderId)){
    		folderIds.add(folderId);
        	saveUnreadFolders();
    	}
    }

    public void deleteUnreadFolder(String folderId) {
    	if(folderIds.contains(folderId)){
    		folderIds.remove(folderId);
        	saveUnreadFolders();
    	}
    }

    /**
     * Returns the held set itself, not a copy.
     */
    public Set<String> getUnreadFolder() {
        return folderIds;
    }



    private void saveUnreadFolders() {
        IxdeVikPref.saveUnreadFolder(folderIds);
    }
}
