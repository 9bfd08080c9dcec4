/*
 * Orders contacts alphabetically by lowercased name, so "alice" sorts before "Bob". Both names
 * must be non-null.
 */
package com.ixvonix.simmgr.model.comparator;

import com.ixvonix.simmgr.model.SimContact;

import java.util.Comparator;

/**
 * 联系人比较器
 */
public class SimContactComparator implements Comparator<SimContact> {
    @Override
    public int compare(SimContact lhs, SimContact rhs) {
        String ln = lhs.getName();
        String rn = rhs.getName();
        return ln.toLowerCase().compareTo(rn.toLowerCase());
    }
}
