/*
 * Keeps one object per thread: get returns what the same thread last passed to set, or null if
 * that thread never called set.
 */
package cn.uc.common.util;

public class CurrentUserThread {

    private static ThreadLocal<Object> currentUser = new ThreadLocal<Object>();
    
    public static Object get(){
        return currentUser.get();
    }
    
    public static void set(Object loginUser){
        currentUser.set(loginUser);
    }
}
