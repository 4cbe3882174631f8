/*
 * Stores the old list in the map under the key, then returns a new list of the given capacity
 * holding only newItem.
 */
package app.sharing;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListMapHelper {
    public static ArrayList putAndCreateList(int key, HashMap map, ArrayList oldList, int size, String newItem) {
        map.put(key, oldList);
        ArrayList newList = new ArrayList(size);
        newList.add(newItem);
        return newList;
    }
}
