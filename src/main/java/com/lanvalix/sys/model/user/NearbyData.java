package com.lanvalix.sys.model.user;

import java.util.ArrayList;
import java.util.List;

/**
 * A nearby page: the filtered users alone (for the grid) and the users merged with opt entries
 * (for the list).
 */
public class NearbyData {

    public List<NearbyUser> filteredUsers = new ArrayList<NearbyUser>();

    public List<NearbyUser> aggregatedUsers = new ArrayList<NearbyUser>();
}
