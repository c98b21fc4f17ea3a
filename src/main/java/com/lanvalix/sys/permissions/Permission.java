/*
 * Immutable pairing of a permission name with whether it was granted; equality compares both
 * fields.
 */
package com.lanvalix.sys.permissions;

public class Permission {

    // 权限的名字
    public final String name;
    // 权限是否被授予
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Permission that = (Permission) o;
        return granted == that.granted && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // name must be non-null here and in equals. Granted and denied entries with the same name
        // hash one apart, since 31*h+1 versus 31*h+0.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                '}';
    }

}
