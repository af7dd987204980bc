/*
 * Generic callback taking varargs parameters; ObservableManager calls it from notify.
 */
package com.renvenia.com.listener;

public interface Function<Result, Param> {

    Result function(Param... params);
}
