/*
 * Callback contract with one method, onRemove, taking an int argument.
 */
package com.blogspot.jalsarix.poolpro;

public interface RemoveListener {
    public void onRemove(int which);
}
